/*
 * Serializable area record: an int id, a name, and three strings sort, xzb and yzb, all stored as
 * given.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	int area_id;
	String area_name;
	/**
	 * sort is a String, so comparing two values as text puts "10" before "9"; parse it first to
	 * get numeric order.
	 */
	String sort;
	String xzb;
	String yzb;

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getXzb() {
		return xzb;
	}

	public void setXzb(String xzb) {
		this.xzb = xzb;
	}

	public String getYzb() {
		return yzb;
	}

	public void setYzb(String yzb) {
		this.yzb = yzb;
	}

}
