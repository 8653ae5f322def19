/*
 * Serializable request of three strings, access_token, client_id and type, each null until set and
 * stored as given without checks.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class AccessTokenRefreshRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The token is held as a plain String field, so it stays in memory and appears in any
	 * serialized form of the object.
	 */
	String access_token;
	String client_id;
	String type;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
