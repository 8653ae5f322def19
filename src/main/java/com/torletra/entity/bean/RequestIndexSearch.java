/*
 * Carries a keyword search as a serializable bean with plain accessors. It holds the key words,
 * paging through page and page_size, a sort key order_by, and the coordinate pairs xzb/yzb and
 * mktxzb/mktyzb.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class RequestIndexSearch implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * key_words is stored as given, with no trimming, null check or length limit.
	 */
	String key_words;
	int page;
	int page_size;
	String order_by;
	String xzb;
	String yzb;
	String mktxzb;
	String mktyzb;

	public String getKey_words() {
		return key_words;
	}

	public void setKey_words(String key_words) {
		this.key_words = key_words;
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

	public String getOrder_by() {
		return order_by;
	}

	public void setOrder_by(String order_by) {
		this.order_by = order_by;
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

}
