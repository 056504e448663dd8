/*
 * Plain holder with start and end times kept as strings and day counts and an is_sign flag kept as
 * int. Each accessor reads or writes one field directly, with no parsing or range checks, so unset
 * ints read as 0 and unset strings as null.
 */
package com.priritro.payment.pojo;

public class SignEntity {

    private String endtime;
    private int remnant_day;
    private int sign_day;
    private String starttime;
    private int is_sign;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getRemnant_day() {
        return remnant_day;
    }

    public void setRemnant_day(int remnant_day) {
        this.remnant_day = remnant_day;
    }

    public int getSign_day() {
        return sign_day;
    }

    public void setSign_day(int sign_day) {
        this.sign_day = sign_day;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }
}
