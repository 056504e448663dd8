/*
 * Models a course page as a three-level tree. The top object holds a title, a grade id, a note,
 * pictures, one group menu and a list of course kinds. The group menu holds its own images and
 * titles plus a list of type-group entries. Every level implements Serializable, so the whole tree
 * can go through Java serialization. Nested objects and lists are stored and returned by
 * reference, so sharing one instance shares its contents.
 */
package com.priritro.appstore.pojo;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.List;

/**
 * Silences the Android lint check named ParcelCreator for this class. Lint annotations are read
 * only by tooling, so this has no effect at runtime.
 */
@SuppressLint("ParcelCreator")
public class CourseParams implements Serializable {

    private String zt_title;
    private String gradeid;
    private String note;
    private GroupMenuBean group_menu;
    private String picture;
    private String picture_small;
    /**
     * For the enclosing object to serialize, the list implementation itself must be serializable,
     * as ArrayList is.
     */
    private List<CoursekindBean> coursekind;

    public GroupMenuBean getGroup_menu() {
        return group_menu;
    }

    public void setGroup_menu(GroupMenuBean group_menu) {
        this.group_menu = group_menu;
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

    public String getZt_title() {
        return zt_title;
    }

    public void setZt_title(String zt_title) {
        this.zt_title = zt_title;
    }

    public String getGradeid() {
        return gradeid;
    }

    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<CoursekindBean> getCoursekind() {
        return coursekind;
    }

    public void setCoursekind(List<CoursekindBean> coursekind) {
        this.coursekind = coursekind;
    }

    /**
     * Serializable because CourseParams keeps instances of it in coursekind. A non-serializable
     * element would make serializing the parent throw NotSerializableException.
     */
    public static class CoursekindBean implements Serializable {

        private int displayorder;
        private String kindname;
        /**
         * Typed as Object, so whatever is stored here must itself be Serializable at runtime, or
         * writing the parent fails. Readers have to check or cast its type.
         */
        private Object unit_name;
        private String ztCoursekindId;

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

        public String getZtCoursekindId() {
            return ztCoursekindId;
        }

        public void setZtCoursekindId(String ztCoursekindId) {
            this.ztCoursekindId = ztCoursekindId;
        }
    }

    /**
     * Serializable for the same reason as CoursekindBean: it is reachable from CourseParams
     * through group_menu.
     */
    public static class GroupMenuBean implements Serializable{

        private String book_cover;
        private String book_cover_small;
        private String btn_current;
        private String btn_default;
        private String btn_select;
        /**
         * A String at this level, while the display orders in CoursekindBean and
         * ZtTypeGroupListBean are ints, so comparing orders across levels needs parsing.
         */
        private String displayorder;
        private String group_title;
        private String group_type;
        private String picture;
        /**
         * Object-typed like unit_name, so the same runtime serializability and casting rules
         * apply. The sibling picture field is a plain String.
         */
        private Object picture_small;
        private String zhztinfo_title;
        private List<ZtTypeGroupListBean> ztTypeGroupList;

        public String getBook_cover() {
            return book_cover;
        }

        public void setBook_cover(String book_cover) {
            this.book_cover = book_cover;
        }

        public String getBook_cover_small() {
            return book_cover_small;
        }

        public void setBook_cover_small(String book_cover_small) {
            this.book_cover_small = book_cover_small;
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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public Object getPicture_small() {
            return picture_small;
        }

        public void setPicture_small(Object picture_small) {
            this.picture_small = picture_small;
        }

        public String getZhztinfo_title() {
            return zhztinfo_title;
        }

        public void setZhztinfo_title(String zhztinfo_title) {
            this.zhztinfo_title = zhztinfo_title;
        }

        public List<ZtTypeGroupListBean> getZtTypeGroupList() {
            return ztTypeGroupList;
        }

        public void setZtTypeGroupList(List<ZtTypeGroupListBean> ztTypeGroupList) {
            this.ztTypeGroupList = ztTypeGroupList;
        }

        /**
         * Serializable because ztTypeGroupList carries its instances. Its int fields book_type,
         * displayorder and zt_type default to 0 when never set.
         */
        public static class ZtTypeGroupListBean implements Serializable{

            private int book_type;
            private String book_version;
            private int displayorder;
            private String grade;
            private String subject;
            private String zhztinfoid;
            private int zt_type;

            public int getBook_type() {
                return book_type;
            }

            public void setBook_type(int book_type) {
                this.book_type = book_type;
            }

            public String getBook_version() {
                return book_version;
            }

            public void setBook_version(String book_version) {
                this.book_version = book_version;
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

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getZhztinfoid() {
                return zhztinfoid;
            }

            public void setZhztinfoid(String zhztinfoid) {
                this.zhztinfoid = zhztinfoid;
            }

            public int getZt_type() {
                return zt_type;
            }

            public void setZt_type(int zt_type) {
                this.zt_type = zt_type;
            }
        }
    }
}
