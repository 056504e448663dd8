/*
 * Holds one subject entry as a plain mutable bean: three btn_ strings, category and kind strings,
 * grade, subject and teacher text, a link rule, two pictures, two ids, a title and two int fields.
 * It is not Serializable and defines no toString, equals or hashCode. Instances therefore compare
 * by identity and print as the Object default.
 */
package com.priritro.appstore.pojo;

public class PreparatorySubjectEntity {

	private String btn_current;
	private String btn_default;
	private String btn_focused;
	private String categorykind;
	/**
	 * A primitive int, so an unset order reads as 0 and cannot be told apart from an explicit 0.
	 * Several unset entries would all tie at 0.
	 */
	private int displayorder;
	/**
	 * entityId and recommendId are separate strings; no link between them is enforced.
	 */
	private String entityId;
	private String entitygrade;
	private String entitysubject;
	private String entityteacher;
	/**
	 * Also a primitive int defaulting to 0. Any int is accepted, with no restriction to 0 and 1.
	 */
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
