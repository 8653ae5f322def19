/*
 * Carries key words, page and page_size, and a shop_type string for a search, as a serializable
 * bean with plain accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class SearchPara implements Serializable {

	private static final long serialVersionUID = 1L;

	String key_words;
	/**
	 * page and page_size read as 0 until set.
	 */
	int page;
	int page_size;
	String shop_type;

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

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

}
