/*
 * Serializable request that holds five strings and one int, account_type, which a caller fills
 * through setters; nothing here checks that any particular combination of fields is present.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class AccessTokenRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	String type;
	String auth_code;
	String account;
	/**
	 * Stored as plain text and written into the serialized form like every other non-transient
	 * field.
	 */
	String pass_code;
	/**
	 * The only numeric field; it reads 0 when never set, which cannot be told apart from an
	 * explicit 0.
	 */
	int account_type;
	String client_id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPass_code() {
		return pass_code;
	}

	public void setPass_code(String pass_code) {
		this.pass_code = pass_code;
	}

	public int getAccount_type() {
		return account_type;
	}

	public void setAccount_type(int account_type) {
		this.account_type = account_type;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

}
