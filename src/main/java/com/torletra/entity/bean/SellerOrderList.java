/*
 * Holds one order as seen by a seller, as a serializable bean of plain getters and setters. It
 * holds the order number, status, submit time, receiver, phone, send address, remark, sale money,
 * freight and shop id.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class SellerOrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	String order_no;
	String status;
	/**
	 * submit_time is kept as a string, so any date parsing or ordering by time happens outside
	 * this bean.
	 */
	String submit_time;
	String receiver;
	String phone;
	String send_address;
	String remark;
	/**
	 * sale_money and freight are strings, so any sum or rounding, such as adding freight to the
	 * sale money, needs them parsed first.
	 */
	String sale_money;
	String freight;
	/**
	 * shop_id is the only int field; an unset id reads as 0.
	 */
	int shop_id;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubmit_time() {
		return submit_time;
	}

	public void setSubmit_time(String submit_time) {
		this.submit_time = submit_time;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSend_address() {
		return send_address;
	}

	public void setSend_address(String send_address) {
		this.send_address = send_address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSale_money() {
		return sale_money;
	}

	public void setSale_money(String sale_money) {
		this.sale_money = sale_money;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

}
