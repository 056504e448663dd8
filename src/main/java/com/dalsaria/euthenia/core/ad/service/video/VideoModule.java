package com.dalsaria.euthenia.core.ad.service.video;

/**
 * Switch of the sdk's video-ad detection; the ad presenter starts and stops it.
 */
public class VideoModule {

    private volatile boolean running;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
