/*
 * Response that adds a list of GoodsInfo entries to the inherited code and msg, null until
 * setGoods is called.
 */
package com.torletra.entity;

import com.torletra.entity.bean.GoodsInfo;

import java.util.List;

public class PostShopNewArrival extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<GoodsInfo> goods;

	public List<GoodsInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsInfo> goods) {
		this.goods = goods;
	}

}
