/*
 * Holds one goods category, its id, name and owning shop id, as a serializable bean with plain
 * accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class ShopGoodsType implements Serializable {

	private static final long serialVersionUID = 1L;

	int goods_type_id;
	String goods_type_name;
	int shop_id;

	public int getGoods_type_id() {
		return goods_type_id;
	}

	public void setGoods_type_id(int goods_type_id) {
		this.goods_type_id = goods_type_id;
	}

	public String getGoods_type_name() {
		return goods_type_name;
	}

	public void setGoods_type_name(String goods_type_name) {
		this.goods_type_name = goods_type_name;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

}
