package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class Question extends PageRes {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private String id;
        private String title;
        private int kind;
        private int type;
        private String bg_pic;
        private String contentPic;
        private String analysis_pic;
        private String choiceA;
        private String choiceB;
        private String choiceC;
        private String choiceD;
        private String answer;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getKind() {
            return kind;
        }

        public int getType() {
            return type;
        }

        public String getBg_pic() {
            return bg_pic;
        }

        public String getContentPic() {
            return contentPic;
        }

        public String getAnalysis_pic() {
            return analysis_pic;
        }

        public String getChoiceA() {
            return choiceA;
        }

        public String getChoiceB() {
            return choiceB;
        }

        public String getChoiceC() {
            return choiceC;
        }

        public String getChoiceD() {
            return choiceD;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
