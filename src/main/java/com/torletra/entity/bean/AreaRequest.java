/*
 * Serializable holder for one area_name string, null until set, with a plain getter and setter.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class AreaRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	String area_name;

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
