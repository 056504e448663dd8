/*
 * Holds one group entry as a set of strings and two Object fields behind getter and setter pairs,
 * and is marked Serializable so instances can pass through Java serialization.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class GroupList implements Serializable{
    /**
     * Fixed version id: Java serialization uses it instead of one computed from the class shape,
     * so adding a field keeps earlier streams readable as long as this value stays the same.
     */
    private static final long serialVersionUID = 1L;
    private String book_cover;//书籍封面
    private String btn_current;
    private String btn_default;
    private String btn_select;
    /**
     * Kept as a String, so ordering by it as text puts "10" before "9" unless the caller converts
     * it to a number first.
     */
    private String displayorder;
    private String group_title;
    private String group_type;
    /**
     * picture and picture_small accept any Object; serializing a GroupList throws
     * NotSerializableException if either holds a value whose class is not Serializable.
     */
    private Object picture;
    private Object picture_small;
    private String type;
    private String zhztinfo_title;
    private String zhztinfoid;


    public String getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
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

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public Object getPicture() {
        return picture;
    }

    public void setPicture(Object picture) {
        this.picture = picture;
    }

    public Object getPicture_small() {
        return picture_small;
    }

    public void setPicture_small(Object picture_small) {
        this.picture_small = picture_small;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZhztinfo_title() {
        return zhztinfo_title;
    }

    public void setZhztinfo_title(String zhztinfo_title) {
        this.zhztinfo_title = zhztinfo_title;
    }

    public String getZhztinfoid() {
        return zhztinfoid;
    }

    public void setZhztinfoid(String zhztinfoid) {
        this.zhztinfoid = zhztinfoid;
    }
}
