package com.priritro.appstore.pojo;

import java.io.Serializable;

public class DailyClassDateFreeEntity implements Serializable {
    private int id;
    private String date_str;
    private int is_publish;

    public int getId() {
        return id;
    }

    public String getDate_str() {
        return date_str;
    }

    public int getIs_publish() {
        return is_publish;
    }
}
