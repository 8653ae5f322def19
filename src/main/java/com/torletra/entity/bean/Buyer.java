/*
 * Serializable pair of strings, account and email, stored as given with no format check on email.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Buyer implements Serializable {

	private static final long serialVersionUID = 1L;

	String account;
	String email;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
