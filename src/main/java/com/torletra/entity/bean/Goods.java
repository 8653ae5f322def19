/*
 * Serializable goods entry: int goods_id and quantity, plus strings for name, thumbnail path,
 * sale_price, money, is_selected and discount.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	int goods_id;
	String goods_name;
	String thumbnail_path;
	String sale_price;
	/**
	 * quantity is an int here but a String in BarcodeSearchGoods and GoodsInfoIndexSearch, so
	 * moving values between them needs a conversion.
	 */
	int quantity;
	/**
	 * money is stored apart from sale_price and quantity, and nothing here recomputes it; changing
	 * quantity from 1 to 3 leaves money as it was.
	 */
	String money;
	/**
	 * is_selected is text, not a boolean, so it must be compared as a string.
	 */
	String is_selected;
	String discount;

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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getIs_selected() {
		return is_selected;
	}

	public void setIs_selected(String is_selected) {
		this.is_selected = is_selected;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

}
