/*
 * Sorting request that inherits shop_id from ShopId and adds an order_by key.
 */
package com.torletra.entity.bean;

public class RequestGoodsDiscount extends ShopId {

	private static final long serialVersionUID = 1L;

	public static final String ORDER_SALE_ASC = "saleasc";
	public static final String ORDER_SALE_DESC = "saledesc";
	public static final String ORDER_PRICE_ASC = "priceasc";
	public static final String ORDER_PRICE_DESC = "pricedesc";

	String order_by; // 排序方式：saleasc,按销量升序；saledesc,按销量降序；priceasc,按价格升序；pricedesc,按价格降序。

	public String getOrder_by() {
		return order_by;
	}

	/**
	 * Stores any string, including null; nothing checks it against the four constants.
	 */
	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}
}
