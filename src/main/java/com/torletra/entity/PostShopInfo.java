/*
 * Adds a single ShopNew object to ResponseBean; it stays null until setShop_info stores the given
 * reference.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopNew;

public class PostShopInfo extends ResponseBean {

	private static final long serialVersionUID = 1L;
	
	ShopNew shop_info;

	public ShopNew getShop_info() {
		return shop_info;
	}

	public void setShop_info(ShopNew shop_info) {
		this.shop_info = shop_info;
	}
}
