/*
 * Serializable preview line: strings for name, thumbnail path, dis_price, money and sale_price,
 * and an int quantity.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class OrderGoodsPreview implements Serializable {

	private static final long serialVersionUID = 1L;

	String goods_name;
	String thumbnail_path;
	String dis_price;
	/**
	 * money is stored, not computed; changing quantity or a price leaves it unchanged, so callers
	 * must set all of them together.
	 */
	String money;
	String sale_price;
	/**
	 * Reads 0 when unset.
	 */
	int quantity;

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

	public String getDis_price() {
		return dis_price;
	}

	public void setDis_price(String dis_price) {
		this.dis_price = dis_price;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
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

}
