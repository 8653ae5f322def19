/*
 * Serializable holder for one int address_id, which reads 0 until set because it is a primitive.
 */
package com.torletra.entity.bean;

import java.io.Serializable;

public class AddressId implements Serializable {

	private static final long serialVersionUID = 1L;
	
	int address_id;

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}
}
