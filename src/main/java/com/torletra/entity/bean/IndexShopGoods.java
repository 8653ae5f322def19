/*
 * Extends Shop with a list of MostDiscountGoods and a distance string, each with a getter and
 * setter.
 */
package com.torletra.entity.bean;

import java.util.List;

public class IndexShopGoods extends Shop {

	/**
	 * Declared on this subclass independently of Shop.
	 */
	private static final long serialVersionUID = 1L;
	List<MostDiscountGoods> most_discount_goods;
	/**
	 * distance is a String that starts null; any numeric use needs parsing by the caller.
	 */
	String distance;
	
	public List<MostDiscountGoods> getMost_discount_goods() {
		return most_discount_goods;
	}

	public void setMost_discount_goods(List<MostDiscountGoods> most_discount_goods) {
		this.most_discount_goods = most_discount_goods;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
