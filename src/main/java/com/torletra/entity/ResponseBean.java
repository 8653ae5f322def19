/*
 * Base for the responses: an int code and a String msg, both package-private so that subclasses in
 * this package can read them directly.
 */
package com.torletra.entity;

import java.io.Serializable;

public class ResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when never set.
	 */
	int code;
	String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
