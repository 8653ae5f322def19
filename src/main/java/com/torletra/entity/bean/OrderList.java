/*
 * Serializable order summary: order_no, shop id and name, submit time, receiver, phone, address,
 * remark, status, sale_money and freight, plus the list of GoodsInOrder lines.
 */
package com.torletra.entity.bean;

import java.io.Serializable;
import java.util.List;

public class OrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	String order_no;
	int shop_id;
	String shop_name;
	/**
	 * submit_time is text, and no format is enforced on it.
	 */
	String submit_time;
	String receiver;
	String phone;
	String send_address;
	String remark;
	/**
	 * status is a String and no states are defined here, so checks on it are text comparisons.
	 */
	String status;
	/**
	 * sale_money and freight are separate strings; nothing here adds them or derives sale_money
	 * from the goods lines, so lines totalling 10.00 with freight 2.00 do not set sale_money.
	 */
	String sale_money;
	String freight;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show up here;
	 * the list is null until set.
	 */
	List<GoodsInOrder> goods;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public List<GoodsInOrder> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsInOrder> goods) {
		this.goods = goods;
	}

}
