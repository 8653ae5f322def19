/*
 * Carries a shop id, a goods type id and a sort key for listing one shop's goods of one type, as a
 * serializable bean.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class ShopIdGoodsTypeId implements Serializable {

	private static final long serialVersionUID = 1L;

	int shop_id;
	int goods_type_id;
	String order_by;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public int getGoods_type_id() {
		return goods_type_id;
	}

	public void setGoods_type_id(int goods_type_id) {
		this.goods_type_id = goods_type_id;
	}

	public String getOrder_by() {
		return order_by;
	}

	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}

}
