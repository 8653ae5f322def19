/*
 * Serializable record of one shop's id and name plus three int coupon counts, with plain getters
 * and setters and no logic.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Cupon implements Serializable {

	private static final long serialVersionUID = 1L;
	
	int shop_id;
	String shop_name;
	/**
	 * The three counts are independent ints defaulting to 0; no code here keeps them consistent
	 * with each other or keeps them from going negative.
	 */
	int can_use_coupon_sum;
	int get_coupon_sum;
	int used_coupon_sum;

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

	public int getCan_use_coupon_sum() {
		return can_use_coupon_sum;
	}

	public void setCan_use_coupon_sum(int can_use_coupon_sum) {
		this.can_use_coupon_sum = can_use_coupon_sum;
	}

	public int getGet_coupon_sum() {
		return get_coupon_sum;
	}

	public void setGet_coupon_sum(int get_coupon_sum) {
		this.get_coupon_sum = get_coupon_sum;
	}

	public int getUsed_coupon_sum() {
		return used_coupon_sum;
	}

	public void setUsed_coupon_sum(int used_coupon_sum) {
		this.used_coupon_sum = used_coupon_sum;
	}
	
}
