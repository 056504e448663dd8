/*
 * Carries one record that ties a user id and phone number to a card string, a prize name, picture
 * and type, a privilege string, a state code and three long timestamps. Each field has a getter
 * and setter that store and return the value unchanged, and toString renders every field for
 * logging.
 */
package com.priritro.appstore.pojo;

public class CardList {

    private String id;
    private String userid;
    /**
     * active_date, createdtime and overdue_date default to 0 when unset. Nothing here checks how
     * they are ordered relative to each other.
     */
    private long active_date;
    private String card;
    private long createdtime;
    private long overdue_date;
    private String phoneNum;
    private String privilege;
    private String prize_name;
    private String prize_pic;
    /**
     * prize_type and state default to 0, and the class defines no named values for either.
     */
    private int prize_type;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getActive_date() {
        return active_date;
    }

    public void setActive_date(long active_date) {
        this.active_date = active_date;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public long getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(long createdtime) {
        this.createdtime = createdtime;
    }

    public long getOverdue_date() {
        return overdue_date;
    }

    public void setOverdue_date(long overdue_date) {
        this.overdue_date = overdue_date;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getPrize_pic() {
        return prize_pic;
    }

    public void setPrize_pic(String prize_pic) {
        this.prize_pic = prize_pic;
    }

    public int getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(int prize_type) {
        this.prize_type = prize_type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Prints all twelve fields in declaration order, and null strings appear as "null" through
     * string concatenation. A field added later must be appended here by hand to show up.
     */
    @Override
    public String toString() {
        return "CardList [id=" + id + ", userid=" + userid + ", active_date=" + active_date + ", card=" + card + ", createdtime="
                + createdtime + ", overdue_date=" + overdue_date + ", phoneNum=" + phoneNum + ", privilege=" + privilege
                + ", prize_name=" + prize_name + ", prize_pic=" + prize_pic + ", prize_type=" + prize_type + ", state=" + state + "]";
    }

}
