/*
 * Holds a user's profile values as eight strings with plain accessors, plus a toString that prints
 * them all. No field is parsed or validated, so dates, flags and phone numbers stay exactly as
 * supplied.
 */
package com.priritro.appstore.pojo;

public class User {
    /**
     * uCode, pName, pEndTime and uPhoneNum start with a single lower-case letter followed by an
     * upper-case one; their accessors keep that lower-case letter, e.g. getuCode, so JavaBeans
     * introspection reports the property as uCode.
     */
    private String uCode;
    private String pName;
    /**
     * pEndTime is stored as text; nothing here converts or compares it as a date.
     */
    private String pEndTime;
    private String uPhoneNum;
    /**
     * is_order is a string, not a boolean, so any text may be stored and no true/false
     * normalisation happens.
     */
    private String is_order;
    private String bg_pic;
    private String privilege;
    private String market_type;

    /**
     * Prints every field in declaration order with each value in single quotes; a null field
     * prints as the word null inside the quotes, e.g. uCode='null'.
     */
    @Override
    public String toString() {
        return "User{" +
                "uCode='" + uCode + '\'' +
                ", pName='" + pName + '\'' +
                ", pEndTime='" + pEndTime + '\'' +
                ", uPhoneNum='" + uPhoneNum + '\'' +
                ", is_order='" + is_order + '\'' +
                ", bg_pic='" + bg_pic + '\'' +
                ", privilege='" + privilege + '\'' +
                ", market_type='" + market_type + '\'' +
                '}';
    }

    public String getuCode() {
        return uCode;
    }

    public void setuCode(String uCode) {
        this.uCode = uCode;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpEndTime() {
        return pEndTime;
    }

    public void setpEndTime(String pEndTime) {
        this.pEndTime = pEndTime;
    }

    public String getuPhoneNum() {
        return uPhoneNum;
    }

    public void setuPhoneNum(String uPhoneNum) {
        this.uPhoneNum = uPhoneNum;
    }

    public String getIs_order() {
        return is_order;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
    }

    public String getBg_pic() {
        return bg_pic;
    }

    public void setBg_pic(String bg_pic) {
        this.bg_pic = bg_pic;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getMarket_type() {
        return market_type;
    }

    public void setMarket_type(String market_type) {
        this.market_type = market_type;
    }
}
