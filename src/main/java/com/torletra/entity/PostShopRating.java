/*
 * Adds an int avg_level to ResponseBean; as a primitive it reads 0 until set and is never null.
 */
package com.torletra.entity;

public class PostShopRating extends ResponseBean {

	private static final long serialVersionUID = 1L;
	
	int avg_level;

	public int getAvg_level() {
		return avg_level;
	}

	public void setAvg_level(int avg_level) {
		this.avg_level = avg_level;
	}
	
}
