/*
 * Response that adds a list of GoodsSeller entries to ResponseBean's code and msg; the stored list
 * is the same object passed to setGoods.
 */
package com.torletra.entity;

import com.torletra.entity.bean.GoodsSeller;

import java.util.List;

public class GetSellerGoodsList extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<GoodsSeller> goods;

	public List<GoodsSeller> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsSeller> goods) {
		this.goods = goods;
	}

}
