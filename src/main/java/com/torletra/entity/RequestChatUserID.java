/*
 * Serializable request that holds a user_type string and an int to_id; to_id reads 0 and user_type
 * reads null until set.
 */
package com.torletra.entity;

import java.io.Serializable;

public class RequestChatUserID implements Serializable {

	private static final long serialVersionUID = 1L;

	String user_type;
	int to_id;

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public int getTo_id() {
		return to_id;
	}

	public void setTo_id(int to_id) {
		this.to_id = to_id;
	}

}
