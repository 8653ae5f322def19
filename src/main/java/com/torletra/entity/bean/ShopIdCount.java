/*
 * Request bean carrying a shop_id, a count and an order_by sort key, each set independently
 * through plain accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class ShopIdCount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Same four keys as RequestGoodsDiscount, declared again because this class does not extend
	 * ShopId; keep both sets in step.
	 */
	public static final String ORDER_SALE_ASC = "saleasc";
	public static final String ORDER_SALE_DESC = "saledesc";
	public static final String ORDER_PRICE_ASC = "priceasc";
	public static final String ORDER_PRICE_DESC = "pricedesc";

	int shop_id;

	/**
	 * An int, so an unset count reads 0; the bean does not reject zero or negative values.
	 */
	int count;

	String order_by;// 排序方式：saleasc,按销量升序；saledesc,按销量降序；priceasc,按价格升序；pricedesc,按价格降序。

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getOrder_by() {
		return order_by;
	}

	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}

}
