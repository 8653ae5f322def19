/*
 * Serializable record of one seller-side goods entry: ids, bar code, text attributes, price,
 * quantity, sort order, status, thumbnail and a warning number. Each has a plain getter and
 * setter, and there is no logic.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class GoodsSeller implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * goods_id, shop_id, sort_no and warning_num are ints defaulting to 0; the other eleven fields
	 * are Strings defaulting to null.
	 */
	int goods_id;
	String bar_code;
	String discount;
	String goods_brand;
	String goods_locality;
	String goods_name;
	String goods_spec;
	/**
	 * Only a type name is held here, not a type id as in GoodsNew.
	 */
	String goods_type_name;
	/**
	 * quantity is a String while warning_num is an int, so comparing the two needs the caller to
	 * parse quantity first; nothing here does that comparison.
	 */
	String quantity;
	String sale_price;
	int shop_id;
	/**
	 * sort_no takes any int; this class does not enforce any ordering or uniqueness across
	 * entries.
	 */
	int sort_no;
	String status;
	String thumbnail_path;
	int warning_num;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getBar_code() {
		return bar_code;
	}

	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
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

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public String getGoods_type_name() {
		return goods_type_name;
	}

	public void setGoods_type_name(String goods_type_name) {
		this.goods_type_name = goods_type_name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public int getSort_no() {
		return sort_no;
	}

	public void setSort_no(int sort_no) {
		this.sort_no = sort_no;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	public int getWarning_num() {
		return warning_num;
	}

	public void setWarning_num(int warning_num) {
		this.warning_num = warning_num;
	}

}
