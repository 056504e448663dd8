package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class QuestionPage extends PageRes {
    private List<ResultBack> result;

    public List<ResultBack> getResult() {
        return result;
    }

    public void setResult(List<ResultBack> result) {
        this.result = result;
    }
}
