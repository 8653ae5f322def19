/*
 * Declares the app-wide login, account, location and chat settings that AndroidAnnotations turns
 * into MyPrefs_. UNIQUE scope puts them all in one file named after the interface and shared by
 * every Context, unlike GoodsPrefs. Method names are used verbatim as keys, get prefixes included.
 */
package com.torletra;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface MyPrefs{
	@DefaultString("admin")
	public String buyer_name();
	
	@DefaultString("111111")
	public String buyer_password();
	
	//买家商家token
	@DefaultString("")
	public String AccessToken();
	
	
	//买家商家
	@DefaultInt(0)
	public int getBuyerId();
	
	/**
	 * An unset account type reads as 1, not 0.
	 */
	@DefaultInt(1)
	public int getAccountType();
	
	//用户是否登录
	@DefaultBoolean(false)
	public boolean isLogin();
	
	//是否是商家
	@DefaultBoolean(false)
	public boolean isSeller();
	
	@DefaultString("")
	public String getUserName();
	//获取简介
	@DefaultString("")
	public String getUserDescription();
	
	//商家订单
	@DefaultInt(0)
	public int getOrderCount();
	@DefaultInt(0)
	public int LayoutTypeSeller();
	@DefaultInt(0)
	public int LayoutTypeBuyer();
	
	//定位
	@DefaultString("成都市")
	public String getCity();
	
	/**
	 * Coordinates are kept as strings and default to empty, so readers must handle an empty value
	 * before parsing a number.
	 */
	@DefaultString("")
	public String getLatitude();

	@DefaultString("")
	public String getLongitude();
	
	@DefaultString("")
	public String getLatitudeGPS();

	@DefaultString("")
	public String getLongitudeGPS();
	
	@DefaultString("")
	public String getLatitudeMC();

	@DefaultString("")
	public String getLongitudeMC();
	
	@DefaultString("")
	public String getLatitudeGPSMC();

	@DefaultString("")
	public String getLongitudeGPSMC();
	
	//融云
	@DefaultString("")
	public String ChatToken();

	@DefaultString("")
	public String ChatId();
	
	@DefaultString("")
	public String AuthCode();
	
	@DefaultString("")
	public String ClientID();
	
	@DefaultInt(0)
	public int update();
	/**
	 * This method carries no default annotation, so the generated reader falls back to 0L.
	 */
	public long lastUpdated();
}
