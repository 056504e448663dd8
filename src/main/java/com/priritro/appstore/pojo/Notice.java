package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Notice implements Serializable {
    private String name;
    private String date;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
