/*
 * Response wrapping one ShopInfo in shop_info, assigned and read directly by reference.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopInfo;

public class PostSellerInfo extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	ShopInfo shop_info;

    public ShopInfo getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfo shop_info) {
        this.shop_info = shop_info;
    }
    
}
