/*
 * Carries a keyword search within one shop as a serializable bean. It holds the shop id, the key
 * words, page and page_size, and a sort key.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class SearchGoodsInShopParam implements Serializable {

	private static final long serialVersionUID = 1L;

	int shop_id;
	String key_words;
	int page;
	int page_size;
	String order_by;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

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

	/**
	 * order_by can be set here, but this class gives it no getter.
	 */
	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}

}
