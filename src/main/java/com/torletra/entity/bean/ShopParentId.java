/*
 * Pairs a shop id with a parent id as a serializable bean with plain accessors; unset ids read as
 * 0.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class ShopParentId implements Serializable {

	private static final long serialVersionUID = 1L;

	int shop_id;
	int parent_id;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

}
