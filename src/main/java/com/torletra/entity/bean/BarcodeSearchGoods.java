/*
 * Serializable row for a goods search result: ids as ints, with the name, prices, quantity,
 * distance, shop name and thumbnail path as strings.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class BarcodeSearchGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	int goods_id;
	String goods_name;
	/**
	 * Both prices are text; nothing here compares dis_price with sale_price or checks that either
	 * parses.
	 */
	String sale_price;
	String dis_price;
	/**
	 * quantity and distance are strings here, but GoodsInfoIndexSearch holds distance as a double,
	 * so copying between the two needs a parse.
	 */
	String quantity;
	String distance;
	String shop_name;
	/**
	 * Has a getter and no setter, so only code in this package or deserialization can assign it;
	 * otherwise it stays 0.
	 */
	int shop_id;
	String thumbnail_path;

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

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public int getShop_id() {
		return shop_id;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

}
