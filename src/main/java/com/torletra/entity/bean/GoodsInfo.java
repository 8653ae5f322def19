/*
 * Serializable record of one goods entry: an int id, a name, a thumbnail path, several price and
 * count values, and a stock figure. Each has a plain getter and setter, and there is no logic.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class GoodsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	int goods_id;
	String goods_name;
	String thumbnail_path;
	/**
	 * The prices, total_sale and set_num are Strings, so they start null and any arithmetic on
	 * them needs the caller to parse them. goods_id and remains are ints that start at 0.
	 */
	String sale_price;
	String dis_price;
	String total_sale;
	/**
	 * remains has no lower bound here; the setter takes any int.
	 */
	int remains;
	String set_num;
	String set_price;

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

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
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

	public String getTotal_sale() {
		return total_sale;
	}

	public void setTotal_sale(String total_sale) {
		this.total_sale = total_sale;
	}

	public int getRemains() {
		return remains;
	}

	public void setRemains(int remains) {
		this.remains = remains;
	}

	public String getSet_num() {
		return set_num;
	}

	public void setSet_num(String set_num) {
		this.set_num = set_num;
	}

	public String getSet_price() {
		return set_price;
	}

	public void setSet_price(String set_price) {
		this.set_price = set_price;
	}
	
}
