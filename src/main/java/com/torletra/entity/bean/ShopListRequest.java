/*
 * Request bean for listing shops, carrying paging values, a reference point as the xzb and yzb
 * strings, an order_by sort key, a shop_type code and a second point in mktxzb and mktyzb. The
 * coordinates stay as strings, and none of the setters parses, range-checks or validates anything,
 * so each field holds exactly what was last set.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class ShopListRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Candidate order_by values; setOrder_by does not enforce them.
	 */
	public static final String SORT_DISTANCE_ASC = "distanceasc";
	public static final String SORT_DISTANCE_DESC = "distancedesc";
	public static final String SORT_VISIT_ASC = "visitdesc";
	public static final String SORT_VISIT_DESC = "visitasc";
	public static final String SORT_SALE_ASC = "saleasc";
	public static final String SORT_SALE_DESC = "saledesc";

	/**
	 * Both page and count read 0 on a fresh request, and no lower bound is applied here.
	 */
	int page;

	int count;

	String xzb; // 经度

	String yzb; // 纬度

	String order_by;// distanceasc按距离从近到远排序；distancedesc,按距离从远到近排排序；visitasc,按人气访问从高到低排序；visitdesc,按人气访问从低到高排序；saleasc,按销量从高到低排序；saledesc,按销量从低到高排序。

	String shop_type;// 1、备货；2、现货；

	String mktxzb;// 市集经度

	String mktyzb;// 市集纬度

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getXzb() {
		return xzb;
	}

	public void setXzb(String xzb) {
		this.xzb = xzb;
	}

	public String getYzb() {
		return yzb;
	}

	public void setYzb(String yzb) {
		this.yzb = yzb;
	}

	public String getOrder_by() {
		return order_by;
	}

	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	public String getMktxzb() {
		return mktxzb;
	}

	public void setMktxzb(String mktxzb) {
		this.mktxzb = mktxzb;
	}

	public String getMktyzb() {
		return mktyzb;
	}

	public void setMktyzb(String mktyzb) {
		this.mktyzb = mktyzb;
	}

}
