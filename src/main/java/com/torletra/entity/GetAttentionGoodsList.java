/*
 * Response carrying GoodsFavorite entries in goods. The setter keeps the given list as is, and the
 * getter returns that same list.
 */
package com.torletra.entity;

import com.torletra.entity.bean.GoodsFavorite;

import java.util.List;

public class GetAttentionGoodsList extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	List<GoodsFavorite> goods;

    public List<GoodsFavorite> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsFavorite> goods) {
        this.goods = goods;
    }

}
