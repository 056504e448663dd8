/*
 * Holds share details as a plain bean: a number, head image URL, nickname and share URL, plus
 * total and remaining learn-coin amounts. It is not Serializable.
 */
package com.priritro.appstore.pojo;

public class Share {
	
	private String number;
	
	private String headimgurl;
	
	private String nickname;
	
	/**
	 * Float fields default to 0.0 and store approximations, so a value such as 0.1 is not exact
	 * and sums of many amounts can drift.
	 */
	private float total_learn_coin;
	
	private float surplus_learn_coin;
	
	private String shareUrl;

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	

	public float getSurplus_learn_coin() {
		return surplus_learn_coin;
	}

	public void setSurplus_learn_coin(float surplus_learn_coin) {
		this.surplus_learn_coin = surplus_learn_coin;
	}

	public float getTotal_learn_coin() {
		return total_learn_coin;
	}

	public void setTotal_learn_coin(float total_learn_coin) {
		this.total_learn_coin = total_learn_coin;
	}

	/**
	 * Includes all six fields; floats print through Float.toString, so 12 appears as 12.0.
	 */
	@Override
	public String toString() {
		return "Share [headimgurl=" + headimgurl + ", nickname=" + nickname + ", number=" + number + ", shareUrl="
				+ shareUrl + ", surplus_learn_coin=" + surplus_learn_coin + ", total_learn_coin=" + total_learn_coin
				+ "]";
	}

}
