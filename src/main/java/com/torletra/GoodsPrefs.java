/*
 * Declares the stored fields of one goods record for AndroidAnnotations, which generates
 * GoodsPrefs_ from it. Each method name becomes a preference key, and each annotation gives the
 * value read back when that key has never been written. With the default scope the store is split
 * per calling Context class.
 */
package com.torletra;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface GoodsPrefs{
	//商品信息
	@DefaultString("")
	public String name();
	@DefaultString("")
	public String price();
	@DefaultString("")
	public String discount();//折扣
	@DefaultString("")
	public String goods_brand();//商品品牌
	@DefaultString("")
	public String set_price();//销售价格
	@DefaultString("")
	public String category_name();//主分类名
	@DefaultString("")
	public String category_type_id();//子分类ID
	@DefaultString("")
	public String category_type_ids();//其他分类ID
	@DefaultInt(0)
	public int set_num();//库存数量
	@DefaultString("")
	public String remark();
	@DefaultString("")
	public String barcode();//条形码
	@DefaultString("")
	public String goods_locality();//商品产地
	@DefaultString("")
	public String goods_spec();//商品规格
	@DefaultString("")
	public String photo_path();
	@DefaultString("")
	public String thumbnail_path();
}
