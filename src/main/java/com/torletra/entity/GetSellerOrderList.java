/*
 * Response that adds a list of SellerOrderList entries to the inherited code and msg; getOrders
 * returns the stored reference, which is null until set.
 */
package com.torletra.entity;

import com.torletra.entity.bean.SellerOrderList;

import java.util.List;

public class GetSellerOrderList extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<SellerOrderList> orders;

	public List<SellerOrderList> getOrders() {
		return orders;
	}

	public void setOrders(List<SellerOrderList> orders) {
		this.orders = orders;
	}

}
