/*
 * Carries one product's display and pricing fields as text, except the int testid, plus a nested
 * SetPice, and every accessor just stores or returns its field. It implements Serializable, so it
 * can go through Java serialization together with its SetPice. Its toString lists every field in
 * declaration order.
 */
package com.priritro.payment.pojo;

import java.io.Serializable;

public class SetPriceApk implements Serializable {
    /**
     * With a fixed serialVersionUID, Java serialization compares only this number and not a hash
     * of the class shape, so adding a field still lets older bytes deserialize, with the new field
     * left at its default.
     */
    private static final long serialVersionUID = 1L;
    /**
     * SetPice is serializable too, so serializing this object keeps setprice.
     */
    private SetPice setprice;
    private String id;
    private String setprice_apk_name;
    private String entity_picture;
    private String setprice_apk_big_prcture;

    private String setprice_apk_small_prcture;


    /**
     * coin, privilege and deadline are text here, so any arithmetic on them needs parsing first,
     * e.g. Double.parseDouble("12.5"), which throws NumberFormatException for text like "abc" and
     * NullPointerException while the field is still null.
     */
    private String coin;

    private String privilege;

    private String deadline;

    private String auto_grade;
    private String auto_subject;

    /**
     * The only int field, so an unset testid reads as 0 rather than null, and toString prints it
     * without quotes.
     */
    private int testid;

    private String product_type;


    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public int getTestid() {
        return testid;
    }

    public void setTestid(int testid) {
        this.testid = testid;
    }

    public SetPice getSetprice() {
        return setprice;
    }

    public void setSetprice(SetPice setprice) {
        this.setprice = setprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSetprice_apk_name() {
        return setprice_apk_name;
    }

    public void setSetprice_apk_name(String setprice_apk_name) {
        this.setprice_apk_name = setprice_apk_name;
    }

    public String getEntity_picture() {
        return entity_picture;
    }

    public void setEntity_picture(String entity_picture) {
        this.entity_picture = entity_picture;
    }

    public String getSetprice_apk_big_prcture() {
        return setprice_apk_big_prcture;
    }

    public void setSetprice_apk_big_prcture(String setprice_apk_big_prcture) {
        this.setprice_apk_big_prcture = setprice_apk_big_prcture;
    }

    public String getSetprice_apk_small_prcture() {
        return setprice_apk_small_prcture;
    }

    public void setSetprice_apk_small_prcture(String setprice_apk_small_prcture) {
        this.setprice_apk_small_prcture = setprice_apk_small_prcture;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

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

    /**
     * String fields print wrapped in single quotes, and null ones as 'null', while setprice goes
     * through SetPice.toString, e.g. setprice=ProductRes [entity_picture=a.png].
     */
    @Override
    public String toString() {
        return "SetPriceApk{" +
                "setprice=" + setprice +
                ", id='" + id + '\'' +
                ", setprice_apk_name='" + setprice_apk_name + '\'' +
                ", entity_picture='" + entity_picture + '\'' +
                ", setprice_apk_big_prcture='" + setprice_apk_big_prcture + '\'' +
                ", setprice_apk_small_prcture='" + setprice_apk_small_prcture + '\'' +
                ", coin='" + coin + '\'' +
                ", privilege='" + privilege + '\'' +
                ", deadline='" + deadline + '\'' +
                ", auto_grade='" + auto_grade + '\'' +
                ", auto_subject='" + auto_subject + '\'' +
                ", testid=" + testid +
                ", product_type='" + product_type + '\'' +
                '}';
    }
}
