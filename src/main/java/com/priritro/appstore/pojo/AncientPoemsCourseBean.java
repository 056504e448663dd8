package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class AncientPoemsCourseBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String title;
        private String author;
        private String videoid;
        private int is_free;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getVideoid() {
            return videoid;
        }

        public int getIs_free() {
            return is_free;
        }
    }
}
