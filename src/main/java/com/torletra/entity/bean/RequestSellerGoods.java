/*
 * Carries page, page_size and a sort key order_by for a seller's goods listing, as a serializable
 * bean with plain accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class RequestSellerGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	int page;
	int page_size;
	String order_by;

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

	public String getOrder_by() {
		return order_by;
	}

	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}

}
