/*
 * Declares the shop server's HTTP calls as an AndroidAnnotations REST interface, from which a
 * generated class builds each request. A call appends its path to the root URL and fills
 * placeholders such as {access_token} from the parameters of the same name, so renaming a
 * parameter breaks its URL. Any bean argument is written as the JSON body through Gson, and the
 * JSON reply is parsed into the return type. Private paths need getAccessToken or
 * refreshAccessToken to run first, since that reply sets the JSESSIONID cookie that methods marked
 * RequiresCookie send back along with the token in the query. Public paths need neither the cookie
 * nor the token.
 */
package com.torletra.http;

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

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.RequiresCookie;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.annotations.rest.SetsCookie;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Gson is the only converter named here, so every bean body and reply is JSON, and a reply whose
 * JSON values do not fit the return type's fields fails while parsing. Extending
 * RestClientErrorHandling adds setRestErrorHandler. Once a handler such as MyErrorHandler is set,
 * a failed request is passed to that handler instead of being thrown, and the method returns null.
 * Callers must therefore check for null before reading any returned bean.
 */
@Rest(rootUrl = "https://www.shopserver.example:5000/m1", converters = GsonHttpMessageConverter.class)
public interface MyRestClient extends RestClientErrorHandling{
	
	/**
	 * 客户端获取新的令牌
	 */
	@Post("/access_token")
	@SetsCookie("JSESSIONID")
	 AccessToken getAccessToken(AccessTokenRequest access);
	
	/**
	 * 刷新令牌
	 */
	@Post("/refresh_token")
	@SetsCookie("JSESSIONID")
	 AccessToken refreshAccessToken(AccessTokenRefreshRequest access);
	
	/*
	 * 根据付款编码获取付款对象
	 */
	@Post("/private/order/get_order_charge?token={access_token}")
	@RequiresCookie("JSESSIONID")
	String getOrderCharge(String access_token, OrderChargeNo orderCharge);
	
	/*
	 * 获取授权码
	 */
	@Post("/authorize")
	 AuthorizationCode getAuthorizationCode(Authorization logoutBean);
	
	/**
	 * 获得指定的商品评论
	 */
	@Post("/public/get_shop_goods_comment")
	 PostGoodsComment getGoodsComments(RequestGoodsComment requestGoodsComment);
	
	/**
	 * 获得折扣最多的商品清单
	 */
	@Get("/public/get_most_discount_goods")
	 GetTopSales GetMostDiscountGoods();
	
	/**
	 * 获得销量最多的商品清单
	 */
	@Get("/public/get_most_sale_goods")
	 GetTopSales GetMostSaleGoods();
	/**
	 *获取地区信息 
	 */
	@Post("/public/get_area_list")
	@Accept("application/json")
	PostAreaBean searchArea(AreaRequest requestArea);
	
	/**
	 * Sends a GET with no body and no Accept header of its own. searchArea instead posts an
	 * AreaRequest and asks for application/json, so the two calls parse into different types,
	 * GetAreaBean here and PostAreaBean there.
	 */
	@Get("/public/get_area_list_group_by_alfa")
	GetAreaBean getAreaList();

	
	/**
	 *获取首页商铺商品 
	 */
	@Post("/public/get_home_page_shop_goods")
	PostIndexShopGoods getIndexShopGoods(RequestIndexShopGoods requestIndexShopGoods);
	
	/**
	 * 获得自定义活动信息
	 */
	@Post("/public/get_activities_by_shop_id")
	 GetShopActivities getActivities(ShopId shopId);
	
	
	/*********************************卖家接口********************************************************/
	/**
	 * 分页获取卖家消息
	 */
	@Post("/private/shopcenter/get_msgs_by_page?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetSellerMsgList getSellerMsgs(String access_token,RequestSellerGoods requestSellerGoods);
	
	/**
	 * 将卖家消息标记为已读
	 */
	@Post("/private/shopcenter/update_msg_2_is_read?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean updateSellerMsgs(String access_token,MsgId msgId);
	
	/*
	 * 添加商品
	 */
	@Post("/private/shopcenter/add_goods_info?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean addGoods(String access_token,GoodsNew goodsNew);
	/*
	 * 删除商品
	 */
	@Post("/private/shopcenter/delete_goods_by_id?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean deleteGoods(String access_token,GoodsId goodsId);
	
	/*
	 * 加入配送人员
	 */
	@Post("/private/shopcenter/add_delivery_member?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean addDeliveryMember(String access_token,BuyerId buyerID);
	
	/*
	 * 删除配送人员
	 */
	@Post("/private/shopcenter/del_delivery_member?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean deleteDeliveryMember(String access_token,BuyerId buyerID);
	/*
	 * 删除成员
	 */
	@Post("/private/shopcenter/del_shop_member?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean deleteMember(String access_token,BuyerId buyerID);
	
	/*
	 * 验证配送人员
	 */
	@Post("/private/shopcenter/validate_delivery_member?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean validateDeliveryMember(String access_token,BuyerId buyerID);
	
	/*
	 * 获取配送人员列表
	 */
	@Post("/private/shopcenter/get_delivery_member?token={access_token}")
	@RequiresCookie("JSESSIONID")
	DeliveryList getDeliveryMember(String access_token,DeliveryFilter deliveryFilter);
	
	/*
	 * 获取商品列表
	 */
	@Post("/private/shopcenter/get_goods_by_page?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetSellerGoodsList getSellerGoodsList(String access_token, RequestSellerGoods requestSellerGoods);
	
	/*
	 * 下架商品
	 */
	@Post("/private/shopcenter/down_goods_by_id?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean setSellerGoodsDown(String access_token, GoodsId goodsId);
	/*
	 * 上架商品
	 */
	@Post("/private/shopcenter/up_goods_by_id?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean setSellerGoodsUp(String access_token, GoodsId goodsId);
	
	/*
	 * 获取经营范围指定父类下的子范围
	 */
	@Post("/public/shopcenter/get_shop_goods_type_child?token={access_token}")
	@RequiresCookie("JSESSIONID")
	PostSellerShopGoodsTypeChild getShopGoodsTypeChild(String access_token, ParentId parentId);
	
	/*
	 * 获取经营范围的根节点
	 */
	@Get("/private/shopcenter/get_goods_type_root?token={access_token}")
	@RequiresCookie("JSESSIONID")
	PostSellerShopGoodsTypeRoot getSellerGoodsTypeRoot(String access_token);
	
	/*
	 * 根据条形码获取商品信息
	 */
	@Post("/private/shopcenter/get_goods_info_by_bar_code?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean getGoodsInfoBarcode(String access_token, BarCode barcode);
	
	
	/*
	 * 获取商家自身信息，
	 */
	@Get("/private/shopcenter/get_shop_info?token={access_token}")
	@RequiresCookie("JSESSIONID")
	PostSellerInfo getSellerShopInfo(String access_token);
	
	/*
	 * 获取订单，分页
	 */
	@Post("/private/shopcenter/get_orders_by_page?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetSellerOrderList getSellerOrderList(String access_token,RequestSellerGoods requestSellerGoods);
	
	/**
	 * 获得不是配送人员的商铺会员列表
	 */
	@Get("/private/shopcenter/get_shop_member_and_is_not_delivery_man?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetShopMemberList getShopMemberNotDelivery(String access_token);
	
	/**
	 * 获得所有商铺会员列表
	 */
	@Get("/private/shopcenter/get_all_shop_member?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetShopMemberList getShopMember(String access_token);
	/**
	 * 分页获得商铺清单
	 */
	@Post("/public/get_shop_lists_by_page")
	 PostShopListByPage getShopListByPage(ShopListRequest shopListRequest);
	/**
	 * 获得首页推荐商铺清单
	 */
	@Get("/public/get_recommend_shop_for_home_page")
	 GetRecommendShopList getRecommendShops();
	
	/**
	 * 获得商铺类型清单
	 */
	@Get("/public/get_shop_types")
	 GetShopTypeBean getShopTypes();
	
	/**
	 * 获取商铺最新商品
	 */
	@Post("/public/get_latest_shop_goods")
	 PostShopNewArrival getShopNewArrival(ShopIdCount shopIdCount);
	
	/**
	 * 获得店铺平均等级评定
	 */
	@Post("/public/get_shop_avg_level_comment")
	 PostShopRating getShopRating(ShopId shopId);
	
	/**
	 * 分页搜索商铺
	 */
	@Post("/public/search_shops_by_page")
	 SearchResultShops SearchShops(SearchPara searchPara);
	
	/**
	 * 分页搜索商铺内的商品
	 */
	@Post("/public/search_goods_in_shop_by_page")
	 PostInStoreSearch SearchGoodsInShop(SearchGoodsInShopParam searchGoodsInShopParam);
	
	/**
	 * 按条件搜索商品
	 */
	@Post("/public/search_goods_by_page_ex")
	 PostIndexSearch getGoodsBySearch(RequestIndexSearch requestIndexSearch);
	
	/**
	 * 获取商铺指定种类的商品清单
	 */
	@Post("/public/get_shop_goods_by_type")
	 PostShopGoods getShopGoodsByType(ShopIdGoodsTypeId shopIdGoodsTypeId);
	
	/**
	 * 获取商铺经营范围对象清单
	 */
	@Post("/public/get_shop_goods_type_parent")
	 PostShopGoodsTypeParent getShopGoodsTypeParent(ShopId shopId);
	
	/**
	 * 获得轮播图片
	 */
	@Get("/public/get_mobile_banners")
	 GetMobileBanner getMobileBanners();
	
	/**
	 * 获得商铺折扣商品清单
	 */
	@Post("/public/get_shop_goods_for_discount")
	 PostShopGoodsDiscount getShopGoodsForDiscount(RequestGoodsDiscount requestGoodsDiscount);
	
	/**
	 * 获取商铺经营范围子类清单
	 */
	@Post("/public/get_shop_goods_type_child")
	 PostShopGoodsTypeChild getShopGoodsTypeChild(ShopParentId shopParentId);
	
	/**
	 * 检查电话号码是否已存在
	 */
	@Post("/public/check_mobile_exist")
	 PostMobileExist checkMobileExist(Mobile mobile);
	
	/**
	 * 注册指定的买家
	 */
	@Post("/public/buyer_sign_up")
	 ResponseBean SignUpBuyer(BuyerSignUp buyerSignUp);
	
	/**
	 * 为指定的手机号发送验证码
	 */
	@Post("/public/get_mobile_check_code")
	 PostMobileCode getMobileCode(Mobile mobileBean);
	
	/**
	 * 获得买家信息
	 */
	@JsonIgnore
	@Post("/private/get_buyer_info?token={access_token}")
	@RequiresCookie("JSESSIONID")
	PostBuyerInfo getBuyerInfo(String access_token, BuyerInfoRequest accessToken);
	
	/**
	 * 获取指定的商铺信息
	 */
	@Post("/public/get_shop_by_id")
	 PostShopInfo getShopByID(RequestShopId requestShopId);
	
	/**
	 * 通过条形码获得的商品信息
	 */
	@Post("/public/search_goods_by_bar_code")
	 PostBarcodeGoods getGoodsByBarCode(RequestBarCode requestBarCode);
	
	/**
	 * 添加地址
	 */
	@Post("/private/add_address?token={access_token}")
	@RequiresCookie("JSESSIONID")
	PostAddressAdd addAddress(String access_token, RequestAddress bean);
	
	/**
	 * 设置默认地址
	 */
	@Post("/private/set_default_address?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean setDefaultAddress(String access_token, AddressId address);
	
	/**
	 * 修改地址
	 */
	@Post("/private/update_address?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean updateAddress(String access_token, Buyer_address address);
	
	
	/**
	 * 删除地址
	 */
	@Post("/private/delete_address?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean deleteAddress(String access_token, AddressId address);
	
	/**
	 * 分页搜索商品
	 */
	@Post("/public/search_goods_by_page")
	 GetGoodsInfo SearchGoods(SearchPara searchPara);
	
	/**
	 * 根据指定的ID获得商品信息
	 */
	@Post("/public/get_goods_by_id")
	 GetGoodsInfo getGoodsById(GoodsId goodsId);
	
	/**
	 * 将商品加入购物车
	 */
	@Post("/private/add_goods_into_shopcart?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean addGoodsIntoCart(String access_token, RequestAddToCart goodsId);
	
	
	/**
	 * 添加或修改购物车中的商品
	 */
	@Post("/private/add_or_update_goods_into_shopcart?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean changeGoodsInCart(String access_token, RequestAddToCart goodsId);
	
	/**
	 * 修改购物车中商品的数量
	 */
	@Post("/private/update_goods_quantity?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean updateGoodsInCart(String access_token, RequestAddToCart goodsId);
	
	/**
	 * 删除商品信息的购物车
	 */
	@Post("/private/delete_shopcart_goods_by_id?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean deleteGoodsInCart(String access_token, GoodsId goodsId);
	
	/**
	 * 选择商品信息的购物车
	 */
	@Post("/private/select_shopcart_goods?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean selectGoodsInCart(String access_token, GoodsId goodsId);
	
	/**
	 * 取消选择商品信息的购物车
	 */
	@Post("/private/unselect_shopcart_goods?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean unselectGoodsInCart(String access_token, GoodsId goodsId);
	
	/**
	 * 全选商品信息的购物车
	 */
	@Post("/private/select_all_shopcart_goods?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean selectAllGoodsInCart(String access_token);
	
	/**
	 * 取消全选商品信息的购物车
	 */
	@Post("/private/unselect_all_shopcart_goods?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean unselectAllGoodsInCart(String access_token);
	
	/**
	 * 取消关注商品
	 */
	@Post("/private/cancle_attention_goods?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean cancelAttentionGoods(String access_token, GoodsId goodsId);

	/**
	 * 取消关注店铺
	 */
	@Post("/private/cancle_attention_shop?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean cancelAttentionShop(String access_token, ShopId shop_id);
	
	
	/**
	 * 关注商品
	 */
	@Post("/private/add_attention_goods?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean addAttentionGoods(String access_token, GoodsId goodsId);
	
	
	/**
	 * 获得购物车清单
	 */
	@Get("/private/get_shopcart_list?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetShopCart  getShopCartList(String access_token);
	
	/**
	 * 根据购物车获取预览订单
	 */
	@Post("/private/get_preview_orders_by_shopcart?token={access_token}")
	@RequiresCookie("JSESSIONID")
	PreviewOrders getPreviewOrder(String access_token, Selected invoice);
	
	/**
	 * 根据购物车提交订单
	 */
	@Post("/private/submit_order_by_shopcart?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean submitOrder(String access_token, Remark remark);
	
	/**
	 * Posts only the token in the query with no body and gets back the plain ResponseBean.
	 * submitOrder, by contrast, also sends a Remark body, so a caller that needs to pass a remark
	 * must use that method. Like the other private order calls, this one sends the JSESSIONID
	 * cookie, so it can only succeed after a token request has set that cookie on this client.
	 */
	@Post("/private/create_order?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean create_order(String access_token);
	
	/**
	 * 获得订单清单
	 */
	@Get("/private/get_order_list?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetOrderList getOrderList(String access_token);
	
	/**
	 * 获取消息
	 */
	@Post("/private/get_message_info?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean getMessageInfo(String access_token,MessageId messageId);
	
	/*
	 * 关注商铺
	 */
	@Post("/private/add_attention_shop?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean addAttentionShop(String access_token, ShopId shopId);
	
	
	/**
	 * 获得关注的商品清单
	 */
	@Get("/private/get_attention_goods?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetAttentionGoodsList getAttentionGoods(String access_token);
	
	/*
	 * 获得关注的商铺清单
	 */
	@Get("/private/get_attention_shops?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetAttentionShopList getAttentionShops(String access_token);

	/**
	 * 获得商铺商品详情
	 */
	@Post("/public/get_shop_goods_detail")
	 GetShopGoodsDetail getShopGoodsDetail(GoodsId goodsId);
	
	/**
	 * 为查看获得商店的商品图片
	 */
	@Post("/public/get_shop_goods_photos")
	 PostGoodsPhotos getGoodsPhotos(GoodsId goodsId);

	
	/**
	 * 根据订单号再次购买
	 */
	@Post("/private/buy_again_by_order_no?token={access_token}")
	@RequiresCookie("JSESSIONID")
	PreviewOrders buyAgainOrder(String access_token, OrderNo orderNo);
	
	/**
	 * 取消订单
	 */
	@Post("/private/cancle_order?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean cancelOrder(String access_token, OrderNo cancleOrder);
	
	/**
	 * Takes the same OrderNo body and ResponseBean result as cancelOrder and differs only in the
	 * path it posts to. The server action is therefore chosen purely by which of the two methods
	 * is called.
	 */
	@Post("/private/delete_order?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean deleteOrder(String access_token, OrderNo cancleOrder);
	
	/**
	 * Carries only a ShopId body, so the user is identified solely by the query token and the
	 * JSESSIONID cookie. The seller-side delivery calls above, such as addDeliveryMember and
	 * validateDeliveryMember, send a BuyerId and no ShopId.
	 */
	@Post("/private/be_delivery_man?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean requestDelivery(String access_token, ShopId shopId);
	
	/**
	 * Same shape as requestDelivery: a ShopId body plus the token and cookie, answered with a
	 * ResponseBean. Only the path differs. On the seller side, deleteMember takes a BuyerId
	 * instead.
	 */
	@Post("/private/be_memeber?token={access_token}")
	@RequiresCookie("JSESSIONID")
	ResponseBean requestMember(String access_token, ShopId shopId);
	
	/**
	 * Posts a ShopId and parses the reply into GetCoupons, the same type getCoupons returns. Code
	 * that reads the result therefore works alike for the shop-specific query and the unfiltered
	 * one.
	 */
	@Post("/private/query_coupons_by_shop_id?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetCoupons getCouponsBy(String access_token, ShopId shopId);
	
	/**
	 * A GET that carries only the token. Since the request names no shop, any filtering is left to
	 * the server, unlike getCouponsBy, which puts a ShopId in a POST body.
	 */
	@Get("/private/get_all_my_coupons?token={access_token}")
	@RequiresCookie("JSESSIONID")
	GetCoupons getCoupons(String access_token);
	
	/**
	 * 获取环信token接口
	 */
	@Post("/private/get_chat_token?token={access_token}")
	RequestChatToken getChatToken(String access_token);
	
	/**
	 * 获取环信用户名，用于发送消息
	 */
	@Post("/private/get_chat_userId?token={access_token}")
	PostChatUserID getChatUserID(String access_token, RequestChatUserID requestChatToken);

	/**
	 * Posts an OrderComments body with the token in the query. Like getChatToken and
	 * getChatUserID, it has no RequiresCookie, so no JSESSIONID cookie is attached and the server
	 * sees only the token.
	 */
	@Post("/private/submit_comment?token={access_token}")
	ResponseBean setOrderComment(String access_token, OrderComments comments);

	/**
	 * The path is a full http URL for the Baidu Maps coordinate conversion service, and its query
	 * is filled from the three parameters by name. For example, lon "116.4" and lat "39.9" give
	 * coords=116.4,39.9, and akey goes into ak. Neither the cookie nor the token is sent. The
	 * result is declared as String, so no bean mapping happens and the caller must extract the
	 * converted values from the text itself.
	 */
	@Post("http://api.map.baidu.com/geoconv/v1/?coords={lon},{lat}&from=5&to=6&ak={akey}")
	String getBaiduMCmeter(String lon,String lat,String akey);

	/**
	 * Exposes the Spring RestTemplate that every call above goes through. A caller can adjust it,
	 * for example by setting a request factory with timeouts, and the change applies to all later
	 * requests made through this client.
	 */
	RestTemplate getRestTemplate();

	/**
	 * Replaces the template that all calls use, so its message converters then decide how bodies
	 * and replies are converted. A replacement without a JSON converter such as Gson's cannot
	 * write the request beans or read the bean return types above.
	 */
	void setRestTemplate(RestTemplate restTemplate);

}
