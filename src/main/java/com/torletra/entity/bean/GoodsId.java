/*
 * Serializable holder for one int goods_id, which reads 0 rather than null until set.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class GoodsId implements Serializable {

	private static final long serialVersionUID = 1L;
	
	int goods_id;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

}
