/*
 * Serializable holder of one order_no String, null until set and stored exactly as given.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class OrderNo implements Serializable {

	private static final long serialVersionUID = 1L;

	String order_no;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

}
