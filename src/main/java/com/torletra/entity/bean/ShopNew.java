/*
 * Holds one shop as listed near a position, as a serializable bean of plain getters and setters.
 * Next to the contact fields it holds visit and sale counts, a distance string and the coordinates
 * xzb/yzb.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class ShopNew implements Serializable {

	private static final long serialVersionUID = 1L;

	int shop_id;
	String shop_name;
	String shop_photo;
	String shop_phone;
	String shop_address;
	/**
	 * The counts are ints and read as 0 when never set.
	 */
	int visit_count;
	int sale_count;
	/**
	 * distance is stored as given; this class does not compute it from xzb/yzb.
	 */
	String distance;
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

	public int getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(int visit_count) {
		this.visit_count = visit_count;
	}

	public int getSale_count() {
		return sale_count;
	}

	public void setSale_count(int sale_count) {
		this.sale_count = sale_count;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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
