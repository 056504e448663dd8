package com.priritro.appstore.pojo;

import java.io.Serializable;

public class StatErrorResult implements Serializable {
    private String questionId;

    public String getQuestionId() {
        return questionId;
    }
}
