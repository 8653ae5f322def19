/*
 * Serializable pair of strings, order_no and channel, each null until set and stored without
 * checks.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class OrderChargeNo implements Serializable {

	private static final long serialVersionUID = 1L;

	String order_no;
	String channel;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
