/*
 * Response holding a list of GetOrderList objects in order_detail. The list reference is stored
 * and returned uncopied.
 */
package com.torletra.entity;

import java.util.List;

public class PostOrderDetail extends ResponseBean {

	private static final long serialVersionUID = 1L;
	List<GetOrderList> order_detail;

    public List<GetOrderList> getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(List<GetOrderList> order_detail) {
        this.order_detail = order_detail;
    }

}
