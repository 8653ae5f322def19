/*
 * Response that adds a list of GoodsInfoIndexSearch entries to ResponseBean's code and msg;
 * getGoods returns whatever list was last set.
 */
package com.torletra.entity;

import com.torletra.entity.bean.GoodsInfoIndexSearch;

import java.util.List;

public class PostIndexSearch extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<GoodsInfoIndexSearch> goods;

	public List<GoodsInfoIndexSearch> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsInfoIndexSearch> goods) {
		this.goods = goods;
	}

}
