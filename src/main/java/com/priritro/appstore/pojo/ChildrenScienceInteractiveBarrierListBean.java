package com.priritro.appstore.pojo;

import java.io.Serializable;

public class ChildrenScienceInteractiveBarrierListBean implements Serializable {
    private String id;
    private String name;
    private int displayorder;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDisplayorder() {
        return displayorder;
    }
}
