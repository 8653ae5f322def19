/*
 * Serializable order preview: shop name, a list of OrderGoodsPreview lines, money, total_freight
 * and farthest_distance strings, and a double distance.
 */
package com.torletra.entity.bean;

import java.io.Serializable;
import java.util.List;

public class OrderPreview implements Serializable {

	private static final long serialVersionUID = 1L;

	String shop_name;
	List<OrderGoodsPreview> goods;
	/**
	 * money is stored as given and is not recomputed from the goods lines.
	 */
	String money;
	String total_freight;
	/**
	 * farthest_distance is a String while distance is a double; nothing here links the two or
	 * converts between them.
	 */
	String farthest_distance;
	double distance;

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public List<OrderGoodsPreview> getGoods() {
		return goods;
	}

	public void setGoods(List<OrderGoodsPreview> goods) {
		this.goods = goods;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTotal_freight() {
		return total_freight;
	}

	public void setTotal_freight(String total_freight) {
		this.total_freight = total_freight;
	}

	public String getFarthest_distance() {
		return farthest_distance;
	}

	public void setFarthest_distance(String farthest_distance) {
		this.farthest_distance = farthest_distance;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

}
