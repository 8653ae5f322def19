/*
 * Response whose payload is a list of Goods_Detail entries beside the inherited code and msg, held
 * by reference and null until set.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Goods_Detail;

import java.util.List;

public class GetShopGoodsDetail extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<Goods_Detail> goods_detail;

	public List<Goods_Detail> getGoods_detail() {
		return goods_detail;
	}

	public void setGoods_detail(List<Goods_Detail> goods_detail) {
		this.goods_detail = goods_detail;
	}

}
