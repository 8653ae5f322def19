/*
 * Response wrapping a single Buyer_address, where PostBuyerInfo instead carries a list of that
 * type.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Buyer_address;

public class PostAddressAdd extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	Buyer_address buyer_address;

    public Buyer_address getBuyer_address() {
        return buyer_address;
    }

    public void setBuyer_address(Buyer_address buyer_address) {
        this.buyer_address = buyer_address;
    }
}
