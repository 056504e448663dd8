package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class SpecialExercisesEntity extends PageRes {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private String id;
        private String title;
        private String content;
        private String contentPic;
        private String analysis_pic;
        private String bg_pic;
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

        public String getContent() {
            return content;
        }

        public String getContentPic() {
            return contentPic;
        }

        public String getAnalysis_pic() {
            return analysis_pic;
        }

        public String getBg_pic() {
            return bg_pic;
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

        public String getAnswers() {
            return answer;
        }
    }
}
