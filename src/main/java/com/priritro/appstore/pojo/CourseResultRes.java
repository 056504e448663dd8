/*
 * Describes one course entry: ids linking it to a source, an info record and a course kind, a
 * title and picture references, grade and subject, button images, list and group labels, item
 * names, a display order, a play-count value and a free flag. It is Serializable with a fixed
 * serialVersionUID and otherwise only stores values through getters and setters. toString builds a
 * one-line summary for logging.
 */
package com.priritro.appstore.pojo;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * A lint-only annotation that suppresses the ParcelCreator check; it has no effect at runtime.
 */
@SuppressLint("ParcelCreator")
public class CourseResultRes implements Serializable {

    /**
     * Pinned to 1, so serialized instances stay readable across compatible changes. For an
     * instance with a non-null coursekind to serialize, the Coursekind value must itself be
     * Serializable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String zhztinfoid;
    private String sourceid;
    private String title;
    private Coursekind coursekind;
    private String pictureSd;
    private String pictureHd;
    private String grade;
    private String subject;
    private String btn_default;
    private String btn_current;
    private String btn_select;
    /**
     * A boxed Integer that starts at 0 rather than null, so a fresh object unboxes without error.
     * setDisplayorder(null) is accepted, and after that any caller that unboxes the getter's
     * result throws NullPointerException.
     */
    private Integer displayorder = 0;
    /**
     * A plain int that defaults to 0. Nothing in this class interprets its values.
     */
    private int show_play_count;
    private String list_type;
    private String list_group;
    private String group_name;
    private String note;
    private String item_id;
    private String item_name;
    private String item_question_name;
    /**
     * Defaults to 1, so an object that is never set otherwise reports the free case noted in the
     * trailing comment.
     */
    private int is_free = 1;//0收费   1免费


    /**
     * These accessors come before the declaration of zhzt_coursekind_id. Java allows this, and the
     * field still starts as null.
     */
    public String getZhzt_coursekind_id() {
        return zhzt_coursekind_id;
    }

    public void setZhzt_coursekind_id(String zhzt_coursekind_id) {
        this.zhzt_coursekind_id = zhzt_coursekind_id;
    }

    private String zhzt_coursekind_id;//所属课程变目

    public String getItem_question_name() {
        return item_question_name;
    }

    public void setItem_question_name(String item_question_name) {
        this.item_question_name = item_question_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getShow_play_count() {
        return show_play_count;
    }

    public void setShow_play_count(int show_play_count) {
        this.show_play_count = show_play_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPictureSd() {
        return pictureSd;
    }

    public void setPictureSd(String pictureSd) {
        this.pictureSd = pictureSd;
    }

    public String getPictureHd() {
        return pictureHd;
    }

    public void setPictureHd(String pictureHd) {
        this.pictureHd = pictureHd;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Coursekind getCoursekind() {
        return coursekind;
    }

    public void setCoursekind(Coursekind coursekind) {
        this.coursekind = coursekind;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBtn_default() {
        return btn_default;
    }

    public void setBtn_default(String btn_default) {
        this.btn_default = btn_default;
    }

    public String getBtn_current() {
        return btn_current;
    }

    public void setBtn_current(String btn_current) {
        this.btn_current = btn_current;
    }

    public String getBtn_select() {
        return btn_select;
    }

    public void setBtn_select(String btn_select) {
        this.btn_select = btn_select;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public String getList_group() {
        return list_group;
    }

    public void setList_group(String list_group) {
        this.list_group = list_group;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getZhztinfoid() {
        return zhztinfoid;
    }

    public void setZhztinfoid(String zhztinfoid) {
        this.zhztinfoid = zhztinfoid;
    }

    public Integer getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(Integer displayorder) {
        this.displayorder = displayorder;
    }

    /**
     * Renders the fields from id through is_free. coursekind is printed through its own toString,
     * or as "null" when unset, and zhzt_coursekind_id is not included.
     */
    @Override
    public String toString() {
        return "CourseResultRes [id=" + id + ", zhztinfoid=" + zhztinfoid
                + ", sourceid=" + sourceid + ", title=" + title
                + ", coursekind=" + coursekind + ", pictureSd=" + pictureSd
                + ", pictureHd=" + pictureHd + ", grade=" + grade
                + ", subject=" + subject + ", btn_default=" + btn_default
                + ", btn_current=" + btn_current + ", btn_select=" + btn_select
                + ", displayorder=" + displayorder
                + ", show_play_count=" + show_play_count + ", list_type="
                + list_type + ", list_group=" + list_group + ", group_name="
                + group_name + ", note=" + note + ", item_id=" + item_id
                + ", item_name=" + item_name + ", item_question_name="
                + item_question_name + ", is_free=" + is_free + "]";
    }

}
