package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class CourseData implements Serializable {
    private Params params;
    private List<ResultBean> result;

    public Params getParams() {
        return params;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class Params implements Serializable {
        private String note;

        public String getNote() {
            return note;
        }
    }

    public static class ResultBean implements Serializable {
        private String id;
        private String sourceid;
        private String title;
        private String grade;
        private String pictureHd;
        private String pictureSd;
        private String item_id;
        private String item_name;
        private String item_question_name;
        private String zhzt_coursekind_id;
        private int is_free;

        public String getId() {
            return id;
        }

        public String getSourceid() {
            return sourceid;
        }

        public String getTitle() {
            return title;
        }

        public String getGrade() {
            return grade;
        }

        public String getPictureHd() {
            return pictureHd;
        }

        public String getPictureSd() {
            return pictureSd;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_question_name() {
            return item_question_name;
        }

        public String getZhzt_coursekind_id() {
            return zhzt_coursekind_id;
        }

        public int getIs_free() {
            return is_free;
        }
    }
}
