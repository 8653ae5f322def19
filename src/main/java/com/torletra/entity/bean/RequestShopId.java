/*
 * Carries a shop id with one coordinate pair, xzb/yzb, as a serializable bean with plain
 * accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class RequestShopId implements Serializable {

	private static final long serialVersionUID = 1L;

	int shop_id;
	String xzb;
	String yzb;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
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
