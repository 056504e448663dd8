package com.priritro.appstore.pojo;

import java.io.Serializable;

public class CheckAnswerEntity implements Serializable {
    private String answer;
    private boolean isTrue;
    private boolean isType;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public boolean isType() {
        return isType;
    }

    public void setType(boolean isType) {
        this.isType = isType;
    }
}
