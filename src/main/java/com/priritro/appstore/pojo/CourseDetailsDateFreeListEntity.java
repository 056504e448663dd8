/*
 * Holds one list item: high- and standard-definition picture references, an int display order, a
 * list id, a note, a source id and a zhztinfoid. The fields are plain, with matching getters and
 * setters and no logic, so an unset string reads back as null and an unset displayorder as 0.
 */
package com.priritro.appstore.pojo;

public class CourseDetailsDateFreeListEntity {

    private String picture_hd;
    private String picture_sd;
    /**
     * An int here, so it can be compared numerically without parsing, unlike the String
     * displayorder in Config.
     */
    private int displayorder;
    private String list_id;
    private String note;
    private String sourceid;
    private String zhztinfoid;

    public String getPicture_hd() {
        return picture_hd;
    }

    public void setPicture_hd(String picture_hd) {
        this.picture_hd = picture_hd;
    }

    public String getPicture_sd() {
        return picture_sd;
    }

    public void setPicture_sd(String picture_sd) {
        this.picture_sd = picture_sd;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getZhztinfoid() {
        return zhztinfoid;
    }

    public void setZhztinfoid(String zhztinfoid) {
        this.zhztinfoid = zhztinfoid;
    }
}
