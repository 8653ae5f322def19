/*
 * Response that pairs a list of BarcodeSearchGoods with a keyword string, on top of the inherited
 * code and msg; both fields stay null until set.
 */
package com.torletra.entity;

import com.torletra.entity.bean.BarcodeSearchGoods;

import java.util.List;

public class PostBarcodeGoods extends ResponseBean {

	private static final long serialVersionUID = 1L;

	List<BarcodeSearchGoods> goods;
	String keyword;

	public List<BarcodeSearchGoods> getGoods() {
		return goods;
	}

	public void setGoods(List<BarcodeSearchGoods> goods) {
		this.goods = goods;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
