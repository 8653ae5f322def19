/*
 * Adds a ShopGoodsDiscount list to ResponseBean through one getter and setter pair.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopGoodsDiscount;

import java.util.List;

public class PostShopGoodsDiscount extends ResponseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts null; the setter keeps the caller's list, not a copy.
	 */
	List<ShopGoodsDiscount> discount_goods;

	public List<ShopGoodsDiscount> getDiscount_goods() {
		return discount_goods;
	}

	public void setDiscount_goods(List<ShopGoodsDiscount> discount_goods) {
		this.discount_goods = discount_goods;
	}

}
