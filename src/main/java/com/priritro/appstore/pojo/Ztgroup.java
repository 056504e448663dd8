/*
 * Holds the display values for one group entry as eleven strings and an Integer kind, with plain
 * accessors and a toString. The class is Serializable with a fixed serialVersionUID, so instances
 * can be written with Java serialization as they are.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Ztgroup implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * displayorder is a string, so sorting by it compares text: "10" comes before "9" unless the
     * caller parses it to a number first.
     */
    private String displayorder;
    private String group_title;
    private String group_type;
    /**
     * zhztinfo_title and zhztinfoid are stored independently; nothing here looks one up from the
     * other.
     */
    private String zhztinfo_title;
    private String zhztinfoid;
    /**
     * picture, picture_small and book_cover are three separate strings; none falls back to another
     * when it is null.
     */
    private String picture;
    private String picture_small;
    private String book_cover;
    /**
     * btn_default, btn_current and btn_select are independent values set one by one through their
     * setters.
     */
    private String btn_default;
    private String btn_current;
    private String btn_select;
    /**
     * kind is a boxed Integer and can be null, so unboxing it to int, e.g. in a switch or
     * comparison, throws NullPointerException when it was never set.
     */
    private Integer kind;

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public String getZhztinfoid() {
        return zhztinfoid;
    }

    public void setZhztinfoid(String zhztinfoid) {
        this.zhztinfoid = zhztinfoid;
    }

    public String getZhztinfo_title() {
        return zhztinfo_title;
    }

    public void setZhztinfo_title(String zhztinfo_title) {
        this.zhztinfo_title = zhztinfo_title;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture_small() {
        return picture_small;
    }

    public void setPicture_small(String picture_small) {
        this.picture_small = picture_small;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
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

    /**
     * Prints every field except kind in declaration order, so two groups that differ only in kind
     * produce the same text.
     */
    @Override
    public String toString() {
        return "Ztgroup [displayorder=" + displayorder + ", group_title=" + group_title + ", group_type=" + group_type
                + ", zhztinfo_title=" + zhztinfo_title + ", zhztinfoid=" + zhztinfoid + ", picture=" + picture
                + ", picture_small=" + picture_small + ", book_cover=" + book_cover + ", btn_default=" + btn_default
                + ", btn_current=" + btn_current + ", btn_select=" + btn_select + "]";
    }
}
