/*
 * Holds one shop-type item's id and name, both strings, as a serializable bean with plain
 * accessors.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Shop_type implements Serializable {

	private static final long serialVersionUID = 1L;

	String item_id;
	String item_name;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

}
