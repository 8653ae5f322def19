/*
 * Response holding ShopGoodsType entries in shop_goods_type_child. The setter and getter share one
 * list reference, and the field stays null until set.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopGoodsType;

import java.util.List;

public class PostSellerShopGoodsTypeChild extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	List<ShopGoodsType> shop_goods_type_child;

    public List<ShopGoodsType> getShop_goods_type_child() {
        return shop_goods_type_child;
    }

    public void setShop_goods_type_child(List<ShopGoodsType> shop_goods_type_child) {
        this.shop_goods_type_child = shop_goods_type_child;
    }

}
