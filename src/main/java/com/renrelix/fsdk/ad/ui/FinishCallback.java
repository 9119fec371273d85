package com.renrelix.fsdk.ad.ui;

interface FinishCallback {
    void onFinish();
}
