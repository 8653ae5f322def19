/*
 * Serializable goods list item: an int goods_id and strings for name, sale_price, dis_price,
 * thumbnail path and total_sale.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class GoodsInList implements Serializable {

	private static final long serialVersionUID = 1L;

	int goods_id;
	String goods_name;
	String sale_price;
	/**
	 * dis_price is independent of sale_price; nothing here checks that it is lower.
	 */
	String dis_price;
	String thumbnail_path;
	/**
	 * total_sale is a String, so sorting items by it as text puts "100" before "20"; parse it to
	 * get numeric order.
	 */
	String total_sale;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getDis_price() {
		return dis_price;
	}

	public void setDis_price(String dis_price) {
		this.dis_price = dis_price;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	public String getTotal_sale() {
		return total_sale;
	}

	public void setTotal_sale(String total_sale) {
		this.total_sale = total_sale;
	}

}
