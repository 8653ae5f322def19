/*
 * Response holding OrderPreview entries in orders. The stored list is shared with the caller that
 * set it.
 */
package com.torletra.entity;

import com.torletra.entity.bean.OrderPreview;

import java.util.List;

public class PayCharge extends ResponseBean {

	private static final long serialVersionUID = 1L;
	List<OrderPreview> orders;

    public List<OrderPreview> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderPreview> orders) {
        this.orders = orders;
    }
	
}
