package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class TbTestListBean implements Serializable {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String ztid;
        private String paper_pic;

        public String getZtid() {
            return ztid;
        }

        public String getPaper_pic() {
            return paper_pic;
        }
    }
}
