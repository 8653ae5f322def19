/*
 * Adds a GoodsInList list to ResponseBean. The field starts null, and the setter stores the
 * caller's list itself, not a copy.
 */
package com.torletra.entity;

import com.torletra.entity.bean.GoodsInList;

import java.util.List;

public class PostShopGoods extends ResponseBean {

	private static final long serialVersionUID = 1L;
	
	List<GoodsInList> goods;

	public List<GoodsInList> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsInList> goods) {
		this.goods = goods;
	}
}
