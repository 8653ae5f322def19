/*
 * Serializable holder of a name and an address, both plain strings with no checks; either one
 * reads null until it is set.
 */
package com.torletra.entity;

import java.io.Serializable;

public class DISTRIBUTION implements Serializable {

	private static final long serialVersionUID = 1L;

	String name;
	String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
