/*
 * Serializable holder of one int shop_id, reading 0 until set; RequestGoodsDiscount extends it.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class ShopId implements Serializable {

	private static final long serialVersionUID = 1L;

	int shop_id;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

}
