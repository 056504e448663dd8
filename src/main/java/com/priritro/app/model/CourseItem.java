/*
 * Serializable data holder for one course list entry: identifiers, a title, a Coursekind, grade
 * and subject, three button strings, display order, play count, grouping fields, SD and HD
 * pictures, a free flag and video item fields. Every accessor is a plain field read or write with
 * no checks or copying, so null values pass through unchanged. toString joins the fields into one
 * bracketed line.
 */
package com.priritro.app.model;

import android.annotation.SuppressLint;

import com.priritro.appstore.pojo.Coursekind;

import java.io.Serializable;

/**
 * The annotation only silences a lint check and has no effect at runtime; the class serializes
 * through Serializable.
 */
@SuppressLint("ParcelCreator")
public class CourseItem implements Serializable {

	/**
	 * A fixed version ID lets previously serialized instances still deserialize after compatible
	 * field changes, instead of failing on a recomputed ID.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String zhztinfoid;

	private String sourceid;

	// 视频名称
	private String title;

	/**
	 * As a non-transient field, the Coursekind it holds must itself be serializable, or writing a
	 * CourseItem that holds one throws NotSerializableException.
	 */
	private Coursekind coursekind;

	// 年级
	private String grade;

	// 科目
	private String subject;

	// 默认按钮
	private String btn_default;

	// 聚焦按钮
	private String btn_current;

	// 选择按钮
	private String btn_select;

	// 视频显示顺序
	private Integer displayorder = 0;

	// 视频的播放次数
	private int show_play_count;

	// 课程列表数据分组类型id
	private String list_type;

	// 课程列表数据分组内容id
	private String list_group;

	// 课程列表数据分组内容名称（展示用）
	private String group_name;

	// 课程列表数据分组描述
	private String note;
	
	/**
	 * CourseAdapter uses this SD picture only when pictureHd is null or empty.
	 */
	private String pictureSd;
	
	/**
	 * CourseAdapter prefers this over pictureSd whenever it is non-empty.
	 */
	private String pictureHd;

	// 是否免费1：免费0：收费
	private int is_free = 1;

	// 视频Item id
	private String item_id;
	// 视频Item 名称
	private String item_name;

	// 视频Item question 名称
	private String item_question_name;

	//课程详情 zhzt_coursekind_id
	private String zhzt_coursekind_id;

	public String getZhzt_coursekind_id() {
		return zhzt_coursekind_id;
	}
	public void setZhzt_coursekind_id(String zhzt_coursekind_id) {
		this.zhzt_coursekind_id = zhzt_coursekind_id;
	}

	public String getItem_question_name() { return item_question_name; }

	public void setItem_question_name(String item_question_name) {
		this.item_question_name = item_question_name;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	/**
	 * Primitive, so the play count reads 0 until it is set.
	 */
	public int getShow_play_count() {
		return show_play_count;
	}

	public void setShow_play_count(int show_play_count) {
		this.show_play_count = show_play_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPictureSd() {
		return pictureSd;
	}

	public void setPictureSd(String pictureSd) {
		this.pictureSd = pictureSd;
	}

	public String getPictureHd() {
		return pictureHd;
	}

	public void setPictureHd(String pictureHd) {
		this.pictureHd = pictureHd;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Coursekind getCoursekind() {
		return coursekind;
	}

	public void setCoursekind(Coursekind coursekind) {
		this.coursekind = coursekind;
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

	public String getBtn_default() {
		return btn_default;
	}

	public void setBtn_default(String btn_default) {
		this.btn_default = btn_default;
	}

	public String getBtn_current() {
		return btn_current;
	}

	public void setBtn_current(String btn_current) {
		this.btn_current = btn_current;
	}

	public String getBtn_select() {
		return btn_select;
	}

	public void setBtn_select(String btn_select) {
		this.btn_select = btn_select;
	}

	/**
	 * Defaults to 1, so an item whose flag is never set counts as free.
	 */
	public int getIs_free() {
		return is_free;
	}

	public void setIs_free(int is_free) {
		this.is_free = is_free;
	}

	public String getList_type() {
		return list_type;
	}

	public void setList_type(String list_type) {
		this.list_type = list_type;
	}

	public String getList_group() {
		return list_group;
	}

	public void setList_group(String list_group) {
		this.list_group = list_group;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getZhztinfoid() {
		return zhztinfoid;
	}

	public void setZhztinfoid(String zhztinfoid) {
		this.zhztinfoid = zhztinfoid;
	}

	/**
	 * Boxed and starting at 0, but the setter accepts null, and unboxing a null result into an int
	 * throws NullPointerException.
	 */
	public Integer getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(Integer displayorder) {
		this.displayorder = displayorder;
	}

	/**
	 * Null fields print as the text null, and coursekind appears through its own toString.
	 */
	@Override
	public String toString() {
		return "CourseResultRes [id=" + id + 
				", zhztinfoid=" + zhztinfoid + 
				", sourceid=" + sourceid + 
				", title=" + title + 
				", coursekind=" + coursekind + 
				", pictureSd=" + pictureSd +
				", pictureHd=" + pictureHd +
				", grade=" + grade +
				", subject=" + subject + 
				", btn_default=" + btn_default + 
				", btn_current=" + btn_current + 
				", btn_select=" + btn_select + 
				", displayorder=" + displayorder +
				", show_play_count=" + show_play_count + 
				", list_type=" + list_type +
				", list_group=" + list_group + 
				", group_name=" + group_name + 
				", note=" + note +
				", item_id=" + item_id +
				", item_name=" + item_name +
				", item_question_name=" + item_question_name +
				", is_free=" + is_free + "]";
	}
}
