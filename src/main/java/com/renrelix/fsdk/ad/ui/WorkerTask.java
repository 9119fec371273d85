package com.renrelix.fsdk.ad.ui;

interface WorkerTask {
    void execute();
}
