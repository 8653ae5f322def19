/*
 * Serializable record tying a goods id and a goods type id to one added attribute's id, name and
 * content, with plain getters and setters.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Goods_Detail implements Serializable {

	private static final long serialVersionUID = 1L;

	int goods_id;
	/**
	 * goods_type_id and add_attr_id are Strings that start null, while goods_id is an int that
	 * starts at 0.
	 */
	String goods_type_id;
	String add_attr_id;
	String add_attr_name;
	String add_attr_content;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_type_id() {
		return goods_type_id;
	}

	public void setGoods_type_id(String goods_type_id) {
		this.goods_type_id = goods_type_id;
	}

	public String getAdd_attr_id() {
		return add_attr_id;
	}

	public void setAdd_attr_id(String add_attr_id) {
		this.add_attr_id = add_attr_id;
	}

	public String getAdd_attr_name() {
		return add_attr_name;
	}

	public void setAdd_attr_name(String add_attr_name) {
		this.add_attr_name = add_attr_name;
	}

	public String getAdd_attr_content() {
		return add_attr_content;
	}

	public void setAdd_attr_content(String add_attr_content) {
		this.add_attr_content = add_attr_content;
	}
	
}
