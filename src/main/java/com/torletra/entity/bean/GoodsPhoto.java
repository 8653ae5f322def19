/*
 * Serializable holder of a single photo_path string, null until set.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class GoodsPhoto implements Serializable {

	private static final long serialVersionUID = 1L;

	String photo_path;

	public String getPhoto_path() {
		return photo_path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

}
