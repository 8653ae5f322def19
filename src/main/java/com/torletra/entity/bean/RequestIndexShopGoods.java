/*
 * Carries a request for a page of shop goods as a serializable bean with plain accessors. It holds
 * paging values, the coordinate pairs xzb/yzb and mktxzb/mktyzb, and a buyer id.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class RequestIndexShopGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	int page;
	int page_size;
	String xzb;
	String yzb;
	String mktxzb;
	String mktyzb;
	/**
	 * buyer_id is an int, so an unset buyer reads as 0 rather than null.
	 */
	int buyer_id;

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

	public String getXzb() {
		return xzb;
	}

	public void setXzb(String xzb) {
		this.xzb = xzb;
	}

	public String getYzb() {
		return yzb;
	}

	public void setYzb(String yzb) {
		this.yzb = yzb;
	}

	public String getMktxzb() {
		return mktxzb;
	}

	public void setMktxzb(String mktxzb) {
		this.mktxzb = mktxzb;
	}

	public String getMktyzb() {
		return mktyzb;
	}

	public void setMktyzb(String mktyzb) {
		this.mktyzb = mktyzb;
	}

	public int getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(int buyer_id) {
		this.buyer_id = buyer_id;
	}

}
