/*
 * Serializable comment on an order: order_no and content strings with int level and shop_id.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class OrderComments implements Serializable {

	private static final long serialVersionUID = 1L;

	String order_no;
	String content;
	/**
	 * Reads 0 when never set; no range is enforced on it.
	 */
	int level;
	int shop_id;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

}
