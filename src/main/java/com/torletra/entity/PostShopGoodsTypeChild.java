/*
 * Adds a ShopGoodsType list to ResponseBean. It has the same element type as the root and parent
 * holders but its own field name.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopGoodsType;

import java.util.List;

public class PostShopGoodsTypeChild extends ResponseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts null; the setter keeps the caller's list without copying it.
	 */
	List<ShopGoodsType> shop_goods_type_child;

	public List<ShopGoodsType> getShop_goods_type_child() {
		return shop_goods_type_child;
	}

	public void setShop_goods_type_child(List<ShopGoodsType> shop_goods_type_child) {
		this.shop_goods_type_child = shop_goods_type_child;
	}

}
