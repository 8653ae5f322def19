/*
 * Holds an activity's type and content as strings. It has getters only, so this class never sets
 * the fields.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class ShopActivities implements Serializable {

	private static final long serialVersionUID = 1L;

	String type;
	String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

}
