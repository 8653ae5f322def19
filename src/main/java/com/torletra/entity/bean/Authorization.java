/*
 * Serializable pair of strings, type and client_id, both null until set and stored without checks.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Authorization implements Serializable {

	private static final long serialVersionUID = 1L;

	String type;
	String client_id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

}
