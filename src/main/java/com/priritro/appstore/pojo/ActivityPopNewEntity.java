/*
 * Holds a result made of a string code and a list of entries, each entry being a flat set of
 * picture references, text, type strings, an order, a publish flag and three long timestamps.
 * Every member is a plain field with a getter and setter. No method validates, copies or derives
 * anything, so the meaning of each value rests with the code that fills it and reads it.
 */
package com.priritro.appstore.pojo;

import java.util.List;

public class ActivityPopNewEntity {

    private String code;
    /**
     * Null until setOttAdApk is called. The getter returns the stored list itself, so any change
     * made through it is seen by every holder of this object.
     */
    private List<OttAdApkBean> ottAdApk;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<OttAdApkBean> getOttAdApk() {
        return ottAdApk;
    }

    public void setOttAdApk(List<OttAdApkBean> ottAdApk) {
        this.ottAdApk = ottAdApk;
    }

    /**
     * Static nested, so it can be created without an enclosing ActivityPopNewEntity; it does not
     * implement Serializable.
     */
    public static class OttAdApkBean {

        private int page_type;
        private String ad_picture;
        private String apk_type;
        private String channel_type;
        private String content;
        /**
         * createdtime, start_time and end_time are bare longs that default to 0 when never set.
         * Nothing in this class compares start_time with end_time, so any range check is up to the
         * reader.
         */
        private long createdtime;
        private int displayorder;
        private long end_time;
        private String id;
        /**
         * An int flag that defaults to 0. The class gives no meaning to any particular value.
         */
        private int is_publish;
        private String logo_img;
        private long start_time;
        private String title_picture;

        public int getPage_type() {
            return page_type;
        }

        public void setPage_type(int page_type) {
            this.page_type = page_type;
        }

        public String getAd_picture() {
            return ad_picture;
        }

        public void setAd_picture(String ad_picture) {
            this.ad_picture = ad_picture;
        }

        public String getApk_type() {
            return apk_type;
        }

        public void setApk_type(String apk_type) {
            this.apk_type = apk_type;
        }

        public String getChannel_type() {
            return channel_type;
        }

        public void setChannel_type(String channel_type) {
            this.channel_type = channel_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreatedtime() {
            return createdtime;
        }

        public void setCreatedtime(long createdtime) {
            this.createdtime = createdtime;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_publish() {
            return is_publish;
        }

        public void setIs_publish(int is_publish) {
            this.is_publish = is_publish;
        }

        public String getLogo_img() {
            return logo_img;
        }

        public void setLogo_img(String logo_img) {
            this.logo_img = logo_img;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public String getTitle_picture() {
            return title_picture;
        }

        public void setTitle_picture(String title_picture) {
            this.title_picture = title_picture;
        }
    }
}
