/*
 * Serializable holder for one int buyer_id, which defaults to 0 because a primitive cannot be
 * null.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class BuyerId implements Serializable {

	private static final long serialVersionUID = 1L;
	
	int buyer_id;

	public int getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(int buyer_id) {
		this.buyer_id = buyer_id;
	}
	
}
