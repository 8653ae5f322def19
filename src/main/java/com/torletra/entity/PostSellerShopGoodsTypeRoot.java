/*
 * Adds a ShopGoodsType list to ResponseBean, read and written through one getter and setter pair.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopGoodsType;

import java.util.List;

public class PostSellerShopGoodsTypeRoot extends ResponseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; the setter keeps the caller's list without copying it.
	 */
	List<ShopGoodsType> shop_goods_type_root;

	public List<ShopGoodsType> getShop_goods_type_root() {
		return shop_goods_type_root;
	}

	public void setShop_goods_type_root(List<ShopGoodsType> shop_goods_type_root) {
		this.shop_goods_type_root = shop_goods_type_root;
	}

}
