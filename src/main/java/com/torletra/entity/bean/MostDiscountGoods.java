/*
 * Adds a discount String to what GoodsInfo provides; the setter stores the value as given, without
 * parsing it.
 */
package com.torletra.entity.bean;

public class MostDiscountGoods extends GoodsInfo {

	private static final long serialVersionUID = 1L;

	String discount;

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

}
