/*
 * Describes one configurable entry: an entity id and kind, picture and button image references,
 * grade, teacher and subject, a link rule, a display order, a publish flag, a category kind and a
 * recommend id. Every value is a String with a getter and setter, so numeric-looking values such
 * as the order are stored as text and any parsing is left to callers. The ispublish field is
 * reachable through two accessor pairs, getIspublish/setIspublish and getIs_publish/setIs_publish,
 * and both read and write the same field.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Config implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps reading instances written before compatible field
     * changes. It has to be changed when a new layout can no longer be read from the old one.
     */
    private static final long serialVersionUID = 1L;

    private String entityId;
    private String kind;
    private String picture;
    private String relationalpic;
    private String title;
    private String btn_default;
    private String btn_current;
    private String btn_focused;
    private String entitygrade;
    private String entityteacher;
    private String entitysubject;
    private String linkrule;
    /**
     * Held as text, so sorting by it compares characters unless the value is parsed first. In a
     * plain string comparison "10" sorts before "9".
     */
    private String displayorder;//排序
    private String ispublish;
    private String categorykind;

    public String getCategorykind() {
        return categorykind;
    }

    public void setCategorykind(String categorykind) {
        this.categorykind = categorykind;
    }

    /**
     * Declared between accessors rather than with the other fields. Field placement has no effect
     * on behavior here.
     */
    private String recommendId;

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getIspublish() {
        return ispublish;
    }

    public void setIspublish(String ispublish) {
        this.ispublish = ispublish;
    }

    public String getEntitygrade() {
        return entitygrade;
    }

    public void setEntitygrade(String entitygrade) {
        this.entitygrade = entitygrade;
    }

    public String getEntitysubject() {
        return entitysubject;
    }

    public void setEntitysubject(String entitysubject) {
        this.entitysubject = entitysubject;
    }

    public String getLinkrule() {
        return linkrule;
    }

    public void setLinkrule(String linkrule) {
        this.linkrule = linkrule;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRelationalpic() {
        return relationalpic;
    }

    public void setRelationalpic(String relationalpic) {
        this.relationalpic = relationalpic;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBtn_focused() {
        return btn_focused;
    }

    public void setBtn_focused(String btn_focused) {
        this.btn_focused = btn_focused;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    /**
     * An alias of getIspublish: both return ispublish, so a value set through setIspublish is read
     * back here, and the reverse also holds.
     */
    public String getIs_publish() {
        return ispublish;
    }

    public void setIs_publish(String ispublish) {
        this.ispublish = ispublish;
    }

    public String getEntityteacher() {
        return entityteacher;
    }

    public void setEntityteacher(String entityteacher) {
        this.entityteacher = entityteacher;
    }

    /**
     * Includes every field from entityId through ispublish. categorykind and recommendId do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "Config [entityId=" + entityId + ", kind=" + kind + ", picture="
                + picture + ", relationalpic=" + relationalpic + ", title="
                + title + ", btn_default=" + btn_default + ", btn_current="
                + btn_current + ", btn_focused=" + btn_focused
                + ", entitygrade=" + entitygrade + ", entityteacher=" + entityteacher + ", entitysubject="
                + entitysubject + ", linkrule=" + linkrule + ", displayorder="
                + displayorder + ", ispublish=" + ispublish + "]";
    }

}
