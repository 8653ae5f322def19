/*
 * Pairs a full photo path with a thumbnail path in one serializable object; the two setters are
 * independent, so either path may be null while the other is set.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

/**
 * 意见图片
 * 
 */
public class Photos implements Serializable {

	private static final long serialVersionUID = 1L;

	String photo_path;

	String thumbnail_path;

	public String getPhoto_path() {
		return photo_path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}
}
