package com.priritro.appstore.pojo;

import java.io.Serializable;

public class SignShowEntity implements Serializable {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
