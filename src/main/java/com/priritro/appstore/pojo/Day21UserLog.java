package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Day21UserLog implements Serializable {
    private String id;
    private Integer displayorder;

    public String getId() {
        return id;
    }

    public Integer getDisplayorder() {
        return displayorder;
    }
}
