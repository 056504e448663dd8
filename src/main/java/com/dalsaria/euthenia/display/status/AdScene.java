/*
 * Ad placement scenes with numeric codes; fromCode scans values() in declaration order and returns
 * UNKNOWN when no code matches.
 */
package com.dalsaria.euthenia.display.status;

import android.support.annotation.NonNull;

/**
 * 广告播放场景.
 *
 */
public enum AdScene {
    /**
     * 开屏.
     */
    SPLASH(1),
    /**
     * 屏保.
     */
    SCREEN_SAVER(2),
    /**
     * 视频引导.
     */
    VIDEO_PRE(3),
    /**
     * 视频暂停.
     */
    VIDEO_PAUSE(4),
    /**
     * 视频浮窗.
     */
    VIDEO_FLOAT(5),
    /**
     * 退出.
     */
    AD_EXIT(6),
    /**
     * 未知异常类型.
     */
    UNKNOWN(-1);

    private int code;
    AdScene(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The code is stored on the shared constant, so a change is seen by every caller and by later
     * fromCode lookups.
     */
    public void setCode(int code) {
        this.code = code;
    }

    @NonNull
    public static AdScene fromCode(int code) {
        for (AdScene t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
