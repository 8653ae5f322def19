/*
 * Serializable order line: int goods_id and quantity, plus strings for name, thumbnail path,
 * sale_price and discount_price.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class GoodsInOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	int goods_id;
	String goods_name;
	String thumbnail_path;
	/**
	 * quantity is an int while the prices are strings, so a line total needs a parse first;
	 * quantity 3 with sale_price "2.50" gives 7.50 only after parsing.
	 */
	int quantity;
	String sale_price;
	/**
	 * Named discount_price here but dis_price in GoodsInList and OrderGoodsPreview, so copying
	 * between these types must map the names.
	 */
	String discount_price;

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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

}
