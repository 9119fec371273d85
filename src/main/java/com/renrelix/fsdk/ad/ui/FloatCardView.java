package com.renrelix.fsdk.ad.ui;

/** The full-size card opened from a card's "more" control (style 13); back or close takes it away. */
final class FloatCardView extends FullCardView {
}
