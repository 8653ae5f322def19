/*
 * Adds one ChatToken to ResponseBean; it stays null until setToken stores the given reference.
 */
package com.torletra.entity;

public class RequestChatToken extends ResponseBean {

	private static final long serialVersionUID = 1L;

	ChatToken token;

	public ChatToken getToken() {
		return token;
	}

	public void setToken(ChatToken token) {
		this.token = token;
	}

}
