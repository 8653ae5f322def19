/*
 * Serializable request that holds one list of strings, what, kept by reference and null until set.
 */
package com.torletra.entity.bean;

import java.io.Serializable;
import java.util.List;

public class BuyerInfoRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	List<String> what;

	public List<String> getWhat() {
		return what;
	}

	public void setWhat(List<String> what) {
		this.what = what;
	}

}
