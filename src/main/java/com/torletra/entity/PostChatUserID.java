/*
 * Response that adds one userId string to the inherited code and msg fields.
 */
package com.torletra.entity;

public class PostChatUserID extends ResponseBean {

	private static final long serialVersionUID = 1L;

	String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
