/*
 * A ResponseBean that also carries an access token string and an integer expires value, with plain
 * getters and setters.
 */
package com.torletra.entity;

public class AccessToken extends ResponseBean {

	private static final long serialVersionUID = 1L;

	String access_token;
	int expires;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public int getExpires() {
		return expires;
	}

	public void setExpires(int expires) {
		this.expires = expires;
	}

}
