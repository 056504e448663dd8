package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Day21UserLog implements Serializable {
    private String id;
    private int displayorder;

    public String getId() {
        return id;
    }

    public int getDisplayorder() {
        return displayorder;
    }
}
