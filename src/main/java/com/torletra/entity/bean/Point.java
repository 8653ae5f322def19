/*
 * Holds an x and a y value, both as strings, through plain getters and setters.
 */
package com.torletra.entity.bean;

public class Point {

	String x;
	String y;

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

}
