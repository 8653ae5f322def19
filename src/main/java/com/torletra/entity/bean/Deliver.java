/*
 * Serializable record of an int id plus buyer_name, phone, delivery_money and remark strings.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Deliver implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when never set.
	 */
	int id;
	String buyer_name;
	String phone;
	/**
	 * The amount is held as text; parse it before doing arithmetic, since no numeric form is kept
	 * here.
	 */
	String delivery_money;
	String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDelivery_money() {
		return delivery_money;
	}

	public void setDelivery_money(String delivery_money) {
		this.delivery_money = delivery_money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
