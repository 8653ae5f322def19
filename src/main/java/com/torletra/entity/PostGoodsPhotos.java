/*
 * Response that adds a list of GoodsPhoto entries to the inherited code and msg; the list is kept
 * by reference.
 */
package com.torletra.entity;

import com.torletra.entity.bean.GoodsPhoto;

import java.util.List;

public class PostGoodsPhotos extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<GoodsPhoto> photos;

	public List<GoodsPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(List<GoodsPhoto> photos) {
		this.photos = photos;
	}

}
