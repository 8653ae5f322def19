/*
 * Serializable banner entry made of a picture_url string, an int banner_type and a target string.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;

	String picture_url;
	/**
	 * Defaults to 0 when unset; this class defines no meaning for any value.
	 */
	int banner_type;
	String target;

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public int getBanner_type() {
		return banner_type;
	}

	public void setBanner_type(int banner_type) {
		this.banner_type = banner_type;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

}
