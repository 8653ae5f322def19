/*
 * Serializable favourite-goods entry: goods_id and shop_id ints plus seven strings for name,
 * sale_price, discount, thumbnail path, spec, brand and locality, each set independently.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class GoodsFavorite implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids read 0 when unset.
	 */
	int goods_id;
	int shop_id;
	String goods_name;
	/**
	 * sale_price and discount are separate strings; nothing here derives one from the other or
	 * checks that either parses as a number.
	 */
	String sale_price;
	String discount;
	String thumbnail_path;
	/**
	 * spec, brand and locality are free text with no length or null checks.
	 */
	String goods_spec;
	String goods_brand;
	String goods_locality;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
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

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public String getGoods_brand() {
		return goods_brand;
	}

	public void setGoods_brand(String goods_brand) {
		this.goods_brand = goods_brand;
	}

	public String getGoods_locality() {
		return goods_locality;
	}

	public void setGoods_locality(String goods_locality) {
		this.goods_locality = goods_locality;
	}

}
