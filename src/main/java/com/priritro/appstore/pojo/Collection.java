package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class Collection implements Serializable {
    private List<MyCourse> courses;

    public List<MyCourse> getCourses() {
        return courses;
    }

    public static class MyCourse implements Serializable {
        private String id;
        private String name;
        private String image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
