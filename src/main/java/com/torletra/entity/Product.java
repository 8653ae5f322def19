/*
 * Mutable holder of a name, weight, price, discount price and monthly sales count; it does not
 * implement Serializable, so writing it with Java serialization throws NotSerializableException.
 */
package com.torletra.entity;

public class Product {

	String name;
	String weight;
	/**
	 * Prices and weight are text; nothing here parses them or relates discountPrice to price.
	 */
	String discountPrice;
	String price;
	/**
	 * Reads 0 when never set.
	 */
	int monthlySales;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getMonthlySales() {
		return monthlySales;
	}

	public void setMonthlySales(int monthlySales) {
		this.monthlySales = monthlySales;
	}

}
