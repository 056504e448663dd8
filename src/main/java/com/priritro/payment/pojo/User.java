/*
 * Holds five user-related strings with direct getters and setters, and a toString that prints each
 * as name='value', so an unset field shows as 'null'.
 */
package com.priritro.payment.pojo;

public class User {
    /**
     * Accessor names keep this field's lowercase first letter, as in getuCode and setuCode, so a
     * JavaBeans-style mapper sees the property as uCode.
     */
    private String uCode;

    private String pName;

    private String pEndTime;
    private String uPhoneNum;
    private String is_order;

    @Override
    public String toString() {
        return "User{" +
                "uCode='" + uCode + '\'' +
                ", pName='" + pName + '\'' +
                ", pEndTime='" + pEndTime + '\'' +
                ", uPhoneNum='" + uPhoneNum + '\'' +
                ", is_order='" + is_order + '\'' +
                '}';
    }

    public String getIs_order() {
        return is_order;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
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
}
