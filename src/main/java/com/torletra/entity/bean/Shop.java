/*
 * Holds one shop's id, name, photo, phone, address, type and coordinates xzb/yzb as a serializable
 * bean of plain getters and setters. No field is validated or derived.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Shop implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * shop_id is an int, so an unset shop reads as 0.
	 */
	int shop_id;
	String shop_name;
	String shop_photo;
	String shop_phone;
	String shop_address;
	String shop_type;
	/**
	 * The coordinates are strings; any distance or map use must parse them first.
	 */
	String xzb;
	String yzb;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_photo() {
		return shop_photo;
	}

	public void setShop_photo(String shop_photo) {
		this.shop_photo = shop_photo;
	}

	public String getShop_phone() {
		return shop_phone;
	}

	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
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
