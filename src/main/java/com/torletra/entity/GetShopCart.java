/*
 * Response holding ShopCartItem entries in shopcarts. It stays null until set, and the caller's
 * list is kept, not copied.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopCartItem;

import java.util.List;

public class GetShopCart extends ResponseBean {

	private static final long serialVersionUID = 1L;
	List<ShopCartItem> shopcarts;

    public List<ShopCartItem> getShopcarts() {
        return shopcarts;
    }

    public void setShopcarts(List<ShopCartItem> shopcarts) {
        this.shopcarts = shopcarts;
    }
	
}
