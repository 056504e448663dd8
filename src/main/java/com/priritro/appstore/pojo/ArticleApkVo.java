package com.priritro.appstore.pojo;

import java.io.Serializable;

public class ArticleApkVo implements Serializable {
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
