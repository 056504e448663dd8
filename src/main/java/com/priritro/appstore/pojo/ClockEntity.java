package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class ClockEntity implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String createdtime;
        private int sign_day;

        public String getCreatedtime() {
            return createdtime;
        }

        public int getSign_day() {
            return sign_day;
        }
    }
}
