/*
 * Carries one product's entity id and name with its coin, discount, privilege and deadline values
 * as a serializable bean of plain strings.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class ProductVo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * coin and discount are stored as text, so callers must parse them before any arithmetic; a
	 * malformed value only fails at that point.
	 */
	private String coin;

	private String discount;

	private String entityid;

	private String entityname;

	private String privilege;

	private String deadline;

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getEntityid() {
		return entityid;
	}

	public void setEntityid(String entityid) {
		this.entityid = entityid;
	}

	public String getEntityname() {
		return entityname;
	}

	public void setEntityname(String entityname) {
		this.entityname = entityname;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	


}
