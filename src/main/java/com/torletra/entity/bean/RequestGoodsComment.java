/*
 * Carries a goods id with page and page_size for a comment listing, as a serializable bean with
 * plain accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class RequestGoodsComment implements Serializable {

	private static final long serialVersionUID = 1L;

	int goods_id;
	/**
	 * Unset ints read as 0.
	 */
	int page;
	int page_size;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

}
