package com.torletra.entity.bean;

import java.io.Serializable;

/**
 * Serializable comment record with getters only, so its fields are filled only by code in this
 * package or by deserialization; unset strings read null and level reads 0.
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	String buyer_name;
	String content;
	String create_time;
	int level;

	public String getBuyer_name() {
		return buyer_name;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getLevel() {
		return level;
	}

}
