/*
 * Adds a ShopGoodsType list to ResponseBean under the field name shop_goods_type_parent, read and
 * written by one getter and setter.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopGoodsType;

import java.util.List;

public class PostShopGoodsTypeParent extends ResponseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts null; the setter keeps the caller's list, not a copy.
	 */
	List<ShopGoodsType> shop_goods_type_parent;

	public List<ShopGoodsType> getShop_goods_type_parent() {
		return shop_goods_type_parent;
	}

	public void setShop_goods_type_parent(List<ShopGoodsType> shop_goods_type_parent) {
		this.shop_goods_type_parent = shop_goods_type_parent;
	}

}
