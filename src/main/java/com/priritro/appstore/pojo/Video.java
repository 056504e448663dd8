/*
 * Describes one video by five string properties: a source id, length, size and two URL fields.
 * Each has a plain getter and setter, and toString prints all five in declaration order.
 */
package com.priritro.appstore.pojo;

public class Video {

    /**
     * source_video_id is text like the rest; nothing here checks it for null or uniqueness.
     */
    private String source_video_id;

    /**
     * video_length and video_size are stored as strings, so any arithmetic or comparison needs the
     * caller to parse them first.
     */
    private String video_length;

    private String video_size;

    /**
     * The two URL fields differ only by their _01 and _05 suffixes and are set independently;
     * neither is derived from the other.
     */
    private String qcloud_video_url_01;

    private String qcloud_video_url_05;

    public String getSource_video_id() {
        return source_video_id;
    }

    public void setSource_video_id(String source_video_id) {
        this.source_video_id = source_video_id;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public String getQcloud_video_url_01() {
        return qcloud_video_url_01;
    }

    public void setQcloud_video_url_01(String qcloud_video_url_01) {
        this.qcloud_video_url_01 = qcloud_video_url_01;
    }

    public String getQcloud_video_url_05() {
        return qcloud_video_url_05;
    }

    public void setQcloud_video_url_05(String qcloud_video_url_05) {
        this.qcloud_video_url_05 = qcloud_video_url_05;
    }

    /**
     * Produces the form Video [source_video_id=..., video_length=..., ...]; null fields appear as
     * null, and the URLs are printed in full.
     */
    @Override
    public String toString() {
        return "Video [source_video_id=" + source_video_id + ", video_length=" + video_length + ", video_size="
                + video_size + ", qcloud_video_url_01=" + qcloud_video_url_01 + ", qcloud_video_url_05="
                + qcloud_video_url_05 + "]";
    }

}
