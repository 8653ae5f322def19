/*
 * Serializable holder for a single bar_code string, which stays null until the setter is called.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class BarCode implements Serializable {

	private static final long serialVersionUID = 1L;

	String bar_code;

	public String getBar_code() {
		return bar_code;
	}

	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}
}
