package com.priritro.appstore.pojo;

import java.io.Serializable;

public class UserMsgEntity implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
