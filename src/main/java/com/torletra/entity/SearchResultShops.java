/*
 * Response that adds a list of Shop entries to the inherited code and msg, kept by reference.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Shop;

import java.util.List;

public class SearchResultShops extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<Shop> shops;

	public List<Shop> getShops() {
		return shops;
	}

	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}

}
