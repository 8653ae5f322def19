/*
 * Holds the is_selected flag as a String, meant to match the SELECTED or UNSELECTED constant.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

/**
 * 是否选中推荐
 * 
 * 
 */
public class Selected implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SELECTED = "1";

	public static final String UNSELECTED = "0";

	String is_selected;

	public String getIs_selected() {
		return is_selected;
	}

	/**
	 * No check is made here, so null or any other text is stored as is.
	 */
	public void setIs_selected(String is_selected) {
		this.is_selected = is_selected;
	}

}
