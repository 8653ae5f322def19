/*
 * Extends ResponseBean with a single auth_code string, read and written through plain accessors.
 */
package com.torletra.entity;

public class AuthorizationCode extends ResponseBean {
String auth_code;
	private static final long serialVersionUID = 1L;

public String getAuth_code() {
	return auth_code;
}

public void setAuth_code(String auth_code) {
	this.auth_code = auth_code;
}
}
