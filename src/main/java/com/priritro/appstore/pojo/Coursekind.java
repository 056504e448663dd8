package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Coursekind implements Serializable {
    private String id;
    private String kindname;

    public String getId() {
        return id;
    }

    public String getKindname() {
        return kindname;
    }
}
