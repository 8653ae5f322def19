/*
 * Implements the MyRestClient interface as a blocking HTTP client for a shop backend, using a
 * Spring RestTemplate that reads and writes JSON through Gson. Each method makes one exchange and
 * returns the parsed response body: public paths under rootUrl need no credentials, while private
 * paths carry the caller's access token as a "token" query parameter and usually a JSESSIONID
 * Cookie header. getAccessToken and refreshAccessToken copy the session id from the response's
 * Set-Cookie header into availableCookies, and the cookie-bearing calls read it back, so a token
 * call should run first on the same instance. Every method catches NestedRuntimeException: with an
 * error handler installed it reports the failure and returns null, and without one it rethrows.
 */
package com.torletra.http;

import android.content.Context;

import com.torletra.entity.AccessToken;
import com.torletra.entity.AuthorizationCode;
import com.torletra.entity.DeliveryList;
import com.torletra.entity.GetAreaBean;
import com.torletra.entity.GetAttentionGoodsList;
import com.torletra.entity.GetAttentionShopList;
import com.torletra.entity.GetCoupons;
import com.torletra.entity.GetGoodsInfo;
import com.torletra.entity.GetMobileBanner;
import com.torletra.entity.GetOrderList;
import com.torletra.entity.GetRecommendShopList;
import com.torletra.entity.GetSellerGoodsList;
import com.torletra.entity.GetSellerMsgList;
import com.torletra.entity.GetSellerOrderList;
import com.torletra.entity.GetShopActivities;
import com.torletra.entity.GetShopCart;
import com.torletra.entity.GetShopGoodsDetail;
import com.torletra.entity.GetShopMemberList;
import com.torletra.entity.GetShopTypeBean;
import com.torletra.entity.GetTopSales;
import com.torletra.entity.PostAddressAdd;
import com.torletra.entity.PostAreaBean;
import com.torletra.entity.PostBarcodeGoods;
import com.torletra.entity.PostBuyerInfo;
import com.torletra.entity.PostChatUserID;
import com.torletra.entity.PostGoodsComment;
import com.torletra.entity.PostGoodsPhotos;
import com.torletra.entity.PostInStoreSearch;
import com.torletra.entity.PostIndexSearch;
import com.torletra.entity.PostIndexShopGoods;
import com.torletra.entity.PostMobileCode;
import com.torletra.entity.PostMobileExist;
import com.torletra.entity.PostSellerInfo;
import com.torletra.entity.PostSellerShopGoodsTypeChild;
import com.torletra.entity.PostSellerShopGoodsTypeRoot;
import com.torletra.entity.PostShopGoods;
import com.torletra.entity.PostShopGoodsDiscount;
import com.torletra.entity.PostShopGoodsTypeChild;
import com.torletra.entity.PostShopGoodsTypeParent;
import com.torletra.entity.PostShopInfo;
import com.torletra.entity.PostShopListByPage;
import com.torletra.entity.PostShopNewArrival;
import com.torletra.entity.PostShopRating;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.RequestChatToken;
import com.torletra.entity.RequestChatUserID;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.SearchResultShops;
import com.torletra.entity.bean.AccessTokenRefreshRequest;
import com.torletra.entity.bean.AccessTokenRequest;
import com.torletra.entity.bean.AddressId;
import com.torletra.entity.bean.AreaRequest;
import com.torletra.entity.bean.Authorization;
import com.torletra.entity.bean.BarCode;
import com.torletra.entity.bean.BuyerId;
import com.torletra.entity.bean.BuyerInfoRequest;
import com.torletra.entity.bean.BuyerSignUp;
import com.torletra.entity.bean.Buyer_address;
import com.torletra.entity.bean.DeliveryFilter;
import com.torletra.entity.bean.GoodsId;
import com.torletra.entity.bean.GoodsNew;
import com.torletra.entity.bean.MessageId;
import com.torletra.entity.bean.Mobile;
import com.torletra.entity.bean.MsgId;
import com.torletra.entity.bean.OrderChargeNo;
import com.torletra.entity.bean.OrderComments;
import com.torletra.entity.bean.OrderNo;
import com.torletra.entity.bean.ParentId;
import com.torletra.entity.bean.Remark;
import com.torletra.entity.bean.RequestAddToCart;
import com.torletra.entity.bean.RequestAddress;
import com.torletra.entity.bean.RequestBarCode;
import com.torletra.entity.bean.RequestGoodsComment;
import com.torletra.entity.bean.RequestGoodsDiscount;
import com.torletra.entity.bean.RequestIndexSearch;
import com.torletra.entity.bean.RequestIndexShopGoods;
import com.torletra.entity.bean.RequestSellerGoods;
import com.torletra.entity.bean.RequestShopId;
import com.torletra.entity.bean.SearchGoodsInShopParam;
import com.torletra.entity.bean.SearchPara;
import com.torletra.entity.bean.Selected;
import com.torletra.entity.bean.ShopId;
import com.torletra.entity.bean.ShopIdCount;
import com.torletra.entity.bean.ShopIdGoodsTypeId;
import com.torletra.entity.bean.ShopListRequest;
import com.torletra.entity.bean.ShopParentId;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class MyRestClient_ implements MyRestClient {
	/**
	 * Performs every exchange in this class. It is created by the instance initializer, gets the
	 * Gson converter in the constructor, and can be replaced through setRestTemplate.
	 */
	private RestTemplate restTemplate;
	/**
	 * Every endpoint path is joined to this value with concat and begins with a slash, while this
	 * value ends in "/m1". With base B, getShopTypes therefore requests B + "/m1" +
	 * "/public/get_shop_types", with exactly one separator at each join.
	 */
	private String rootUrl;
	/**
	 * Cookie name to cookie value. Only the key "JSESSIONID" is written, by getAccessToken and
	 * refreshAccessToken, and the private calls read it to build their Cookie header. Each
	 * instance has its own map, so a session id stored in one client is not seen by another.
	 */
	private HashMap<String, String> availableCookies;
	/**
	 * When null, failures propagate to the caller as exceptions. When set, each method passes the
	 * failure to it and returns null instead, so callers then have to null-check every result.
	 */
	private RestErrorHandler restErrorHandler;

	{
		// Instance initializers run before the constructor body, so the template already exists
		// when the constructor adds a converter to it.
		restTemplate = new RestTemplate();
		// The torletra.server system property replaces the built-in fallback base, and "/m1" is
		// appended in both cases. The property is read once per instance, so setting it later only
		// affects clients created afterwards.
		rootUrl = System.getProperty("torletra.server", "https://api.example:5000") + "/m1";
	}

	/**
	 * Adds the Gson converter after the template's default converters, so it handles the entity
	 * types the earlier converters cannot read or write. The cookie map starts empty, so no
	 * session id is available until a token call has stored one.
	 */
	public MyRestClient_(Context context) {
		restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		availableCookies = new HashMap<String, String>();
	}
	/**
	 * Returns the live template rather than a copy. Adding converters or changing its settings
	 * through this reference affects every later call on this client.
	 */
	@Override
	public RestTemplate getRestTemplate() {
		return restTemplate;
	}
	/**
	 * The replacement is used as given for all later calls. The constructor's Gson converter is
	 * not added to it, so the replacement's own converters decide how request and response bodies
	 * are mapped.
	 */
	@Override
	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}
	/**
	 * Setting a handler changes the outcome of every failing call from a thrown exception to a
	 * null return. Passing null restores rethrowing.
	 */
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	/**
	 * Private GET of get_attention_shops. The token goes in the query string and the session id
	 * goes in the Cookie header. Later private GET methods repeat this exact sequence with only
	 * the path and the result type changed.
	 */
	@Override
	public GetAttentionShopList getAttentionShops(String access_token) {
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<GetAttentionShopList> responseEntity;
		httpHeaders = new HttpHeaders();
		// Builds the header from the stored session id. For example, a stored value "abc123"
		// becomes "JSESSIONID=abc123;". The map is read on every call, so a session id refreshed
		// by refreshAccessToken is picked up without rebuilding the client.
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		// An entity holding only headers, so the GET sends the Cookie header but no body.
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			// A fresh map is created per call. The RestTemplate expands each {name} in the URL
			// template from this map and encodes the value, so a token "t1" produces
			// "...?token=t1".
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			// exchange sends the request and converts the response body into GetAttentionShopList
			// through the registered converters. An error status or a conversion problem surfaces
			// as an exception caught below.
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_attention_shops?token={access_token}"), HttpMethod.GET, requestEntity, GetAttentionShopList.class, urlVariables);
			// getBody is null when the response carried no body, so a null result can also come
			// from a successful call, not only from the error path.
			GetAttentionShopList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			// With a handler installed, the failure is reported and swallowed, and null stands for
			// the failed result. Without a handler, the same exception object is rethrown
			// unchanged to the caller.
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public GET of the home-page recommended shops. A null request entity sends neither a body
	 * nor extra headers. No URL variables are passed, so the path must not contain {placeholders},
	 * or expansion would fail for lack of values.
	 */
	@Override
	public GetRecommendShopList getRecommendShops() {
		HttpEntity<?> requestEntity;
		ResponseEntity<GetRecommendShopList> responseEntity;
		requestEntity = null;
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_recommend_shop_for_home_page"), HttpMethod.GET, requestEntity, GetRecommendShopList.class);
			GetRecommendShopList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private GET under shopcenter that reads the caller's shop record into PostSellerInfo. It
	 * uses the same token-plus-cookie pattern as getAttentionShops.
	 */
	@Override
	public PostSellerInfo getSellerShopInfo(String access_token) {
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<PostSellerInfo> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_shop_info?token={access_token}"), HttpMethod.GET, requestEntity, PostSellerInfo.class, urlVariables);
			PostSellerInfo responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter GET that returns the shop's members as GetShopMemberList.
	 * getShopMemberNotDelivery maps to the same result type from a different path, so both lists
	 * are parsed the same way.
	 */
	@Override
	public GetShopMemberList getShopMember(String access_token) {
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<GetShopMemberList> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_all_shop_member?token={access_token}"), HttpMethod.GET, requestEntity, GetShopMemberList.class, urlVariables);
			GetShopMemberList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private GET returning GetOrderList. Nothing narrows the request besides the token, so any
	 * selection of orders is made by the server from the caller's session.
	 */
	@Override
	public GetOrderList getOrderList(String access_token) {
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<GetOrderList> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_order_list?token={access_token}"), HttpMethod.GET, requestEntity, GetOrderList.class, urlVariables);
			GetOrderList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter GET for the root goods types. Child types are then fetched with
	 * getShopGoodsTypeChild, which posts a ParentId to a separate path.
	 */
	@Override
	public PostSellerShopGoodsTypeRoot getSellerGoodsTypeRoot(String access_token) {
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<PostSellerShopGoodsTypeRoot> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_goods_type_root?token={access_token}"), HttpMethod.GET, requestEntity, PostSellerShopGoodsTypeRoot.class, urlVariables);
			PostSellerShopGoodsTypeRoot responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public GET with no body and no headers. GetMostDiscountGoods uses the same GetTopSales
	 * result type, so one result class serves both ranked lists.
	 */
	@Override
	public GetTopSales GetMostSaleGoods() {
		HttpEntity<?> requestEntity;
		ResponseEntity<GetTopSales> responseEntity;
		requestEntity = null;
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_most_sale_goods"), HttpMethod.GET, requestEntity, GetTopSales.class);
			GetTopSales responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Public GET with a null entity, so only the template's default headers are sent.
	 */
	@Override
	public GetShopTypeBean getShopTypes() {
		HttpEntity<?> requestEntity;
		ResponseEntity<GetShopTypeBean> responseEntity;
		requestEntity = null;
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_types"), HttpMethod.GET, requestEntity, GetShopTypeBean.class);
			GetShopTypeBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Public GET of the area list grouped by letter. searchArea posts an AreaRequest to a
	 * different path and returns a different type, PostAreaBean.
	 */
	@Override
	public GetAreaBean getAreaList() {
		HttpEntity<?> requestEntity;
		ResponseEntity<GetAreaBean> responseEntity;
		requestEntity = null;
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_area_list_group_by_alfa"), HttpMethod.GET, requestEntity, GetAreaBean.class);
			GetAreaBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	
	/**
	 * Private GET of all the caller's coupons. getCouponsBy returns the same GetCoupons type but
	 * posts a ShopId body to narrow the request to one shop.
	 */
	@Override
	public GetCoupons getCoupons(String access_token){
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<GetCoupons> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_all_my_coupons?token={access_token}"), HttpMethod.GET, requestEntity, GetCoupons.class, urlVariables);
			GetCoupons responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter GET parsed into GetShopMemberList, the same class getShopMember uses.
	 * Only the requested path differs between the two methods.
	 */
	@Override
	public GetShopMemberList getShopMemberNotDelivery(String access_token) {
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<GetShopMemberList> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_shop_member_and_is_not_delivery_man?token={access_token}"), HttpMethod.GET, requestEntity, GetShopMemberList.class, urlVariables);
			GetShopMemberList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public GET parsed into GetTopSales, the same class GetMostSaleGoods returns.
	 */
	@Override
	public GetTopSales GetMostDiscountGoods() {
		HttpEntity<?> requestEntity;
		ResponseEntity<GetTopSales> responseEntity;
		requestEntity = null;
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_most_discount_goods"), HttpMethod.GET, requestEntity, GetTopSales.class);
			GetTopSales responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	
	/**
	 * Private GET of the shopping cart. Cart selection changes made through the select and
	 * unselect methods are sent separately, and this call only reads the result.
	 */
	@Override
	public GetShopCart getShopCartList(String access_token){
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<GetShopCart> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_shopcart_list?token={access_token}"), HttpMethod.GET, requestEntity, GetShopCart.class, urlVariables);
			GetShopCart responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Public GET with a null entity and no URL variables. The result is null either when the body
	 * is empty or when an installed error handler swallowed a failure.
	 */
	@Override
	public GetMobileBanner getMobileBanners(){
		HttpEntity<?> requestEntity;
		ResponseEntity<GetMobileBanner> responseEntity;
		requestEntity =null;
		
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_mobile_banners"), HttpMethod.GET, requestEntity, GetMobileBanner.class);
			GetMobileBanner responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	
	/**
	 * Private GET of attention goods. Entries are added and removed through addAttentionGoods and
	 * cancelAttentionGoods, which post a GoodsId to their own paths.
	 */
	@Override
	public GetAttentionGoodsList getAttentionGoods(String access_token){
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<GetAttentionGoodsList> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_attention_goods?token={access_token}"), HttpMethod.GET, requestEntity, GetAttentionGoodsList.class, urlVariables);
			GetAttentionGoodsList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST with the ShopId as the JSON body and no custom headers. The Gson converter
	 * serialises the object, and since no cookie is attached, no token call is needed first.
	 */
	@Override
	public PostShopGoodsTypeParent getShopGoodsTypeParent(ShopId requestValue) {
		HttpEntity<ShopId> requestEntity;
		ResponseEntity<PostShopGoodsTypeParent> responseEntity;
		requestEntity = new HttpEntity<ShopId>(requestValue);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_goods_type_parent"), HttpMethod.POST, requestEntity, PostShopGoodsTypeParent.class);
			PostShopGoodsTypeParent responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a SearchGoodsInShopParam to a paged search path. Any paging fields travel
	 * inside the body object rather than in the URL.
	 */
	@Override
	public PostInStoreSearch SearchGoodsInShop(SearchGoodsInShopParam requestValue) {
		HttpEntity<SearchGoodsInShopParam> requestEntity;
		ResponseEntity<PostInStoreSearch> responseEntity;
		requestEntity = new HttpEntity<SearchGoodsInShopParam>(requestValue);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/search_goods_in_shop_by_page"), HttpMethod.POST, requestEntity, PostInStoreSearch.class);
			PostInStoreSearch responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}


	/**
	 * Private POST that carries headers but no body, so all of the request's meaning is in the
	 * path, the token and the cookie. selectAllGoodsInCart has the same shape.
	 */
	@Override
	public ResponseBean unselectAllGoodsInCart(String access_token){
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/unselect_all_shopcart_goods?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST that puts the MessageId in the JSON body and the session id in the Cookie
	 * header of the same entity. The token still travels in the query string.
	 */
	@Override
	public ResponseBean getMessageInfo(String access_token,MessageId message_id){
		HttpHeaders httpHeaders;
		HttpEntity<MessageId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<MessageId>(message_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_message_info?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of an OrderNo to delete_order. cancelOrder and buyAgainOrder post the same body
	 * type to other paths, so the body alone does not decide what the server does.
	 */
	@Override
	public ResponseBean deleteOrder(String access_token,OrderNo order_no){
		HttpHeaders httpHeaders;
		HttpEntity<OrderNo> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<OrderNo>(order_no,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/delete_order?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a RequestGoodsDiscount body parsed into PostShopGoodsDiscount. No credentials
	 * are attached.
	 */
	@Override
	public PostShopGoodsDiscount getShopGoodsForDiscount(RequestGoodsDiscount requestValue) {
		HttpEntity<RequestGoodsDiscount> requestEntity;
		ResponseEntity<PostShopGoodsDiscount> responseEntity;
		requestEntity = new HttpEntity<RequestGoodsDiscount>(requestValue);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_goods_for_discount"), HttpMethod.POST, requestEntity, PostShopGoodsDiscount.class);
			PostShopGoodsDiscount responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a ShopListRequest to a paged shop list path. The request object is sent as
	 * the whole JSON body.
	 */
	@Override
	public PostShopListByPage getShopListByPage(ShopListRequest jsonParam){
		HttpEntity<ShopListRequest> requestEntity;
		ResponseEntity<PostShopListByPage> responseEntity;
		requestEntity = new HttpEntity<ShopListRequest>(jsonParam);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_lists_by_page"), HttpMethod.POST, requestEntity, PostShopListByPage.class);
			PostShopListByPage responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a RequestSellerGoods body. getSellerOrderList and
	 * getSellerGoodsList send the same body type to their own paths, so a change to that class
	 * affects all three requests.
	 */
	@Override
	public GetSellerMsgList getSellerMsgs(String access_token,RequestSellerGoods param){
		HttpHeaders httpHeaders;
		HttpEntity<RequestSellerGoods> requestEntity;
		ResponseEntity<GetSellerMsgList> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<RequestSellerGoods>(param,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_msgs_by_page?token={access_token}"), HttpMethod.POST, requestEntity, GetSellerMsgList.class, urlVariables);
			GetSellerMsgList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a Remark body to submit_order_by_shopcart. No cart contents are sent, so the
	 * server works from its own cart state for this session.
	 */
	@Override
	public ResponseBean submitOrder(String access_token,Remark remark){
		HttpHeaders httpHeaders;
		HttpEntity<Remark> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Remark>(remark,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/submit_order_by_shopcart?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a GoodsId, parsed into PostGoodsPhotos.
	 */
	@Override
	public PostGoodsPhotos getGoodsPhotos(GoodsId requestValue) {
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<PostGoodsPhotos> responseEntity;
		requestEntity = new HttpEntity<GoodsId>(requestValue);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_goods_photos"), HttpMethod.POST, requestEntity, PostGoodsPhotos.class);
			PostGoodsPhotos responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	
	/**
	 * Public POST of a Mobile body. getMobileCode posts the same Mobile type to a different path
	 * and returns PostMobileCode.
	 */
	@Override
	public PostMobileExist checkMobileExist(Mobile requestValue) {
		HttpEntity<Mobile> requestEntity;
		ResponseEntity<PostMobileExist> responseEntity;
		requestEntity = new HttpEntity<Mobile>(requestValue);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/check_mobile_exist"), HttpMethod.POST, requestEntity, PostMobileExist.class);
			PostMobileExist responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST with headers only and no body, mirroring unselectAllGoodsInCart on the select
	 * path.
	 */
	@Override
	public ResponseBean selectAllGoodsInCart(String access_token){
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/select_all_shopcart_goods?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a ShopId to be_memeber. requestDelivery posts the same body shape to
	 * be_delivery_man.
	 */
	@Override
	public ResponseBean requestMember(String access_token,ShopId shop_id){
		HttpHeaders httpHeaders;
		HttpEntity<ShopId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<ShopId>(shop_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/be_memeber?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST whose BuyerInfoRequest body and Cookie header travel together in one entity.
	 * The response is parsed into PostBuyerInfo.
	 */
	@Override
	public PostBuyerInfo getBuyerInfo(String access_token,BuyerInfoRequest what){
		HttpHeaders httpHeaders;
		HttpEntity<BuyerInfoRequest> requestEntity;
		ResponseEntity<PostBuyerInfo> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<BuyerInfoRequest>(what, httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_buyer_info?token={access_token}"), HttpMethod.POST, requestEntity, PostBuyerInfo.class, urlVariables);
			PostBuyerInfo responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	
	/**
	 * Private POST of an AddressId to delete_address. setDefaultAddress sends the same body type
	 * to set_default_address.
	 */
	@Override
	public ResponseBean deleteAddress(String access_token,AddressId address){
		HttpHeaders httpHeaders;
		HttpEntity<AddressId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<AddressId>(address,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/delete_address?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	// Converts coordinates through the Baidu geoconv service
	@Override
	public String getBaiduMCmeter(String lon,String lat,String akey){
		HttpEntity<?> requestEntity;
		ResponseEntity<String> responseEntity;
		// A null entity means the POST goes out with no body and no custom headers.
		requestEntity = null;
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("akey",akey); 
			urlVariables.put("lon",lon); 
			urlVariables.put("lat",lat); 
			// This absolute URL is used directly rather than joined to rootUrl, so the
			// torletra.server property does not affect it. lon, lat and akey are expanded and
			// encoded from the map, so lon "12.5" and lat "34.5" become coords=12.5,34.5.
			responseEntity = restTemplate.exchange("http://api.map.baidu.com/geoconv/v1/?coords={lon},{lat}&from=5&to=6&ak={akey}"
					, HttpMethod.POST, requestEntity, String.class,urlVariables);
			// String.class makes the template return the response body as raw text. Any parsing is
			// left to the caller.
			String responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}

	}
	
	/**
	 * Private shopcenter POST of a GoodsNew body, with the token in the URL and the session id in
	 * the cookie.
	 */
	@Override
	public ResponseBean addGoods(String access_token,GoodsNew goods){
		HttpHeaders httpHeaders;
		HttpEntity<GoodsNew> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsNew>(goods,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/add_goods_info?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a BuyerSignUp body with no token and no cookie, so it can run before any
	 * login.
	 */
	@Override
	public ResponseBean SignUpBuyer(BuyerSignUp mobile){
		HttpEntity<BuyerSignUp> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		requestEntity = new HttpEntity<BuyerSignUp>(mobile);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/buyer_sign_up"), HttpMethod.POST, requestEntity, ResponseBean.class);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private POST of OrderComments. Here only the token in the query string goes with the
	 * request: the entity holds the body without any headers, so no Cookie is sent.
	 */
	@Override
	public ResponseBean setOrderComment(String access_token,OrderComments comment){
		HttpEntity<OrderComments> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		requestEntity = new HttpEntity<OrderComments>(comment);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/submit_comment?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a ShopId to the average-level comment path, parsed into PostShopRating.
	 */
	@Override
	public PostShopRating getShopRating(ShopId shopid){
		HttpEntity<ShopId> requestEntity;
		ResponseEntity<PostShopRating> responseEntity;
		requestEntity = new HttpEntity<ShopId>(shopid);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_avg_level_comment"), HttpMethod.POST, requestEntity, PostShopRating.class);
			PostShopRating responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a ShopId, parsed into GetShopActivities. It has the same request shape as
	 * getShopRating and differs only in path and result type.
	 */
	@Override
	public GetShopActivities getActivities(ShopId shopid) {
		HttpEntity<ShopId> requestEntity;
		ResponseEntity<GetShopActivities> responseEntity;
		requestEntity = new HttpEntity<ShopId>(shopid);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_activities_by_shop_id"), HttpMethod.POST, requestEntity, GetShopActivities.class);
			GetShopActivities responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a BuyerId. addDeliveryMember, deleteDeliveryMember and
	 * deleteMember post the same body type to their own paths.
	 */
	@Override
	public ResponseBean validateDeliveryMember(String access_token,BuyerId buyerid){
		HttpHeaders httpHeaders;
		HttpEntity<BuyerId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;	
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<BuyerId>(buyerid,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/validate_delivery_member?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a BarCode, returning a generic ResponseBean. getGoodsByBarCode is
	 * a public counterpart that posts RequestBarCode and returns the typed PostBarcodeGoods.
	 */
	@Override
	public ResponseBean getGoodsInfoBarcode(String access_token,BarCode code){
		HttpHeaders httpHeaders;
		HttpEntity<BarCode> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<BarCode>(code,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_goods_info_by_bar_code?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a ShopIdGoodsTypeId body, so both identifiers travel in one JSON object.
	 */
	@Override
	public PostShopGoods getShopGoodsByType(ShopIdGoodsTypeId shopgoodstypeid){
		HttpEntity<ShopIdGoodsTypeId> requestEntity;
		ResponseEntity<PostShopGoods> responseEntity;
		requestEntity = new HttpEntity<ShopIdGoodsTypeId>(shopgoodstypeid);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_goods_by_type"), HttpMethod.POST, requestEntity, PostShopGoods.class);
			PostShopGoods responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private POST of a GoodsId to the single-item unselect path. The all-items variant is
	 * unselectAllGoodsInCart, which sends no body.
	 */
	@Override
	public ResponseBean unselectGoodsInCart(String access_token,GoodsId goods_id){
		HttpHeaders httpHeaders;
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsId>(goods_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/unselect_shopcart_goods?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a ShopId body, parsed into the same GetCoupons class as the body-less
	 * getCoupons GET.
	 */
	@Override
	public GetCoupons getCouponsBy(String access_token,ShopId shop_id){
		HttpHeaders httpHeaders;
		HttpEntity<ShopId> requestEntity;
		ResponseEntity<GetCoupons> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<ShopId>(shop_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/query_coupons_by_shop_id?token={access_token}"), HttpMethod.POST, requestEntity, GetCoupons.class, urlVariables);
			GetCoupons responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a RequestIndexSearch to search_goods_by_page_ex. SearchGoods posts a
	 * SearchPara to search_goods_by_page instead and returns a different type.
	 */
	@Override
	public PostIndexSearch getGoodsBySearch(RequestIndexSearch request){
		HttpEntity<RequestIndexSearch> requestEntity;
		ResponseEntity<PostIndexSearch> responseEntity;
		requestEntity = new HttpEntity<RequestIndexSearch>(request);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/search_goods_by_page_ex"), HttpMethod.POST, requestEntity, PostIndexSearch.class);
			PostIndexSearch responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a MsgId to update_msg_2_is_read.
	 */
	@Override
	public ResponseBean updateSellerMsgs(String access_token,MsgId msgid){
		HttpHeaders httpHeaders;
		HttpEntity<MsgId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<MsgId>(msgid,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/update_msg_2_is_read?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private POST of a RequestAddress. Unlike most private writes here, the result is parsed into
	 * the specific PostAddressAdd rather than a generic ResponseBean.
	 */
	@Override
	public PostAddressAdd addAddress(String access_token,RequestAddress address) {
		HttpHeaders httpHeaders;
		HttpEntity<RequestAddress> requestEntity;
		ResponseEntity<PostAddressAdd> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<RequestAddress>(address,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/add_address?token={access_token}"), HttpMethod.POST, requestEntity, PostAddressAdd.class, urlVariables);
			PostAddressAdd responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}

	}

	/**
	 * Public POST of a GoodsId, parsed into GetGoodsInfo, the same class SearchGoods returns.
	 */
	@Override
	public GetGoodsInfo getGoodsById(GoodsId goods_id){
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<GetGoodsInfo> responseEntity;
		requestEntity = new HttpEntity<GoodsId>(goods_id);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_goods_by_id"), HttpMethod.POST, requestEntity, GetGoodsInfo.class);
			GetGoodsInfo responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a ShopIdCount body to get_latest_shop_goods.
	 */
	@Override
	public PostShopNewArrival getShopNewArrival(ShopIdCount shopid){
		HttpEntity<ShopIdCount> requestEntity;
		ResponseEntity<PostShopNewArrival> responseEntity;
		requestEntity = new HttpEntity<ShopIdCount>(shopid);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_latest_shop_goods"), HttpMethod.POST, requestEntity, PostShopNewArrival.class);
			PostShopNewArrival responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * This overload sends the token, the cookie and a ParentId body to a path under
	 * /public/shopcenter. The other getShopGoodsTypeChild overload takes a ShopParentId, sends no
	 * credentials and returns a different type, so the argument type decides which endpoint is
	 * called.
	 */
	@Override
	public PostSellerShopGoodsTypeChild getShopGoodsTypeChild(String access_token,ParentId id) {
		HttpHeaders httpHeaders;
		HttpEntity<ParentId> requestEntity;
		ResponseEntity<PostSellerShopGoodsTypeChild> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<ParentId>(id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/shopcenter/get_shop_goods_type_child?token={access_token}"), HttpMethod.POST, requestEntity, PostSellerShopGoodsTypeChild.class, urlVariables);
			PostSellerShopGoodsTypeChild responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of an AccessTokenRequest to /access_token, with no cookie attached. Besides
	 * returning the parsed AccessToken, it stores the session id from the response so later
	 * private calls can send it.
	 */
	@Override
	public AccessToken getAccessToken(AccessTokenRequest request) {
		HttpEntity<AccessTokenRequest> requestEntity;
		ResponseEntity<AccessToken> responseEntity;
		requestEntity = new HttpEntity<AccessTokenRequest>(request);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/access_token"), HttpMethod.POST, requestEntity, AccessToken.class);
			// Keep the JSESSIONID value from Set-Cookie for the later private requests
			String[] requestedCookies = {"JSESSIONID"} ;
			// The Set-Cookie header may have several values. A null list means the header is
			// absent, in which case any session id stored earlier is kept.
			List<String> allCookies = responseEntity.getHeaders().get("Set-Cookie");
			int valueEnd;
			if(allCookies != null){
			// For each Set-Cookie value whose text starts with "JSESSIONID", the value is taken
			// and stored. When several values match, later ones overwrite earlier ones, so the
			// last match wins.
			for(String rawCookie : allCookies){
				for (String thisCookieName : requestedCookies) {
					if(rawCookie.startsWith(thisCookieName)){
						// The value runs from just after the first "=" up to the first ";". For
						// example, "JSESSIONID=abc123; Path=/" has "=" at index 10 and ";" at
						// index 17, so substring(11, 17) gives "abc123".
						valueEnd = rawCookie.indexOf(';');
						// A cookie with no attributes has no ";", so the end falls back to the
						// string length. For example, "JSESSIONID=xyz" gives substring(11, 14),
						// which is "xyz".
						if(valueEnd == -1){
							valueEnd = rawCookie.length();
						}
						availableCookies.put(thisCookieName, 
								rawCookie.substring(rawCookie.indexOf("=") + 1, valueEnd));
						// This break leaves only the inner loop over cookie names, so the outer
						// loop still goes on to later Set-Cookie values.
						break;
					}
				}
			}}
			// The cookie is stored before the body is read. If exchange throws, control skips this
			// whole block and the stored session id stays unchanged.
			AccessToken responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	
	/**
	 * Private POST of a GoodsId to delete_shopcart_goods_by_id. It posts the same body type as
	 * selectGoodsInCart and unselectGoodsInCart, so only the path sets what happens to the item.
	 */
	@Override
	public ResponseBean deleteGoodsInCart(String access_token,GoodsId goods_id){
		HttpHeaders httpHeaders;
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsId>(goods_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/delete_shopcart_goods_by_id?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a RequestBarCode parsed into PostBarcodeGoods. No credentials are needed,
	 * unlike getGoodsInfoBarcode.
	 */
	@Override
	public PostBarcodeGoods getGoodsByBarCode(RequestBarCode code){
		HttpEntity<RequestBarCode> requestEntity;
		ResponseEntity<PostBarcodeGoods> responseEntity;
		requestEntity = new HttpEntity<RequestBarCode>(code);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/search_goods_by_bar_code"), HttpMethod.POST, requestEntity, PostBarcodeGoods.class);
			PostBarcodeGoods responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	
	/**
	 * Public POST of a ShopParentId to get_shop_goods_type_child, without token or cookie, parsed
	 * into PostShopGoodsTypeChild.
	 */
	@Override
	public PostShopGoodsTypeChild getShopGoodsTypeChild(ShopParentId shopparentid) {
		HttpEntity<ShopParentId> requestEntity;
		ResponseEntity<PostShopGoodsTypeChild> responseEntity;
		requestEntity = new HttpEntity<ShopParentId>(shopparentid);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_goods_type_child"), HttpMethod.POST, requestEntity, PostShopGoodsTypeChild.class);
			PostShopGoodsTypeChild responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Public POST of a Mobile body, parsed into PostMobileCode.
	 */
	@Override
	public PostMobileCode getMobileCode(Mobile mobile){
		HttpEntity<Mobile> requestEntity;
		ResponseEntity<PostMobileCode> responseEntity;
		requestEntity = new HttpEntity<Mobile>(mobile);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_mobile_check_code"), HttpMethod.POST, requestEntity, PostMobileCode.class);
			PostMobileCode responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a ShopId to be_delivery_man, built the same way as requestMember.
	 */
	@Override
	public ResponseBean requestDelivery(String access_token,ShopId shop_id) {
		HttpHeaders httpHeaders;
		HttpEntity<ShopId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<ShopId>(shop_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/be_delivery_man?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a RequestIndexShopGoods body to the home-page shop goods path.
	 */
	@Override
	public PostIndexShopGoods getIndexShopGoods(RequestIndexShopGoods request){
		HttpEntity<RequestIndexShopGoods> requestEntity;
		ResponseEntity<PostIndexShopGoods> responseEntity;
		requestEntity = new HttpEntity<RequestIndexShopGoods>(request);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_home_page_shop_goods"), HttpMethod.POST, requestEntity, PostIndexShopGoods.class);
			PostIndexShopGoods responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a RequestAddToCart to add_goods_into_shopcart. changeGoodsInCart and
	 * updateGoodsInCart post the same body type to other paths, so picking the method picks the
	 * server action.
	 */
	@Override
	public ResponseBean addGoodsIntoCart(String access_token,RequestAddToCart goods){
		HttpHeaders httpHeaders;
		HttpEntity<RequestAddToCart> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<RequestAddToCart>(goods,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/add_goods_into_shopcart?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a RequestGoodsComment body, parsed into PostGoodsComment.
	 */
	@Override
	public PostGoodsComment getGoodsComments(RequestGoodsComment goodsid) {
		HttpEntity<RequestGoodsComment> requestEntity;
		ResponseEntity<PostGoodsComment> responseEntity;
		requestEntity = new HttpEntity<RequestGoodsComment>(goodsid);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_goods_comment"), HttpMethod.POST, requestEntity, PostGoodsComment.class);
			PostGoodsComment responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a GoodsId to delete_goods_by_id.
	 */
	@Override
	public ResponseBean deleteGoods(String access_token,GoodsId goods_id){
		HttpHeaders httpHeaders;
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsId>(goods_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/delete_goods_by_id?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private shopcenter POST of a GoodsId to down_goods_by_id. setSellerGoodsUp is its
	 * counterpart on up_goods_by_id.
	 */
	@Override
	public ResponseBean setSellerGoodsDown(String access_token,GoodsId goods_id){
		HttpHeaders httpHeaders;
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsId>(goods_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/down_goods_by_id?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST with headers but no body. Everything the server receives beyond the path is the
	 * token and the session cookie.
	 */
	@Override
	public ResponseBean create_order(String access_token){
		HttpHeaders httpHeaders;
		HttpEntity<?> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Object>(httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/create_order?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST with a null entity, so neither a body nor a Cookie header is sent. Only the
	 * token in the query string goes with the request.
	 */
	@Override
	public RequestChatToken getChatToken(String access_token){
		HttpEntity<?> requestEntity;
		ResponseEntity<RequestChatToken> responseEntity;
		requestEntity = null;
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_chat_token?token={access_token}"), HttpMethod.POST, requestEntity, RequestChatToken.class, urlVariables);
			RequestChatToken responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of an OrderNo to cancle_order, with the same body type and credentials as
	 * deleteOrder.
	 */
	@Override
	public ResponseBean cancelOrder(String access_token,OrderNo order_no){
		HttpHeaders httpHeaders;
		HttpEntity<OrderNo> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<OrderNo>(order_no,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/cancle_order?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a RequestSellerGoods body to get_orders_by_page, parsed into
	 * GetSellerOrderList.
	 */
	@Override
	public GetSellerOrderList getSellerOrderList(String access_token,RequestSellerGoods param){
		HttpHeaders httpHeaders;
		HttpEntity<RequestSellerGoods> requestEntity;
		ResponseEntity<GetSellerOrderList> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<RequestSellerGoods>(param,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_orders_by_page?token={access_token}"), HttpMethod.POST, requestEntity, GetSellerOrderList.class, urlVariables);
			GetSellerOrderList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a RequestAddToCart to add_or_update_goods_into_shopcart.
	 */
	@Override
	public ResponseBean changeGoodsInCart(String access_token,RequestAddToCart goods){
		HttpHeaders httpHeaders;
		HttpEntity<RequestAddToCart> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<RequestAddToCart>(goods,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/add_or_update_goods_into_shopcart?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a SearchPara to search_goods_by_page, parsed into GetGoodsInfo. SearchShops
	 * posts the same SearchPara type to the shop search path.
	 */
	@Override
	public GetGoodsInfo SearchGoods(SearchPara param) {
		HttpEntity<SearchPara> requestEntity;
		ResponseEntity<GetGoodsInfo> responseEntity;
		requestEntity = new HttpEntity<SearchPara>(param);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/search_goods_by_page"), HttpMethod.POST, requestEntity, GetGoodsInfo.class);
			GetGoodsInfo responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a ShopId to add_attention_shop. The shops added this way are what
	 * getAttentionShops later lists.
	 */
	@Override
	public ResponseBean addAttentionShop(String access_token,ShopId shop_id){
		HttpHeaders httpHeaders;
		HttpEntity<ShopId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<ShopId>(shop_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/add_attention_shop?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a ShopId to cancle_attention_shop, mirroring addAttentionShop.
	 */
	@Override
	public ResponseBean cancelAttentionShop(String access_token,ShopId shop_id){
		HttpHeaders httpHeaders;
		HttpEntity<ShopId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<ShopId>(shop_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/cancle_attention_shop?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * POST of an Authorization body to /authorize, which sits directly under rootUrl rather than
	 * under /public or /private. No cookie is read from this response; only the two token methods
	 * store one.
	 */
	@Override
	public AuthorizationCode getAuthorizationCode(Authorization code) {
		HttpEntity<Authorization> requestEntity;
		ResponseEntity<AuthorizationCode> responseEntity;
		requestEntity = new HttpEntity<Authorization>(code);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/authorize"), HttpMethod.POST, requestEntity, AuthorizationCode.class);
			AuthorizationCode responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private POST of a GoodsId to cancle_attention_goods, mirroring addAttentionGoods.
	 */
	@Override
	public ResponseBean cancelAttentionGoods(String access_token,GoodsId goods_id) {
		HttpHeaders httpHeaders;
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsId>(goods_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/cancle_attention_goods?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private shopcenter POST of a DeliveryFilter body, parsed into DeliveryList.
	 */
	@Override
	public DeliveryList getDeliveryMember(String access_token,DeliveryFilter filter) {
		HttpHeaders httpHeaders;
		HttpEntity<DeliveryFilter> requestEntity;
		ResponseEntity<DeliveryList> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<DeliveryFilter>(filter,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_delivery_member?token={access_token}"), HttpMethod.POST, requestEntity, DeliveryList.class, urlVariables);
			DeliveryList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	
	/**
	 * Private POST of an AddressId to set_default_address, with the same shape as deleteAddress.
	 */
	@Override
	public ResponseBean setDefaultAddress(String access_token, AddressId address){
		HttpHeaders httpHeaders;
		HttpEntity<AddressId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<AddressId>(address,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/set_default_address?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private POST of a RequestAddToCart to update_goods_quantity.
	 */
	@Override
	public ResponseBean updateGoodsInCart(String access_token,RequestAddToCart goods){
		HttpHeaders httpHeaders;
		HttpEntity<RequestAddToCart> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<RequestAddToCart>(goods,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/update_goods_quantity?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private shopcenter POST of a BuyerId to del_delivery_member.
	 */
	@Override
	public ResponseBean deleteDeliveryMember(String access_token, BuyerId buyerid) {
		HttpHeaders httpHeaders;
		HttpEntity<BuyerId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<BuyerId>(buyerid,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/del_delivery_member?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a GoodsId to up_goods_by_id.
	 */
	@Override
	public ResponseBean setSellerGoodsUp(String access_token,GoodsId goods_id){
		HttpHeaders httpHeaders;
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsId>(goods_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/up_goods_by_id?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	

	/**
	 * Private POST of a Buyer_address body to update_address. addAddress sends a RequestAddress
	 * instead, so creating and updating an address use different body classes.
	 */
	@Override
	public ResponseBean updateAddress(String access_token, Buyer_address address) {
		HttpHeaders httpHeaders;
		HttpEntity<Buyer_address> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Buyer_address>(address,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/update_address?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a BuyerId to del_shop_member. deleteDeliveryMember sends the same
	 * body type to a different path.
	 */
	@Override
	public ResponseBean deleteMember(String access_token, BuyerId buyerid) {
		HttpHeaders httpHeaders;
		HttpEntity<BuyerId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<BuyerId>(buyerid,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/del_shop_member?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
	/**
	 * Private POST of a GoodsId to select_shopcart_goods, the single-item form of
	 * selectAllGoodsInCart.
	 */
	@Override
	public ResponseBean selectGoodsInCart(String access_token,GoodsId goods_id){
		HttpHeaders httpHeaders;
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsId>(goods_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/select_shopcart_goods?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of an AreaRequest. This is the only request here that sets an explicit Accept
	 * header, and it carries no credentials.
	 */
	@Override
	public PostAreaBean searchArea(AreaRequest area_name) {
		HttpHeaders httpHeaders;
		HttpEntity<AreaRequest> requestEntity;
		ResponseEntity<PostAreaBean> responseEntity;
		httpHeaders = new HttpHeaders();
		// Asks for an application/json response explicitly instead of whatever Accept value the
		// converters would otherwise put together.
		httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
		requestEntity = new HttpEntity<AreaRequest>(area_name, httpHeaders);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_area_list"), HttpMethod.POST, requestEntity, PostAreaBean.class);
			PostAreaBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a RequestShopId body, parsed into PostShopInfo.
	 */
	@Override
	public PostShopInfo getShopByID(RequestShopId request) {
		HttpEntity<RequestShopId> requestEntity;
		ResponseEntity<PostShopInfo> responseEntity;
		requestEntity = new HttpEntity<RequestShopId>(request);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_by_id"), HttpMethod.POST, requestEntity, PostShopInfo.class);
			PostShopInfo responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a GoodsId to get_shop_goods_detail. getGoodsById posts the same body type to
	 * another path and returns GetGoodsInfo instead.
	 */
	@Override
	public GetShopGoodsDetail getShopGoodsDetail(GoodsId goodsid) {
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<GetShopGoodsDetail> responseEntity;
		requestEntity = new HttpEntity<GoodsId>(goodsid);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/get_shop_goods_detail"), HttpMethod.POST, requestEntity, GetShopGoodsDetail.class);
			GetShopGoodsDetail responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a GoodsId to add_attention_goods. The goods added this way are what
	 * getAttentionGoods later lists.
	 */
	@Override
	public ResponseBean addAttentionGoods(String access_token,GoodsId goods_id) {
		HttpHeaders httpHeaders;
		HttpEntity<GoodsId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<GoodsId>(goods_id,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/add_attention_goods?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private shopcenter POST of a BuyerId to add_delivery_member.
	 */
	@Override
	public ResponseBean addDeliveryMember(String access_token, BuyerId buyerid) {
		HttpHeaders httpHeaders;
		HttpEntity<BuyerId> requestEntity;
		ResponseEntity<ResponseBean> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<BuyerId>(buyerid,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/add_delivery_member?token={access_token}"), HttpMethod.POST, requestEntity, ResponseBean.class, urlVariables);
			ResponseBean responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of a Selected body to the cart preview path, parsed into PreviewOrders.
	 * buyAgainOrder also returns PreviewOrders, so both preview results go through the same class.
	 */
	@Override
	public PreviewOrders getPreviewOrder(String access_token,Selected selected){
		HttpHeaders httpHeaders;
		HttpEntity<Selected> requestEntity;
		ResponseEntity<PreviewOrders> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<Selected>(selected,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_preview_orders_by_shopcart?token={access_token}"),
					HttpMethod.POST, requestEntity, PreviewOrders.class, urlVariables);
			PreviewOrders entity = responseEntity.getBody();
			return entity;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * POST of an AccessTokenRefreshRequest to /refresh_token, with no cookie attached. It stores
	 * the response's JSESSIONID with the same Set-Cookie parsing as getAccessToken, so any change
	 * to the parsing has to be made in both methods.
	 */
	@Override
	public AccessToken refreshAccessToken(AccessTokenRefreshRequest request){
		HttpEntity<AccessTokenRefreshRequest> requestEntity;
		ResponseEntity<AccessToken> responseEntity;
		requestEntity = new HttpEntity<AccessTokenRefreshRequest>(request);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/refresh_token"), HttpMethod.POST, requestEntity, AccessToken.class);
			// Keep the JSESSIONID value from Set-Cookie for the later private requests
			String[] requestedCookies = {"JSESSIONID"} ;
			// An absent Set-Cookie header leaves the session id stored earlier in place.
			List<String> allCookies = responseEntity.getHeaders().get("Set-Cookie");
			int valueEnd;
			if(allCookies != null){
			for(String rawCookie : allCookies){
				for (String thisCookieName : requestedCookies) {
					// Matches each value that starts with the cookie name. For example,
					// "JSESSIONID=def; Path=/" is stored as "def", and when several values match,
					// the last one wins.
					if(rawCookie.startsWith(thisCookieName)){
						valueEnd = rawCookie.indexOf(';');
						if(valueEnd == -1){
							valueEnd = rawCookie.length();
						}
						availableCookies.put(thisCookieName, 
								rawCookie.substring(rawCookie.indexOf("=") + 1, valueEnd));
						break;
					}
				}
			}}
			AccessToken responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of an OrderNo to buy_again_by_order_no, parsed into PreviewOrders rather than a
	 * ResponseBean.
	 */
	@Override
	public PreviewOrders buyAgainOrder(String access_token,OrderNo order_no){
		HttpHeaders httpHeaders;
		HttpEntity<OrderNo> requestEntity;
		ResponseEntity<PreviewOrders> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<OrderNo>(order_no,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/buy_again_by_order_no?token={access_token}"), HttpMethod.POST, requestEntity, PreviewOrders.class, urlVariables);
			PreviewOrders responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST of an OrderChargeNo body. String.class returns the response body as raw text,
	 * so the caller parses it.
	 */
	@Override
	public String getOrderCharge(String access_token,OrderChargeNo charge){
		HttpHeaders httpHeaders;
			HttpEntity<OrderChargeNo> requestEntity;
			ResponseEntity<String> responseEntity;
			httpHeaders = new HttpHeaders();
			httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
			requestEntity = new HttpEntity<OrderChargeNo>(charge,httpHeaders);
			try {
				HashMap<String,Object> urlVariables = new HashMap<String, Object>();			
				urlVariables.put("access_token",access_token); 
				responseEntity = restTemplate.exchange(rootUrl.concat("/private/order/get_order_charge?token={access_token}"), HttpMethod.POST, requestEntity, String.class, urlVariables);
				String responseValue = responseEntity.getBody();
				return responseValue;
			} catch (NestedRuntimeException e) {
				if(restErrorHandler != null){
					restErrorHandler.onRestClientExceptionThrown(e);
					return null;
				}
				throw e;
			}
	}

	/**
	 * Private shopcenter POST of a RequestSellerGoods body to get_goods_by_page, parsed into
	 * GetSellerGoodsList.
	 */
	@Override
	public GetSellerGoodsList getSellerGoodsList(String access_token,RequestSellerGoods param){
		HttpHeaders httpHeaders;
		HttpEntity<RequestSellerGoods> requestEntity;
		ResponseEntity<GetSellerGoodsList> responseEntity;
		httpHeaders = new HttpHeaders();
		httpHeaders.set("Cookie", "" + String.format("JSESSIONID=%s;", availableCookies.get("JSESSIONID")));
		requestEntity = new HttpEntity<RequestSellerGoods>(param,httpHeaders);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/shopcenter/get_goods_by_page?token={access_token}"), HttpMethod.POST, requestEntity, GetSellerGoodsList.class, urlVariables);
			GetSellerGoodsList responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Public POST of a SearchPara to search_shops_by_page, parsed into SearchResultShops.
	 */
	@Override
	public SearchResultShops SearchShops(SearchPara param){
		HttpEntity<SearchPara> requestEntity;
		ResponseEntity<SearchResultShops> responseEntity;
		requestEntity = new HttpEntity<SearchPara>(param);
		try {
			responseEntity = restTemplate.exchange(rootUrl.concat("/public/search_shops_by_page"), HttpMethod.POST, requestEntity, SearchResultShops.class);
			SearchResultShops responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}

	/**
	 * Private POST whose entity holds only the RequestChatUserID body, so no Cookie header is
	 * sent. Only the token in the query string goes with the request.
	 */
	@Override
	public PostChatUserID getChatUserID(String access_token,RequestChatUserID param){
		HttpEntity<RequestChatUserID> requestEntity;
		ResponseEntity<PostChatUserID> responseEntity;
		requestEntity = new HttpEntity<RequestChatUserID>(param);
		try {
			HashMap<String,Object> urlVariables = new HashMap<String, Object>();
			urlVariables.put("access_token",access_token); 
			responseEntity = restTemplate.exchange(rootUrl.concat("/private/get_chat_userId?token={access_token}"), HttpMethod.POST, requestEntity, PostChatUserID.class, urlVariables);
			PostChatUserID responseValue = responseEntity.getBody();
			return responseValue;
		} catch (NestedRuntimeException e) {
			if(restErrorHandler != null){
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
			throw e;
		}
	}
}
