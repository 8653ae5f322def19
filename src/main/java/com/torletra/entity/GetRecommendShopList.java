/*
 * Response holding AttentionShop entries in recommend_shops. It uses the same element type as
 * GetAttentionShopList, under a different field name.
 */
package com.torletra.entity;

import com.torletra.entity.bean.AttentionShop;

import java.util.List;

public class GetRecommendShopList extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	List<AttentionShop> recommend_shops;

    public List<AttentionShop> getRecommend_shops() {
        return recommend_shops;
    }

    public void setRecommend_shops(List<AttentionShop> recommend_shops) {
        this.recommend_shops = recommend_shops;
    }

}
