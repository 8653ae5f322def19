/*
 * Adds an OrderPreview list to ResponseBean; the list stays null until the setter stores the
 * caller's reference without copying it.
 */
package com.torletra.entity;

import com.torletra.entity.bean.OrderPreview;

import java.util.List;

public class PreviewOrders extends ResponseBean {

	private static final long serialVersionUID = 1L;
	List<OrderPreview> orders;

	public List<OrderPreview> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderPreview> orders) {
		this.orders = orders;
	}

}
