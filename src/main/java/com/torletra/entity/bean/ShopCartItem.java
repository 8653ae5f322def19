/*
 * Groups a shop's id and name with the list of Goods chosen from it, as a serializable bean with
 * plain accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCartItem implements Serializable {

	private static final long serialVersionUID = 1L;

	int shop_id;
	String shop_name;
	List<Goods> goods;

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

	public List<Goods> getGoods() {
		return goods;
	}

	/**
	 * The given list reference is stored, so later changes to that list show through getGoods.
	 */
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

}
