/*
 * Holds one kind record with its display order, kindname and id, plus a list of ZhztListBean
 * items, each a flat bean of ids, button images, flags, picture strings and counts. Every class
 * here only stores and returns values through getter and setter pairs; setters keep references as
 * given, and nothing is checked or derived. In ZhztListBean the fields are spread between the
 * accessors, which Java allows because field order within a class does not affect access from its
 * methods.
 */
package com.priritro.appstore.pojo;

import java.util.List;

public class InternationalClassEntity {

    private int displayorder;
    private String kindname;
    /**
     * Typed as Object, so any value type fits; callers must check it before casting.
     */
    private Object unit_name;
    /**
     * The outer id uses the name zt_coursekind_id, while each item carries its own
     * zhzt_coursekind_id; the two are independent, and nothing here keeps them equal.
     */
    private String zt_coursekind_id;
    /**
     * Null until setZhztList is called; the stored list is the caller's own object, not a copy.
     */
    private List<ZhztListBean> zhztList;

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public String getKindname() {
        return kindname;
    }

    public void setKindname(String kindname) {
        this.kindname = kindname;
    }

    public Object getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(Object unit_name) {
        this.unit_name = unit_name;
    }

    public String getZt_coursekind_id() {
        return zt_coursekind_id;
    }

    public void setZt_coursekind_id(String zt_coursekind_id) {
        this.zt_coursekind_id = zt_coursekind_id;
    }

    public List<ZhztListBean> getZhztList() {
        return zhztList;
    }

    public void setZhztList(List<ZhztListBean> zhztList) {
        this.zhztList = zhztList;
    }

    /**
     * One item of zhztList. It has both id and zhztinfoid as separate strings, and item_id,
     * item_name and item_question_name as Objects, so those three accept any value type.
     */
    public static class ZhztListBean {

        private String id;
        private String zhztinfoid;
        private String btn_current;
        private String btn_default;
        private String btn_select;
        private int displayorder;
        private String grade;
        /**
         * An int flag; any value is stored, and an unset item reads 0.
         */
        private int is_free;
        private Object item_id;
        private Object item_name;
        private Object item_question_name;
        private String list_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZhztinfoid() {
            return zhztinfoid;
        }

        public void setZhztinfoid(String zhztinfoid) {
            this.zhztinfoid = zhztinfoid;
        }

        public String getBtn_current() {
            return btn_current;
        }

        public void setBtn_current(String btn_current) {
            this.btn_current = btn_current;
        }

        public String getBtn_default() {
            return btn_default;
        }

        public void setBtn_default(String btn_default) {
            this.btn_default = btn_default;
        }

        public String getBtn_select() {
            return btn_select;
        }

        public void setBtn_select(String btn_select) {
            this.btn_select = btn_select;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public Object getItem_id() {
            return item_id;
        }

        public void setItem_id(Object item_id) {
            this.item_id = item_id;
        }

        public Object getItem_name() {
            return item_name;
        }

        public void setItem_name(Object item_name) {
            this.item_name = item_name;
        }

        public Object getItem_question_name() {
            return item_question_name;
        }

        public void setItem_question_name(Object item_question_name) {
            this.item_question_name = item_question_name;
        }

        public String getList_type() {
            return list_type;
        }

        public void setList_type(String list_type) {
            this.list_type = list_type;
        }

        /**
         * 高清图片
         */
        private String pictureHd;
        /**
         * 普通图片
         */
        private String pictureSd;
        /**
         * 播放数量
         */
        private int play_count;
        /**
         * Stored apart from play_count: neither is computed from the other, so a caller changing
         * one must also set the other if they are to match.
         */
        private int show_play_count;
        /**
         * 资源视频源id
         */
        private String sourceid;
        /**
         * 学科
         */
        private String subject;
        /**
         * 名称
         */
        private String title;

        public String getPictureHd() {
            return pictureHd;
        }

        public void setPictureHd(String pictureHd) {
            this.pictureHd = pictureHd;
        }

        public String getPictureSd() {
            return pictureSd;
        }

        public void setPictureSd(String pictureSd) {
            this.pictureSd = pictureSd;
        }

        public int getPlay_count() {
            return play_count;
        }

        public void setPlay_count(int play_count) {
            this.play_count = play_count;
        }

        public int getShow_play_count() {
            return show_play_count;
        }

        public void setShow_play_count(int show_play_count) {
            this.show_play_count = show_play_count;
        }

        public String getSourceid() {
            return sourceid;
        }

        public void setSourceid(String sourceid) {
            this.sourceid = sourceid;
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
         * Reads zhzt_coursekind_id, which is declared at the end of this class; the later
         * declaration is legal because instance fields are visible to every method of the class.
         */
        public String getZhzt_coursekind_id() {
            return zhzt_coursekind_id;
        }

        public void setZhzt_coursekind_id(String zhzt_coursekind_id) {
            this.zhzt_coursekind_id = zhzt_coursekind_id;
        }

        private String zhzt_coursekind_id;
    }
}
