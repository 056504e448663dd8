package com.priritro.appstore.pojo;

import java.io.Serializable;

public class TestCenter implements Serializable {
    private String id;
    private String name;
    private String description;
    private String testTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTestTime() {
        return testTime;
    }
}
