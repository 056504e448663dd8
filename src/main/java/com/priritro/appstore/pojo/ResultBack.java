package com.priritro.appstore.pojo;

import java.io.Serializable;

public class ResultBack implements Serializable {
    private String id;
    private String title;
    private String describes;
    private String content_tv;
    private String content_audio;
    private int is_free;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribes() {
        return describes;
    }

    public String getContent_tv() {
        return content_tv;
    }

    public String getContent_audio() {
        return content_audio;
    }

    public int getIs_free() {
        return is_free;
    }
}
