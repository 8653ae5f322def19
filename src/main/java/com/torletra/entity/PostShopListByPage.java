/*
 * Response that carries a list of ShopNew entries and an int total_count beside the inherited code
 * and msg.
 */
package com.torletra.entity;

import com.torletra.entity.bean.ShopNew;

import java.util.List;

public class PostShopListByPage extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<ShopNew> shops;
	/**
	 * Kept apart from the size of shops; nothing here keeps the two in step, and it reads 0 if
	 * never set.
	 */
	int total_count;

	public List<ShopNew> getShops() {
		return shops;
	}

	public void setShops(List<ShopNew> shops) {
		this.shops = shops;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

}
