/*
 * Response holding IndexShopGoods entries in shopinfos. The setter stores the caller's list, and
 * the getter returns that same reference.
 */
package com.torletra.entity;

import com.torletra.entity.bean.IndexShopGoods;

import java.util.List;

public class PostIndexShopGoods extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	List<IndexShopGoods> shopinfos;

    public List<IndexShopGoods> getShopinfos() {
        return shopinfos;
    }

    public void setShopinfos(List<IndexShopGoods> shopinfos) {
        this.shopinfos = shopinfos;
    }

}
