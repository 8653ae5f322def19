/*
 * Serializable holder of one mobile String, which stays null until setMobile is called and is
 * stored without any format check.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

/**
 * 用户手机
 * 
 */
public class Mobile implements Serializable {

	private static final long serialVersionUID = 1L;

	String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
