/*
 * Serializable shop member record: buyer_id and shop_id ints plus strings for buyer name,
 * create_time, sale_money, remark and level.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Member implements Serializable {

	private static final long serialVersionUID = 1L;

	int buyer_id;
	int shop_id;
	String buyer_name;
	/**
	 * create_time is text; nothing here parses it or fixes its format.
	 */
	String create_time;
	/**
	 * sale_money is text and must be parsed before it can be summed.
	 */
	String sale_money;
	String remark;
	/**
	 * level is a String here while Comment and OrderComments hold level as an int, so the two
	 * cannot be compared without parsing.
	 */
	String level;

	public int getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(int buyer_id) {
		this.buyer_id = buyer_id;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getSale_money() {
		return sale_money;
	}

	public void setSale_money(String sale_money) {
		this.sale_money = sale_money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
