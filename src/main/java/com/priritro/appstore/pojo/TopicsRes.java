package com.priritro.appstore.pojo;

import java.io.Serializable;

public class TopicsRes implements Serializable {
    private String id;
    private String title;
    private String note;
    private String picture;
    private String picture_small;
    private String kind;
    private String zt_type;
    private Template template;
    private Template grades;

    public String getId() {
        return id;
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

    public String getPicture_small() {
        return picture_small;
    }

    public String getKind() {
        return kind;
    }

    public String getZt_type() {
        return zt_type;
    }

    public Template getTemplate() {
        return template;
    }

    public Template getGrades() {
        return grades;
    }

    public static class Template implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
