package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamListVo extends PageRes {
    private ArrayList<ExamVo> result;

    public ArrayList<ExamVo> getResult() {
        return result;
    }

    public void setResult(ArrayList<ExamVo> result) {
        this.result = result;
    }
}
