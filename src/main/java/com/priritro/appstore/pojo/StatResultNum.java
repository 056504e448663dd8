package com.priritro.appstore.pojo;

import java.io.Serializable;

public class StatResultNum implements Serializable {
    private int total;
    private int rightNum;
    private int wrongNum;

    public int getTotal() {
        return total;
    }

    public int getRightNum() {
        return rightNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }
}
