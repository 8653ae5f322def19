/*
 * Response holding a list of GoodsInfo in goods_infos, the same element type that GetGoodsInfo
 * carries singly.
 */
package com.torletra.entity;

import com.torletra.entity.bean.GoodsInfo;

import java.util.List;

public class GetTopSales extends ResponseBean {
    
	private static final long serialVersionUID = 1L;
	List<GoodsInfo> goods_infos;

    public List<GoodsInfo> getGoods_infos() {
        return goods_infos;
    }

    public void setGoods_infos(List<GoodsInfo> goods_infos) {
        this.goods_infos = goods_infos;
    }

}
