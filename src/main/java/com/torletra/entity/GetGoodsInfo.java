/*
 * Response wrapping one GoodsInfo in goods_info. It is null until the setter assigns it.
 */
package com.torletra.entity;

import com.torletra.entity.bean.GoodsInfo;

public class GetGoodsInfo extends ResponseBean {

	private static final long serialVersionUID = 1L;
	GoodsInfo goods_info;

	public GoodsInfo getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(GoodsInfo goods_info) {
		this.goods_info = goods_info;
	}
}
