/*
 * Response that adds a list of OrderList entries to the inherited code and msg; the list is null
 * until it is set.
 */
package com.torletra.entity;

import com.torletra.entity.bean.OrderList;

import java.util.List;

public class GetOrderList extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<OrderList> orders;

	public List<OrderList> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderList> orders) {
		this.orders = orders;
	}

}
