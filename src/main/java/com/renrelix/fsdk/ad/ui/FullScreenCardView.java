package com.renrelix.fsdk.ad.ui;

/** The full-size card in full-screen form (style 111). */
final class FullScreenCardView extends FullCardView {
}
