/*
 * Response that adds a list of Area entries to ResponseBean's code and msg, stored by reference.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Area;

import java.util.List;

public class PostAreaBean extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<Area> areas;

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

}
