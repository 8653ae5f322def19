package com.torletra.entity.bean;

import java.io.Serializable;

/**
 * Serializable holder for one int is_validate, declared beside three int constants.
 */
public class DeliveryFilter implements Serializable {

	public static final int UNAPPROVE = 0;
	public static final int APPROVED = 1;
	public static final int ALL = -1;

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts at 0, the same value as UNAPPROVE; the setter takes any int, not just the three
	 * constants.
	 */
	int is_validate;

	public int getIs_validate() {
		return is_validate;
	}

	public void setIs_validate(int is_validate) {
		this.is_validate = is_validate;
	}
	
}
