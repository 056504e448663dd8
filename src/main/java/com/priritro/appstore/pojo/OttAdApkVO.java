/*
 * Carries one advertisement record as a serializable bean of independent fields. It holds title,
 * picture and video references, four time strings, ordering and publish values, and four button
 * slots. Each slot has a picture, kind, var and goods field. Every accessor only reads or writes
 * its own field, with no validation or cross-field checks. toString flattens the values into one
 * line for logging.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class OttAdApkVO implements Serializable {
	/**
	 * The fixed value keeps older serialized streams readable after fields are added. Fields
	 * absent from such a stream come back as null. Deserialization does not run this class's field
	 * initializers, so publish_state is then null rather than 0.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	private String ad_id;
	
	private String title;
	
	private String ad_picture;
	
	/**
	 * Start and end times are free-form strings. Nothing here parses them or checks that start
	 * precedes end, so any format the producer uses passes through unchanged.
	 */
	private String start_time;
	
	private String end_time;
	
	/**
	 * The popup window is held apart from start_time and end_time and is never checked against
	 * them.
	 */
	private String popup_starttime;
	
	private String popup_endtime;
	
	/**
	 * No default, so it stays null until set; unboxing it into an int before then throws
	 * NullPointerException.
	 */
	private Integer display_order;
	
	/**
	 * Reads 0 on a newly constructed object. setPublish_state accepts null, though, so readers
	 * should not assume a non-null value.
	 */
	private Integer publish_state=0;
	
	/**
	 * channel_type, apk_type and ad_id are the fields OttAdVO lacks; the rest of the layout
	 * matches it.
	 */
	private String channel_type;
	
	private String apk_type;
	
	private String ad_video;
	
	private String created_time;
	
    /**
     * Each of the four button slots repeats the same picture, kind, var and goods fields. Each
     * kind is a nullable Integer, like display_order.
     */
    private String  button01_pic;

    private Integer  button01_kind;

    private String  button01_var;

    private String  button01_goods;

    private String  button02_pic ;

    private Integer button02_kind;

    private String  button02_var;

    private String  button02_goods;

    private String  button03_pic;

    private Integer  button03_kind;

    private String  button03_var;

    private String  button03_goods;

    private String  button04_pic;

    private Integer  button04_kind;

    /**
     * Unlike the other three slots, this field and its accessors use camel case, so the bean
     * property is named button04Var. Anything that binds by property name has to use that
     * spelling, not button04_var.
     */
    private String  button04Var;

    private String  button04_goods;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAd_picture() {
		return ad_picture;
	}

	public void setAd_picture(String ad_picture) {
		this.ad_picture = ad_picture;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getPopup_starttime() {
		return popup_starttime;
	}

	public void setPopup_starttime(String popup_starttime) {
		this.popup_starttime = popup_starttime;
	}

	public String getPopup_endtime() {
		return popup_endtime;
	}

	public void setPopup_endtime(String popup_endtime) {
		this.popup_endtime = popup_endtime;
	}

	
	public Integer getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(Integer display_order) {
		this.display_order = display_order;
	}

	public Integer getPublish_state() {
		return publish_state;
	}

	public void setPublish_state(Integer publish_state) {
		this.publish_state = publish_state;
	}

	public String getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}

	public String getApk_type() {
		return apk_type;
	}

	public void setApk_type(String apk_type) {
		this.apk_type = apk_type;
	}

	public String getAd_video() {
		return ad_video;
	}

	public void setAd_video(String ad_video) {
		this.ad_video = ad_video;
	}
	
	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	
	public String getButton01_pic() {
		return button01_pic;
	}

	public void setButton01_pic(String button01_pic) {
		this.button01_pic = button01_pic;
	}

	public Integer getButton01_kind() {
		return button01_kind;
	}

	public void setButton01_kind(Integer button01_kind) {
		this.button01_kind = button01_kind;
	}

	public String getButton01_var() {
		return button01_var;
	}

	public void setButton01_var(String button01_var) {
		this.button01_var = button01_var;
	}

	public String getButton01_goods() {
		return button01_goods;
	}

	public void setButton01_goods(String button01_goods) {
		this.button01_goods = button01_goods;
	}

	public String getButton02_pic() {
		return button02_pic;
	}

	public void setButton02_pic(String button02_pic) {
		this.button02_pic = button02_pic;
	}

	public Integer getButton02_kind() {
		return button02_kind;
	}

	public void setButton02_kind(Integer button02_kind) {
		this.button02_kind = button02_kind;
	}

	public String getButton02_var() {
		return button02_var;
	}

	public void setButton02_var(String button02_var) {
		this.button02_var = button02_var;
	}

	public String getButton02_goods() {
		return button02_goods;
	}

	public void setButton02_goods(String button02_goods) {
		this.button02_goods = button02_goods;
	}

	public String getButton03_pic() {
		return button03_pic;
	}

	public void setButton03_pic(String button03_pic) {
		this.button03_pic = button03_pic;
	}

	public Integer getButton03_kind() {
		return button03_kind;
	}

	public void setButton03_kind(Integer button03_kind) {
		this.button03_kind = button03_kind;
	}

	public String getButton03_var() {
		return button03_var;
	}

	public void setButton03_var(String button03_var) {
		this.button03_var = button03_var;
	}

	public String getButton03_goods() {
		return button03_goods;
	}

	public void setButton03_goods(String button03_goods) {
		this.button03_goods = button03_goods;
	}

	public String getButton04_pic() {
		return button04_pic;
	}

	public void setButton04_pic(String button04_pic) {
		this.button04_pic = button04_pic;
	}

	public Integer getButton04_kind() {
		return button04_kind;
	}

	public void setButton04_kind(Integer button04_kind) {
		this.button04_kind = button04_kind;
	}

	public String getButton04Var() {
		return button04Var;
	}

	public void setButton04Var(String button04Var) {
		this.button04Var = button04Var;
	}

	public String getButton04_goods() {
		return button04_goods;
	}

	public void setButton04_goods(String button04_goods) {
		this.button04_goods = button04_goods;
	}
	

	/**
	 * Built by plain string concatenation, so null fields appear as the text null and nothing here
	 * throws on missing values. The prefix is OttAdApk, not the class name, which matters when
	 * searching logs.
	 */
	@Override
	public String toString() {
		return "OttAdApk [id=" + id + ", ad_id=" + ad_id + ", title=" + title + ", ad_picture=" + ad_picture
				+ ", start_time=" + start_time + ", end_time=" + end_time + ", popup_starttime=" + popup_starttime
				+ ", popup_endtime=" + popup_endtime + ", display_order=" + display_order + ", publish_state="
				+ publish_state + ", channel_type=" + channel_type + ", apk_type=" + apk_type + ", created_time="
				+ created_time + ", button01_pic=" + button01_pic + ", button01_kind=" + button01_kind
				+ ", button01_var=" + button01_var + ", button01_goods=" + button01_goods + ", button02_pic="
				+ button02_pic + ", button02_kind=" + button02_kind + ", button02_var=" + button02_var
				+ ", button02_goods=" + button02_goods + ", button03_pic=" + button03_pic + ", button03_kind="
				+ button03_kind + ", button03_var=" + button03_var + ", button03_goods=" + button03_goods
				+ ", button04_pic=" + button04_pic + ", button04_kind=" + button04_kind + ", button04Var=" + button04Var
				+ ", button04_goods=" + button04_goods + "]";
	}

}
