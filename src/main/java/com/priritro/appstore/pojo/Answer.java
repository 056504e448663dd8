package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Answer implements Serializable {
    private String answer;

    public String getAnswer() {
        return answer;
    }
}
