package com.priritro.appstore.pojo;

import java.io.Serializable;

public class LookRecord implements Serializable {
    private String id;
    private String title;
    private String grade_name;
    private String refreshtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getRefreshtime() {
        return refreshtime;
    }
}
