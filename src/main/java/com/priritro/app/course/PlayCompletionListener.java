package com.priritro.app.course;

/**
 * 播放完成回调的接口
 */
public interface PlayCompletionListener {
    // 播放完毕后的回调函数
    public void onPlayCompleted();
}
