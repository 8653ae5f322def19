/*
 * Serializable holder of one int message_id, exposed through a plain getter and setter; an unset
 * value reads as 0.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class MessageId implements Serializable {

	private static final long serialVersionUID = 1L;

	int message_id;

	public int getMessage_id() {
		return message_id;
	}

	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}
}
