/*
 * Holds two separately typed lists of display entries, each entry a flat set of strings and ints
 * reached only through getter and setter pairs. The outer object and both nested classes do no
 * work of their own: setters store the reference they are given and getters hand the same
 * reference back, so a caller that changes a returned list changes the list held here. Nothing is
 * checked or defaulted beyond what Java gives: lists and strings start as null, ints start at 0.
 */
package com.priritro.appstore.pojo;

import java.util.List;

/**
 * Container for the two entry lists; a freshly built instance has both lists null, so a caller
 * reading it before any setter has run must handle null rather than an empty list.
 */
public class EnglishSubjectEntity {

    /**
     * Entries of type TbListBean; the list object is kept by reference, not copied, so later
     * additions made by the caller show up here.
     */
    private List<TbListBean> tbList;
    /**
     * Entries of type ZxListBean, held independently of tbList, so the same data in both lists
     * means two separate objects.
     */
    private List<ZxListBean> zxList;

    /**
     * Returns the stored reference itself, which is null until setTbList has been called.
     */
    public List<TbListBean> getTbList() {
        return tbList;
    }

    public void setTbList(List<TbListBean> tbList) {
        this.tbList = tbList;
    }

    public List<ZxListBean> getZxList() {
        return zxList;
    }

    public void setZxList(List<ZxListBean> zxList) {
        this.zxList = zxList;
    }

    /**
     * One entry of the first list. Its fields match ZxListBean one for one, yet the two are
     * unrelated classes: an instance of one cannot go into the other's list, and a field added to
     * one must be added to the other by hand if both are to carry it.
     */
    public static class TbListBean {

        private String btn_current;
        private String btn_default;
        private String btn_focused;
        private String categorykind;
        /**
         * Plain int, so an entry whose order was never set reads as 0 and ties with any entry set
         * to 0; nothing in this class sorts by it.
         */
        private int displayorder;
        private String entityId;
        private String entitygrade;
        private String entitysubject;
        private String entityteacher;
        /**
         * Kept as an int rather than a boolean; any int value is accepted, and an unset entry
         * reads as 0.
         */
        private int ispublish;
        private String kind;
        private String linkrule;
        private String picture;
        private String recommendId;
        private String relationalpic;
        private String title;

        /**
         * Accessor names keep the underscore of the field, giving getBtn_current and
         * setBtn_current, so tools that derive property names from accessors see the name with the
         * underscore.
         */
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

        public String getBtn_focused() {
            return btn_focused;
        }

        public void setBtn_focused(String btn_focused) {
            this.btn_focused = btn_focused;
        }

        public String getCategorykind() {
            return categorykind;
        }

        public void setCategorykind(String categorykind) {
            this.categorykind = categorykind;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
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

        public String getEntityteacher() {
            return entityteacher;
        }

        public void setEntityteacher(String entityteacher) {
            this.entityteacher = entityteacher;
        }

        public int getIspublish() {
            return ispublish;
        }

        public void setIspublish(int ispublish) {
            this.ispublish = ispublish;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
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

        public String getRecommendId() {
            return recommendId;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
        }

        public String getRelationalpic() {
            return relationalpic;
        }

        public void setRelationalpic(String relationalpic) {
            this.relationalpic = relationalpic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of the second list, field for field the same as TbListBean but a distinct type;
     * the same rules on null and 0 defaults apply.
     */
    public static class ZxListBean {

        private String btn_current;
        private String btn_default;
        private String btn_focused;
        private String categorykind;
        /**
         * Same as in TbListBean: an unset order reads as 0.
         */
        private int displayorder;
        private String entityId;
        private String entitygrade;
        private String entitysubject;
        private String entityteacher;
        private int ispublish;
        private String kind;
        private String linkrule;
        private String picture;
        private String recommendId;
        private String relationalpic;
        private String title;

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

        public String getBtn_focused() {
            return btn_focused;
        }

        public void setBtn_focused(String btn_focused) {
            this.btn_focused = btn_focused;
        }

        public String getCategorykind() {
            return categorykind;
        }

        public void setCategorykind(String categorykind) {
            this.categorykind = categorykind;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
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

        public String getEntityteacher() {
            return entityteacher;
        }

        public void setEntityteacher(String entityteacher) {
            this.entityteacher = entityteacher;
        }

        public int getIspublish() {
            return ispublish;
        }

        public void setIspublish(int ispublish) {
            this.ispublish = ispublish;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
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

        public String getRecommendId() {
            return recommendId;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
        }

        public String getRelationalpic() {
            return relationalpic;
        }

        public void setRelationalpic(String relationalpic) {
            this.relationalpic = relationalpic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
