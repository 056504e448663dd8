package com.priritro.app.course;

import com.priritro.app.model.VideoItem;

/**
 * 用于向课程详情播放页传递播放进度到达的播放列表中的重点视频
 */
public interface ItemSelectListener {
    // 播放进度到达列表中的某个重点时回调
    public void onItemSelected(VideoItem item);
}
