/*
 * Groups three strings, mobile, check_code and passwd, into one Serializable object. The setters
 * accept any value, including null or empty, and nothing checks them.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class BuyerSignUp implements Serializable {
	private static final long serialVersionUID = 1L;

	String mobile;
	String check_code;
	String passwd;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCheck_code() {
		return check_code;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

}
