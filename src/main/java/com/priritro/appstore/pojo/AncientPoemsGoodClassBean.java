package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class AncientPoemsGoodClassBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String title;
        private String note;
        private String picture;
        private String apk_name;
        private int is_publish;
        private int open_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getNote() {
            return note;
        }

        public String getPicture() {
            return picture;
        }

        public String getApk_name() {
            return apk_name;
        }

        public int getIs_publish() {
            return is_publish;
        }

        public int getOpen_type() {
            return open_type;
        }
    }
}
