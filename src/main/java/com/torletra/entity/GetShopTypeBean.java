/*
 * Response holding Shop_type entries in shop_types. The getter returns exactly the reference the
 * setter stored.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Shop_type;

import java.util.List;

public class GetShopTypeBean extends ResponseBean {

	private static final long serialVersionUID = 1L;
	List<Shop_type> shop_types;

    public List<Shop_type> getShop_types() {
        return shop_types;
    }

    public void setShop_types(List<Shop_type> shop_types) {
        this.shop_types = shop_types;
    }

}
