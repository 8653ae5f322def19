/*
 * Response carrying AttentionShop entries in shops. The list reference passes through the setter
 * and getter unchanged and uncopied.
 */
package com.torletra.entity;

import com.torletra.entity.bean.AttentionShop;

import java.util.List;

public class GetAttentionShopList extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	List<AttentionShop> shops;

    public List<AttentionShop> getShops() {
        return shops;
    }

    public void setShops(List<AttentionShop> shops) {
        this.shops = shops;
    }

}
