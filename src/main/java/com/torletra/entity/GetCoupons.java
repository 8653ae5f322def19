/*
 * Response that adds a list of Cupon entries to the code and msg inherited from ResponseBean; the
 * setter keeps the caller's list reference.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Cupon;

import java.util.List;

public class GetCoupons extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<Cupon> coupons;

	public List<Cupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Cupon> coupons) {
		this.coupons = coupons;
	}

}
