/*
 * Pairs an image path with a boolean flag and an int count. The constructor sets all three
 * together, and the setters can change them afterwards.
 */
package com.priritro.appstore.pojo;

public class EnglishSubject {
	private String image;//图片的路径
	private boolean isType;//是否是主试卷
	private int num;//试卷所占证书

	public EnglishSubject(String image, boolean isType, int num) {
		super();
		this.image = image;
		this.isType = isType;
		this.num = num;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * The boolean accessors follow the is-prefix form, so the flag is read with isType() and
	 * written with setType().
	 */
	public boolean isType() {
		return isType;
	}

	public void setType(boolean isType) {
		this.isType = isType;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
