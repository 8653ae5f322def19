/*
 * A serializable holder of a token string and a user id, with plain getters and setters.
 */
package com.torletra.entity;

import java.io.Serializable;

public class ChatToken implements Serializable {

	private static final long serialVersionUID = 1L;

	String token;
	String userId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
