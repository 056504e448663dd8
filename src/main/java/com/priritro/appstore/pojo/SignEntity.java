/*
 * Holds a sign record as a plain bean: start and end time strings and int counters for remaining
 * days, signed days and a sign flag.
 */
package com.priritro.appstore.pojo;

public class SignEntity {
	private String endtime;
	/**
	 * All three ints default to 0, and no relation between them is enforced, such as sign_day plus
	 * remnant_day.
	 */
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
	public int  getSign_day() {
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
