/*
 * Carries a goods id, a quantity and a selection flag for adding goods to a cart, as a
 * serializable bean with plain accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class RequestAddToCart implements Serializable {

	/**
	 * Fixed version id, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	int goods_id;
	int quantity;
	String is_selected;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getIs_selected() {
		return is_selected;
	}

	public void setIs_selected(String is_selected) {
		this.is_selected = is_selected;
	}

}
