/*
 * Serializable holder of one int parent_id; an unset instance reports 0, which callers cannot tell
 * apart from an explicit 0.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

/**
 * 父id，子类别id，商品id父id
 * 
 */
public class ParentId implements Serializable {

	private static final long serialVersionUID = 1L;

	int parent_id;

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

}
