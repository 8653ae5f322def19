/*
 * Serializable record of a goods entry's bar code, type ids, name, price, brand, locality, spec,
 * remark, set values, discount and photos. Each has a plain getter and setter, and there is no
 * logic.
 */
package com.torletra.entity.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsNew implements Serializable {

	private static final long serialVersionUID = 1L;
	
	String bar_code;
	/**
	 * goods_type_id and goods_type_ids are separate Strings; setting one leaves the other
	 * unchanged.
	 */
	String goods_type_id;
	String goods_type_ids;
	String goods_name;
	String sale_price;
	String goods_brand;
	String goods_locality;
	String goods_spec;
	String remark;
	/**
	 * set_num is an int starting at 0, while set_price beside it is a String starting null.
	 * GoodsInfo keeps set_num as a String, so copying between the two classes needs a conversion.
	 */
	int set_num;
	String set_price;
	String discount;
	/**
	 * The setter keeps the caller's Photos list, not a copy, so later edits to that list show
	 * through getPhotos; it is null until set. Java serialization of this object also requires
	 * each Photos element to be Serializable.
	 */
	List<Photos> photos;

	public String getBar_code() {
		return bar_code;
	}

	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}

	public String getGoods_type_id() {
		return goods_type_id;
	}

	public void setGoods_type_id(String goods_type_id) {
		this.goods_type_id = goods_type_id;
	}

	public String getGoods_type_ids() {
		return goods_type_ids;
	}

	public void setGoods_type_ids(String goods_type_ids) {
		this.goods_type_ids = goods_type_ids;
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

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSet_num() {
		return set_num;
	}

	public void setSet_num(int set_num) {
		this.set_num = set_num;
	}

	public String getSet_price() {
		return set_price;
	}

	public void setSet_price(String set_price) {
		this.set_price = set_price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public List<Photos> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photos> photos) {
		this.photos = photos;
	}

}
