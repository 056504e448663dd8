/*
 * Holds a nested result tree: a list of ResultBean entries, each pairing an int position with one
 * ApkBean and an untyped lists value. Each ApkBean carries product, picture and price-related
 * fields. Every member is a plain field with a getter and setter that store and return the
 * reference as given, so nothing is validated or copied and no call order is required.
 */
package com.priritro.payment.pojo;

import java.util.List;

/**
 * No constructor is declared, so the default no-argument one builds an instance whose result stays
 * null until setResult is called.
 */
public class PaymentPolymerizeEntity {

    /**
     * The list passed to setResult is kept as-is, so a caller that adds to the list returned by
     * getResult changes this entity's contents.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so a ResultBean can be built without an outer PaymentPolymerizeEntity; its
     * position starts at 0 and apk and lists at null.
     */
    public static class ResultBean {

        private int position;
        private ApkBean apk;
        /**
         * Typed as Object, so whatever is stored comes back unchanged and a reader must check its
         * runtime type before casting; SetPriceRes types the matching field as List<SetPriceApk>.
         */
        private Object lists;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public ApkBean getApk() {
            return apk;
        }

        public void setApk(ApkBean apk) {
            this.apk = apk;
        }

        public Object getLists() {
            return lists;
        }

        public void setLists(Object lists) {
            this.lists = lists;
        }

        /**
         * Also static nested; numeric fields default to 0 or 0.0 and the rest to null until their
         * setters run.
         */
        public static class ApkBean {

            private String auto_grade;
            private String auto_subject;
            /**
             * Kept as double here, while SetPriceApk stores coin, privilege and deadline as
             * String, so moving values between the two needs a conversion, e.g. 12.5 becomes the
             * text "12.5" via String.valueOf.
             */
            private double coin;
            private int deadline;
            private String entity_picture;
            private String id;
            private String picture_title;
            private double privilege;
            private String product_type;
            /**
             * Object again, so its shape is not fixed by this class; SetPriceApk holds a field of
             * the same name as a SetPice.
             */
            private Object setprice;
            private String setprice_apk_big_prcture;
            private String setprice_apk_name;
            private String setprice_apk_small_prcture;

            public String getAuto_grade() {
                return auto_grade;
            }

            public void setAuto_grade(String auto_grade) {
                this.auto_grade = auto_grade;
            }

            public String getAuto_subject() {
                return auto_subject;
            }

            public void setAuto_subject(String auto_subject) {
                this.auto_subject = auto_subject;
            }

            public double getCoin() {
                return coin;
            }

            public void setCoin(double coin) {
                this.coin = coin;
            }

            public int getDeadline() {
                return deadline;
            }

            public void setDeadline(int deadline) {
                this.deadline = deadline;
            }

            public String getEntity_picture() {
                return entity_picture;
            }

            public void setEntity_picture(String entity_picture) {
                this.entity_picture = entity_picture;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPicture_title() {
                return picture_title;
            }

            public void setPicture_title(String picture_title) {
                this.picture_title = picture_title;
            }

            public double getPrivilege() {
                return privilege;
            }

            public void setPrivilege(double privilege) {
                this.privilege = privilege;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public Object getSetprice() {
                return setprice;
            }

            public void setSetprice(Object setprice) {
                this.setprice = setprice;
            }

            public String getSetprice_apk_big_prcture() {
                return setprice_apk_big_prcture;
            }

            public void setSetprice_apk_big_prcture(String setprice_apk_big_prcture) {
                this.setprice_apk_big_prcture = setprice_apk_big_prcture;
            }

            public String getSetprice_apk_name() {
                return setprice_apk_name;
            }

            public void setSetprice_apk_name(String setprice_apk_name) {
                this.setprice_apk_name = setprice_apk_name;
            }

            public String getSetprice_apk_small_prcture() {
                return setprice_apk_small_prcture;
            }

            public void setSetprice_apk_small_prcture(String setprice_apk_small_prcture) {
                this.setprice_apk_small_prcture = setprice_apk_small_prcture;
            }
        }
    }
}
