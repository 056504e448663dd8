package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class Composition extends PageRes {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
