/*
 * Wraps one list of question records, each a flat bean of text, picture and media strings, numeric
 * flags and two long values, read and written only through getter and setter pairs. The wrapper
 * and the nested class compute nothing: each setter stores what it is given and each getter
 * returns it unchanged, so the list is shared by reference with whoever set it. Unset strings,
 * Objects and the list read as null, and unset ints and longs read as 0.
 */
package com.priritro.appstore.pojo;

import java.util.List;

/**
 * Outer holder; meTestQuestions stays null until setMeTestQuestions is called, so a reader must
 * not assume an empty list.
 */
public class EnglishVideo {

    private List<MeTestQuestionsBean> meTestQuestions;

    public List<MeTestQuestionsBean> getMeTestQuestions() {
        return meTestQuestions;
    }

    public void setMeTestQuestions(List<MeTestQuestionsBean> meTestQuestions) {
        this.meTestQuestions = meTestQuestions;
    }

    /**
     * One question record. Its four choices are kept as text and picture pairs, choiceA with
     * choiceA_pic through choiceD with choiceD_pic; a fifth choice would need both fields and
     * their accessors added.
     */
    public static class MeTestQuestionsBean {

        private String analysis_pic;
        /**
         * answer and answers are two independent strings; setting one leaves the other untouched,
         * and nothing here checks that they agree or that either names one of the four choices.
         */
        private String answer;
        private String answers;
        /**
         * audio_url, content_audio and video_url are separate strings; none is derived from
         * another, and none has its format checked.
         */
        private String audio_url;
        private String bg_pic;
        private String choiceA;
        private String choiceA_pic;
        private String choiceB;
        private String choiceB_pic;
        private String choiceC;
        private String choiceC_pic;
        private String choiceD;
        private String choiceD_pic;
        private String content;
        private String contentPic;
        private String content_audio;
        private String content_tv;
        /**
         * Typed as Object, so any value, such as a number, a string or a nested structure, is
         * accepted; callers must check its runtime type before casting.
         */
        private Object count;
        /**
         * A long, unlike the int fields around it, so it can hold values beyond the int range; it
         * reads as 0 when never set.
         */
        private long createdtime;
        private String creater;
        /**
         * An int rather than a boolean; every int value is stored as given.
         */
        private int deleteflag;
        private String describes;
        private int displayorder;
        private String edit_type;
        private String grade;
        private String id;
        private int is_free;
        private int is_publish;
        private String item_id;
        /**
         * An int here, whereas the entry classes in EnglishSubjectEntity keep kind as a String, so
         * values cannot be copied between them without conversion.
         */
        private int kind;
        private String path;
        private String phonetic_symbol;
        /**
         * Plain int: an unset record reads 0, and nothing in this class increments it.
         */
        private int play_count;
        private String refreshman;
        /**
         * A long like createdtime, and just as unchecked: nothing keeps it at or after
         * createdtime.
         */
        private long refreshtime;
        /**
         * Any int is stored, including negatives; no range is enforced here.
         */
        private int score;
        private String stage;
        private String subject;
        private String title;
        /**
         * treeId and tree_id are separate fields with separate accessors: treeId holds any Object,
         * tree_id a String, and setting one does not update the other.
         */
        private Object treeId;
        private String tree_id;
        private String tree_name;
        private int type;
        private String video_url;
        private String word_translation;
        private String word_type;

        /**
         * Accessor names keep the underscore of their fields (getAnalysis_pic, getContent_audio),
         * while contentPic uses camel case, so the property names mix both styles and must be
         * matched exactly.
         */
        public String getAnalysis_pic() {
            return analysis_pic;
        }

        public void setAnalysis_pic(String analysis_pic) {
            this.analysis_pic = analysis_pic;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswers() {
            return answers;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getBg_pic() {
            return bg_pic;
        }

        public void setBg_pic(String bg_pic) {
            this.bg_pic = bg_pic;
        }

        public String getChoiceA() {
            return choiceA;
        }

        public void setChoiceA(String choiceA) {
            this.choiceA = choiceA;
        }

        public String getChoiceA_pic() {
            return choiceA_pic;
        }

        public void setChoiceA_pic(String choiceA_pic) {
            this.choiceA_pic = choiceA_pic;
        }

        public String getChoiceB() {
            return choiceB;
        }

        public void setChoiceB(String choiceB) {
            this.choiceB = choiceB;
        }

        public String getChoiceB_pic() {
            return choiceB_pic;
        }

        public void setChoiceB_pic(String choiceB_pic) {
            this.choiceB_pic = choiceB_pic;
        }

        public String getChoiceC() {
            return choiceC;
        }

        public void setChoiceC(String choiceC) {
            this.choiceC = choiceC;
        }

        public String getChoiceC_pic() {
            return choiceC_pic;
        }

        public void setChoiceC_pic(String choiceC_pic) {
            this.choiceC_pic = choiceC_pic;
        }

        public String getChoiceD() {
            return choiceD;
        }

        public void setChoiceD(String choiceD) {
            this.choiceD = choiceD;
        }

        public String getChoiceD_pic() {
            return choiceD_pic;
        }

        public void setChoiceD_pic(String choiceD_pic) {
            this.choiceD_pic = choiceD_pic;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentPic() {
            return contentPic;
        }

        public void setContentPic(String contentPic) {
            this.contentPic = contentPic;
        }

        public String getContent_audio() {
            return content_audio;
        }

        public void setContent_audio(String content_audio) {
            this.content_audio = content_audio;
        }

        public String getContent_tv() {
            return content_tv;
        }

        public void setContent_tv(String content_tv) {
            this.content_tv = content_tv;
        }

        /**
         * Returns the stored Object as it is; the caller decides which type to read it as.
         */
        public Object getCount() {
            return count;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public long getCreatedtime() {
            return createdtime;
        }

        public void setCreatedtime(long createdtime) {
            this.createdtime = createdtime;
        }

        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
        }

        public int getDeleteflag() {
            return deleteflag;
        }

        public void setDeleteflag(int deleteflag) {
            this.deleteflag = deleteflag;
        }

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public String getEdit_type() {
            return edit_type;
        }

        public void setEdit_type(String edit_type) {
            this.edit_type = edit_type;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public int getIs_publish() {
            return is_publish;
        }

        public void setIs_publish(int is_publish) {
            this.is_publish = is_publish;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPhonetic_symbol() {
            return phonetic_symbol;
        }

        public void setPhonetic_symbol(String phonetic_symbol) {
            this.phonetic_symbol = phonetic_symbol;
        }

        public int getPlay_count() {
            return play_count;
        }

        public void setPlay_count(int play_count) {
            this.play_count = play_count;
        }

        public String getRefreshman() {
            return refreshman;
        }

        public void setRefreshman(String refreshman) {
            this.refreshman = refreshman;
        }

        public long getRefreshtime() {
            return refreshtime;
        }

        public void setRefreshtime(long refreshtime) {
            this.refreshtime = refreshtime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Hands back the Object set by setTreeId, not tree_id; a caller wanting the String form
         * needs getTree_id.
         */
        public Object getTreeId() {
            return treeId;
        }

        public void setTreeId(Object treeId) {
            this.treeId = treeId;
        }

        public String getTree_id() {
            return tree_id;
        }

        public void setTree_id(String tree_id) {
            this.tree_id = tree_id;
        }

        public String getTree_name() {
            return tree_name;
        }

        public void setTree_name(String tree_name) {
            this.tree_name = tree_name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getWord_translation() {
            return word_translation;
        }

        public void setWord_translation(String word_translation) {
            this.word_translation = word_translation;
        }

        public String getWord_type() {
            return word_type;
        }

        public void setWord_type(String word_type) {
            this.word_type = word_type;
        }


    }
}
