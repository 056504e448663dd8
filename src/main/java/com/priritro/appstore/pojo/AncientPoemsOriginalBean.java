package com.priritro.appstore.pojo;

import java.io.Serializable;

public class AncientPoemsOriginalBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String item_id;
        private String title;
        private String author;
        private String content;
        private String content_audio;
        private String yiwen;
        private String yiwen_audio;
        private String shangxi;
        private String shangxi_audio;

        public String getId() {
            return id;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }

        public String getContent_audio() {
            return content_audio;
        }

        public String getYiwen() {
            return yiwen;
        }

        public String getYiwen_audio() {
            return yiwen_audio;
        }

        public String getShangxi() {
            return shangxi;
        }

        public String getShangxi_audio() {
            return shangxi_audio;
        }
    }
}
