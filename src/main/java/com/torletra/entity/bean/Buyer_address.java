/*
 * Serializable address record: an int address_id, consignee, phone and detail_address strings, an
 * is_default string, and four strings xzb, yzb, mktxzb and mktyzb.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Buyer_address implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 until set, so 0 cannot mark one stored address apart from an unset one.
	 */
	int address_id;
	String consignee;
	String phone;
	String detail_address;
	/**
	 * is_default is a String, not a boolean, so any test of it must compare text against the value
	 * callers agree on.
	 */
	String is_default;
	/**
	 * The pairs xzb/yzb and mktxzb/mktyzb are set independently; nothing here keeps them
	 * consistent with each other.
	 */
	String xzb;
	String yzb;
	String mktxzb;
	String mktyzb;

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDetail_address() {
		return detail_address;
	}

	public void setDetail_address(String detail_address) {
		this.detail_address = detail_address;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getXzb() {
		return xzb;
	}

	public void setXzb(String xzb) {
		this.xzb = xzb;
	}

	public String getYzb() {
		return yzb;
	}

	public void setYzb(String yzb) {
		this.yzb = yzb;
	}

	public String getMktxzb() {
		return mktxzb;
	}

	public void setMktxzb(String mktxzb) {
		this.mktxzb = mktxzb;
	}

	public String getMktyzb() {
		return mktyzb;
	}

	public void setMktyzb(String mktyzb) {
		this.mktyzb = mktyzb;
	}

}
