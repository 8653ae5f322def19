/*
 * Shows one product's detail screen: photo banner with page dots, prices, stock, sales, a detail
 * grid and comments, plus cart, buy, favourite, chat and seller edit/delete actions.
 * AndroidAnnotations runs init after injection and then initView once views are bound; init fills
 * goods_id, shop_id, name and prices from the Intent, and initView uses them to start the fetches.
 * Methods marked @Background call MyRestClient off the main thread, store results in fields, then
 * call @UiThread methods that copy those fields into views. account_type decides which buttons
 * show and what addToCart and BuyNow do.
 */
package com.torletra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torletra.App;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.adapter.GoodsCommentsAdapter;
import com.torletra.adapter.GoodsDetailAdapter;
import com.torletra.adapter.GoodsPictureAdapter;
import com.torletra.entity.GetAttentionGoodsList;
import com.torletra.entity.GetGoodsInfo;
import com.torletra.entity.GetShopGoodsDetail;
import com.torletra.entity.PostGoodsComment;
import com.torletra.entity.PostGoodsPhotos;
import com.torletra.entity.PostChatUserID;
import com.torletra.entity.PostShopNewArrival;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.RequestChatUserID;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.BarcodeSearchGoods;
import com.torletra.entity.bean.Comment;
import com.torletra.entity.bean.Goods;
import com.torletra.entity.bean.GoodsFavorite;
import com.torletra.entity.bean.GoodsId;
import com.torletra.entity.bean.GoodsInList;
import com.torletra.entity.bean.GoodsInOrder;
import com.torletra.entity.bean.GoodsInfo;
import com.torletra.entity.bean.GoodsInfoIndexSearch;
import com.torletra.entity.bean.GoodsPhoto;
import com.torletra.entity.bean.GoodsSeller;
import com.torletra.entity.bean.Goods_Detail;
import com.torletra.entity.bean.MostDiscountGoods;
import com.torletra.entity.bean.OrderGoodsPreview;
import com.torletra.entity.bean.OrderPreview;
import com.torletra.entity.bean.RequestAddToCart;
import com.torletra.entity.bean.RequestGoodsComment;
import com.torletra.entity.bean.Selected;
import com.torletra.entity.bean.ShopGoodsDiscount;
import com.torletra.entity.bean.ShopIdCount;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.jazzviewpager.JazzyViewPager;

import in.flashbulb.coloredratingbar.ColoredRatingBar;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientException;

/**
 * Field views are injected by id from R.layout.product_details; this class also receives grid item
 * clicks through onItemClick.
 */
@EActivity(R.layout.product_details)
public class ProductDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Photo pager; its adapter gets goods_photos and the matching mImageViews, which initBanner
	 * rebuilds whenever the photo list changes.
	 */
	@ViewById(R.id.index_product_images_container) JazzyViewPager banner;
	@ViewById(R.id.index_product_images_indicator) LinearLayout banner_indicator;
	@ViewById(R.id.btn_cart)		ImageView 	btn_cart;
	@ViewById(R.id.btn_addcart)		Button		btn_addcart;
	@ViewById(R.id.btn_buynow)		Button		btn_buynow;
	
	@ViewById(R.id.comment_avg_ratingbar) 	ColoredRatingBar comment_avg_ratingbar;
	@ViewById(R.id.comment_title)			TextView 	comment_title;
	@ViewById(R.id.product_name) 		TextView 		product_name;
	@ViewById(R.id.price)   			TextView 		m_price;
	@ViewById(R.id.price_discount)   	TextView 		m_price_discount;
	@ViewById(R.id.price_set)       	TextView 		m_price_set;
	
	@ViewById(R.id.remains)      		TextView 		m_remains;
	@ViewById(R.id.monthly_sales)    	TextView 		m_monthly_sales;
	@ViewById(R.id.quantity)    		TextView 		m_quantity;
	@ViewById(R.id.tip_quantity)    	TextView 		m_tip_quantity;
	
	@ViewById(R.id.grid_detail) 		GridView 		grid_detail;
	@ViewById(R.id.comment_detail) 		ListView 		list_comment_detail;
		 
	@AnimationRes Animation fadeIn;
	
	@ViewById(R.id.favoriate)			ImageView       image_favoriate;
	
	/**
	 * Preferences give login state, access token, chat token and account type; each network action
	 * reads the token from here just before calling.
	 */
	@Pref 	MyPrefs_ 	myPrefs;
	
	/**
	 * REST client injected by AndroidAnnotations; init swaps its request factory before the first
	 * call.
	 */
	@RestService
	MyRestClient myRestClient;
	private static final String TAG = ProductDetailsActivity.class.getSimpleName();
	
	private static DisplayImageOptions options;
	/**
	 * Filled only by getNewArrivals with up to four goods of a shop.
	 */
	private List<GoodsInfo> 			goods;
	private List<GoodsPhoto>			goods_photos;
	private List<Goods_Detail>			m_goods_detail;
	private List<Comment>               m_comments;
	private GoodsSeller       			mGoodsSeller;
	private GoodsInfo					mGoodsInfo;
	private ShopGoodsDiscount 			goods_discount;
	
    private GoodsPictureAdapter 		mGoodsPictureAdapter;

	private List<ImageView> 			mIndicators ;
	private List<ImageView> 			mImageViews;
	private GoodsDetailAdapter 			m_GoodsDetailAdapter;
	private GoodsCommentsAdapter 		m_GoodsCommentsAdapter;
	
	/**
	 * Stays 0 unless init finds a known GOODS_TYPE whose extra parses; every fetch and cart call
	 * sends this id.
	 */
	private int 			goods_id = 0;
	private String 			goods_name;
	private String 			goods_price;
	private String 			goods_price_discount;
	private String 			goods_total_sales;

	/**
	 * Stock from the server, set in updateGoodsInfo; quantity checks compare against it, so before
	 * that call any quantity above 0 is refused.
	 */
	private int 			goods_remains;
	private int 			shop_id;
	
	/**
	 * Written on background threads by getFavGoods, setFavorite and unsetFavorite; saveFavoriate
	 * reads it to pick add or remove.
	 */
	private boolean 		isFavorite;
	private Drawable favorite_red;
	private Drawable favorite_gray;
	
	/**
	 * Set-price fields start empty so updateUI shows no set line until updateGoodsInfo supplies
	 * non-null values.
	 */
	private String goods_set_num;
	private String goods_set_price;
	
	/**
	 * GOODS_TYPE from the Intent; it decides which serialized class init casts the GOODS extra to,
	 * and is passed on unchanged when editing.
	 */
	private int goods_type;
	
	/**
	 * Overwritten with the current access token by each method that sends one.
	 */
	String 	token = "";
	/**
	 * The comment request asks for page 1 with 10 items.
	 */
	private int     m_page;
	private int     m_page_size;
	
	/**
	 * Runs before views exist, so it only reads the Intent and prepares lists and drawables. Each
	 * GOODS_TYPE branch casts the GOODS extra to a different class; types 2, 6, 9, 10, 11 and 12
	 * take shop_id from the SHOP_ID extra, while 1, 4, 5 and 8 take it from the object. Type 7
	 * carries only GOODS_ID, and type 3 sets nothing, leaving goods_id at 0. A missing or
	 * wrong-typed extra throws inside the try; the catch shows the message and later fields keep
	 * their defaults.
	 */
	@AfterInject
	protected void init() {
		mGoodsSeller = null;
		// account_type is inherited; only the values 1 and 2 are acted on in this class.
		account_type = myPrefs.getAccountType().get();;
		goods_set_num = "";
		goods_set_price = "";
		goods = new ArrayList<GoodsInfo>();
		goods_photos = new ArrayList<GoodsPhoto>();
		m_goods_detail = new ArrayList<Goods_Detail>();
		m_comments = new ArrayList<Comment>();
		
		mIndicators = new ArrayList<ImageView>();
    	mImageViews = new ArrayList<ImageView>();
    	
    	m_page = 1;
		m_page_size = 10;
		
		
		// All later calls of this client in the activity go through Apache HttpComponents.
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		
		goods_type = getIntent().getIntExtra("GOODS_TYPE", 0);
		
		try {
			if (goods_type == 1) {
				goods_discount 	= (ShopGoodsDiscount) getIntent().getSerializableExtra("GOODS");
				shop_id 		= goods_discount.getShop_id();
				goods_id 		= goods_discount.getGoods_id();
				goods_name 		= goods_discount.getGoods_name();
				goods_price 	= goods_discount.getSale_price();
				goods_price_discount 	= goods_discount.getDis_price();
				goods_total_sales = "";
			}
			else if (goods_type == 3) {
			}
			else if (goods_type == 4){
				BarcodeSearchGoods goodsnew	= (BarcodeSearchGoods) getIntent().getSerializableExtra("GOODS");
				shop_id 		= goodsnew.getShop_id();
				goods_id 		= goodsnew.getGoods_id();
				goods_name 		= goodsnew.getGoods_name();
				goods_price 	= goodsnew.getSale_price();
				goods_price_discount 	= goodsnew.getDis_price();
				goods_total_sales = goodsnew.getQuantity();
			}
			else if (goods_type == 5){
				GoodsInfoIndexSearch goods	= (GoodsInfoIndexSearch) getIntent().getSerializableExtra("GOODS"); 
				shop_id         = goods.getShop_id();
				goods_id 		= goods.getGoods_id();
				goods_name 		= goods.getGoods_name();
				goods_price 	= goods.getSale_price();
				goods_price_discount = goods.getDis_price();
				goods_total_sales = goods.getQuantity();
			}
			else if (goods_type == 6){
				MostDiscountGoods goodsnew = (MostDiscountGoods) getIntent().getSerializableExtra("GOODS");
				shop_id 		= getIntent().getIntExtra("SHOP_ID", 0);
				goods_id 		= goodsnew.getGoods_id();
				goods_name 		= goodsnew.getGoods_name();
				goods_price 	= goodsnew.getSale_price();
				goods_price_discount = goodsnew.getDis_price();
				goods_total_sales = goodsnew.getTotal_sale();
			}
			else if (goods_type == 7) {
				goods_id		= getIntent().getIntExtra("GOODS_ID", 0);
			}
			else if (goods_type == 8) {
				GoodsFavorite goods = (GoodsFavorite) getIntent().getSerializableExtra("GOODS");
				shop_id         = goods.getShop_id();
				goods_id 		= goods.getGoods_id();
				goods_name 		= goods.getGoods_name();
				
				// Example: sale price "12.5" formats to "12.50" and parses back to 12.5; discount
				// "0.8" gives 10.0, rounded through "%.2f" to 10.0. The fields then hold "12.5"
				// and "10.0", because joining a double to a string drops trailing zeros.
				DecimalFormat df=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
				double price_original 	= Double.valueOf(goods.getSale_price());
				price_original = Double.valueOf(df.format(price_original));
				double price_real = Double.valueOf(goods.getDiscount()) * price_original;
				price_real = Double.valueOf(String.format(Locale.US, "%.2f", price_real));
					
				goods_price = "" + price_original;
				goods_price_discount = "" + price_real;
			} 
			else if (goods_type == 9) {
				GoodsInList goods = (GoodsInList) getIntent().getSerializableExtra("GOODS");
				shop_id         = getIntent().getIntExtra("SHOP_ID", 0);
				goods_id 		= goods.getGoods_id();
				goods_name 		= goods.getGoods_name();
				
				// Unlike type 8, the discounted price here is taken directly from getDis_price
				// rather than multiplied out; both values are still rounded to two decimals.
				DecimalFormat df=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
				double price_original 	= Double.valueOf(goods.getSale_price());
				price_original = Double.valueOf(df.format(price_original));
				double price_real = Double.valueOf(goods.getDis_price());
				price_real = Double.valueOf(String.format(Locale.US, "%.2f", price_real));
					
				goods_price = "" + price_original;
				goods_price_discount = "" + price_real;
				
				goods_total_sales = goods.getTotal_sale();
			}
			else if (goods_type == 2){
				GoodsInfo goods_index = (GoodsInfo) getIntent().getSerializableExtra("GOODS");
				shop_id         = getIntent().getIntExtra("SHOP_ID", 0);
				goods_id 		= goods_index.getGoods_id();
				goods_name 		= goods_index.getGoods_name();
				goods_price 	= goods_index.getSale_price();
				goods_price_discount = goods_index.getDis_price();
				goods_total_sales = goods_index.getTotal_sale();
			}
			else if (goods_type == 10) {
				shop_id         = getIntent().getIntExtra("SHOP_ID", 0);
				Goods goods = (Goods) getIntent().getSerializableExtra("GOODS");
				goods_id 		= goods.getGoods_id();
				goods_name 		= goods.getGoods_name();
				goods_price  	= goods.getSale_price();
				goods_price_discount = goods.getMoney();
				goods_total_sales = "";
			}
			else if (goods_type == 11) {
				shop_id         = getIntent().getIntExtra("SHOP_ID", 0);
				GoodsInOrder goods = (GoodsInOrder) getIntent().getSerializableExtra("GOODS");
				goods_id 		= goods.getGoods_id();
				goods_name 		= goods.getGoods_name();
				goods_total_sales = "";
			}
			else if (goods_type == 12) {
				shop_id         = getIntent().getIntExtra("SHOP_ID", 0);
				GoodsSeller goods = (GoodsSeller) getIntent().getSerializableExtra("GOODS");
				// mGoodsSeller is set only for type 12; BuyNow passes it on when a seller edits
				// the goods, and it is null for every other type.
				mGoodsSeller = goods;
				goods_id 		= goods.getGoods_id();
				goods_name 		= goods.getGoods_name();
				goods_price  	= goods.getSale_price();
				goods_price_discount = goods.getDiscount();
				goods_total_sales = "";
			}
		}
		catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			MESSAGE("错误: " + e.getMessage());
		}
		
		// Red and gray heart icons for the favourite toggle, sized to their minimum width and
		// height.
		favorite_red = getResources().getDrawable(R.drawable.liked);
		favorite_gray = getResources().getDrawable(R.drawable.like);
		favorite_red.setBounds(0,0,favorite_red.getMinimumWidth(),favorite_red.getMinimumHeight());
		favorite_gray.setBounds(0,0,favorite_gray.getMinimumWidth(),favorite_gray.getMinimumHeight());
	}
	
	/**
	 * Runs after injection and after init, so goods_id is already known. Builds the banner with
	 * the still-empty photo list, starts the info and comment fetches, sets up both adapters and
	 * shows the Intent values at once through updateUI. Fetched results later overwrite them.
	 */
	@AfterViews
 	protected void initView(){
		banner.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        banner.setOnPageChangeListener(new MyPageChangeListener());
    
        mGoodsPictureAdapter = new GoodsPictureAdapter(banner, goods_photos, mImageViews, options);
        banner.setAdapter(mGoodsPictureAdapter);
        
        initBanner();
        
        getGoodsInfo(goods_id);
        getGoodsComment(goods_id, m_page, m_page_size);
        
        // Adds strike-through to the original price while keeping the paint's other flags.
        m_price.getPaint().setFlags(m_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        m_GoodsDetailAdapter 	= new GoodsDetailAdapter(this, m_goods_detail);
		grid_detail.setAdapter(m_GoodsDetailAdapter);
		// A transparent selector hides the highlight on grid items.
		grid_detail.setSelector(new ColorDrawable(0));
		
		m_GoodsCommentsAdapter	= new GoodsCommentsAdapter(this, m_comments);
		list_comment_detail.setAdapter(m_GoodsCommentsAdapter);
		
        getGoodsPhoto(goods_id);
        getFavGoods();
        updateUI();
	}
	
	/**
	 * For a logged-in user, loads the whole favourites list and scans it for goods_id; on a match
	 * it sets isFavorite and posts the red heart. With no match, or when logged out, the gray
	 * heart stays.
	 */
	@Background
	void getFavGoods() {
		try {
			 if (myPrefs.isLogin().get()) {
				 String token 		= myPrefs.AccessToken().get();
				 GetAttentionGoodsList bean = myRestClient.getAttentionGoods(token);
				 if (bean != null && bean.getCode() == 1) {
					 List<GoodsFavorite> favgoods = bean.getGoods();
					 if (favgoods != null) {
							for (int i = 0; i < favgoods.size(); i++) {
								if (goods_id == favgoods.get(i).getGoods_id()) {
									isFavorite = true;
									updateFavroite();
									break;
								}
							}
					 }
				 }
				 else {
					 Log.d(TAG, "get get_attention_goods fail.");
				 }
			 }
        }
        catch (Exception e) {
        	MESSAGE("网络错误: " + e.getMessage());
        }
	}
	
	/**
	 * Replaces goods_photos with the server list, then posts initBanner to rebuild dots and image
	 * views before updateUI gives the adapter the new list. A non-1 code changes nothing.
	 */
	@Background
    public void getGoodsPhoto(int goodsid) {
        GoodsId param = new GoodsId();
        param.setGoods_id(goodsid);
		try {
			PostGoodsPhotos bean = myRestClient.getGoodsPhotos(param);
			if (bean != null && bean.getCode() == 1) {
				goods_photos = bean.getPhotos();
				initBanner();
				updateUI();
			} 
		} catch (Exception e) {
			Log.d(TAG, "get GoodsPhoto fail. " + e.getMessage());
			MESSAGE("网络错误: " + e.getMessage());
		}
	}
	
	/**
	 * Sends goods_id to the server; only code 1 with a non-null goods_info reaches
	 * updateGoodsInfo, so other replies leave the Intent-derived values on screen.
	 */
	@Background
    public void getGoodsInfo(int goodsid) {
		try {
			GoodsId param = new GoodsId();
			param.setGoods_id(goodsid);
			GetGoodsInfo bean = myRestClient.getGoodsById(param);
			if (bean != null) {
				if (bean.getCode() == 1) {
					GoodsInfo goodsinfo = bean.getGoods_info();
					if (goodsinfo != null) {
						updateGoodsInfo(goodsinfo);
					}
				}
			}
		}
		catch (Exception e) {
			Log.d(TAG, "error ===============get goods detail : " + e.getMessage());
			MESSAGE("网络错误: " + e.getMessage());
		}
	}
	
	/**
	 * Makes two requests in separate try blocks, first one page of comments, then the detail
	 * entries, so a failed comment call still lets the detail grid load.
	 */
	@Background
	public void getGoodsComment(int goodsid, int page, int page_size) {
		RequestGoodsComment param = new RequestGoodsComment();
		param.setGoods_id(goodsid);
		param.setPage(page);
		param.setPage_size(page_size);
		try {
			PostGoodsComment bean = myRestClient.getGoodsComments(param);
			if (bean != null && bean.getCode() == 1) {
				List<Comment> comments = bean.getComments();
				updateComment(bean.getTotal(), bean.getAvg_level(), comments);
			}
        }
		catch (Exception ex) {
			Log.d(TAG, "error ===============get goods comment : " + ex.getMessage());
			MESSAGE("网络错误: " + ex.getMessage());
		}
		
		try {
			GoodsId param1 = new GoodsId();
			param1.setGoods_id(goodsid);
			GetShopGoodsDetail bean = myRestClient.getShopGoodsDetail(param1);
			if (bean != null) {
				if (bean.getCode() == 1) {
					// The field now points at a new list, so updateUIDetail must hand it to the
					// adapter with setList before notifying.
					m_goods_detail = bean.getGoods_detail();
					updateUIDetail();
				}
			}
		}
		catch (Exception e) {
			Log.d(TAG, "error ===============get goods detail : " + e.getMessage());
			MESSAGE("网络错误: " + e.getMessage());
		}
	}
	
	@UiThread
	public void updateUIDetail() {
		m_GoodsDetailAdapter.setList(m_goods_detail);
		m_GoodsDetailAdapter.notifyDataSetChanged();
		
		resetDetailViewHeight();
	}
	
	/**
	 * 计算GridView高度，使其全部展开
	 */
	void resetDetailViewHeight(){
		try 
    	{
		    ViewGroup view = grid_detail;

		    // calculate height of all items
		    int totalHeight = 0;
		    int total = m_GoodsDetailAdapter.getCount();
		    
		    for (int i = 0; i < total; i++) {
		    	View listItem = m_GoodsDetailAdapter.getView(i, null, view);
		    	listItem.measure(0, 0);
		    	totalHeight += listItem.getMeasuredHeight();
		    }

		    // set height of the view
		    ViewGroup.LayoutParams param = view.getLayoutParams();
		    
		    if ((total % 2) > 0) {
		    	param.height = totalHeight / 2 + total + (totalHeight / 2 / total);
		    }
		    else {
		    	param.height = totalHeight / 2 + total;
		    }
		    view.setLayoutParams(param);
        }
    	catch (Exception ex) {
        	MESSAGE("错误: " + ex.getMessage());
        }
	}
	
	/**
	 * Copies the current fields into the views; it is called from initView, getGoodsPhoto and
	 * updateGoodsInfo, so it must tolerate fields not yet fetched.
	 */
	@UiThread
	void updateUI() {
		product_name.setText(goods_name);
		mGoodsPictureAdapter.updateData(goods_photos, mImageViews);
		mGoodsPictureAdapter.notifyDataSetChanged();
		
		m_price_discount.setText("￥" + goods_price_discount);
		m_price.setText("￥" + goods_price);
		
		if (goods_set_num.isEmpty()) {
			m_price_set.setText("");
		}
		else {
			m_price_set.setText(goods_set_num + "件起 ￥" + goods_set_price);
		}
		
		m_remains.setText("库存: " + goods_remains);
		m_monthly_sales.setText("销量: " + goods_total_sales);
		m_tip_quantity.setText("购买数量(库存" + goods_remains + "件)");
		
		// Account type 1 sees cart, add-to-cart and buy-now. Type 2 sees the cart icon hidden;
		// with shop_id 47 the add button is hidden and buy becomes an order label, otherwise the
		// two buttons become delete and edit. Any other type keeps the layout's defaults.
		if (account_type == 1) {
			btn_cart.setVisibility(View.VISIBLE);
			btn_addcart.setText("加入购物车");
			btn_buynow.setText("立即购买");
		}
		else if (account_type == 2){
			if (shop_id == 47) {
				btn_cart.setVisibility(View.INVISIBLE);
				btn_addcart.setVisibility(View.INVISIBLE);
				btn_buynow.setText("商品订货");
			}
			else {
				btn_cart.setVisibility(View.INVISIBLE);
				btn_addcart.setText("删除商品");
				btn_buynow.setText("编辑商品");
			}
		}
	}
	
	@UiThread
	void updateFavroite() {
		if (isFavorite) {
			image_favoriate.setImageDrawable(favorite_red);
		}
		else {
			image_favoriate.setImageDrawable(favorite_gray);
		}
	}
	
	/**
	 * m_comments is the same list the comments adapter was built with, so clearing and refilling
	 * it in place is enough before notifyDataSetChanged; the list height is then fixed to show
	 * every row.
	 */
	@UiThread
	void updateComment(int total, int rating, List<Comment> comments) {
		comment_title.setText("商品评价(" + total + ")");
		comment_avg_ratingbar.setRating(rating);
		
		m_comments.clear();
		m_comments.addAll(comments);
		
		m_GoodsCommentsAdapter.notifyDataSetChanged();
		resetCommentViewHeight(list_comment_detail);
	}
	
	/**
	 * Sums each comment row's unconstrained measured height, then adds one pixel per row and
	 * subtracts one. Example: three 50px rows give 3 + 150 - 1 = 152. With no comments the height
	 * is set to 0, collapsing the list.
	 */
	void resetCommentViewHeight(ViewGroup view) {
		try {
			int totalHeight = 0;
			ViewGroup.LayoutParams param = view.getLayoutParams();
			if(m_GoodsCommentsAdapter.getCount() > 0) {
				for (int i = 0; i < m_GoodsCommentsAdapter.getCount(); i++) {
				    View listItem = m_GoodsCommentsAdapter.getView(i, null, view);
				    listItem.measure(0, 0);
				    totalHeight += listItem.getMeasuredHeight();
				}
				
				param.height = m_GoodsCommentsAdapter.getCount() + totalHeight - 1;
			}
			else {
				param.height = 0;
			}
			
			view.setLayoutParams(param);
        }
    	catch (Exception ex) {
        	MESSAGE("错误: " + ex.getMessage());
        }
	}
	
	/**
	 * Overwrites the Intent-derived prices and sales with server values and sets stock. Set number
	 * and set price change only when non-null, so earlier values, at first empty, survive a
	 * missing field.
	 */
	@UiThread
	void updateGoodsInfo(GoodsInfo goodsinfo) {
		mGoodsInfo = goodsinfo;
		goods_price = goodsinfo.getSale_price();
		goods_price_discount = goodsinfo.getDis_price();
		goods_total_sales = goodsinfo.getTotal_sale();
		
		goods_remains = goodsinfo.getRemains();
		
		if (goodsinfo.getSet_num() != null) {
			goods_set_num = goodsinfo.getSet_num();
		}
		if (goodsinfo.getSet_price() != null) {
			goods_set_price = goodsinfo.getSet_price();
		}
		updateUI();
	}
	
	@Click({R.id.back})
	void back() {
		onBackPressed();
	}
	
	/**
	 * Buyers add the chosen quantity if stock allows; sellers (type 2) get a delete confirmation.
	 * Integer.parseInt expects the quantity text to hold a whole number.
	 */
	@Click({R.id.btn_addcart})
	void addToCart() {
		if (account_type == 1) {
			int quantity = Integer.parseInt(m_quantity.getText().toString());
			
			if (quantity > goods_remains) {
				Toast.makeText(this, "库存不足咯, 请联系商店购买.", 
						Toast.LENGTH_SHORT).show();
			}
			else {
				addItem(quantity);
			}
		}
		else if (account_type == 2){
			deleteGoods();
		}
	}
	
	@UiThread
	void makeDeleteTip() {
		Toast.makeText(this, "删除商品成功!", 
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The deletion request is sent only after the positive button; the negative button just closes
	 * the dialog.
	 */
	void deleteGoods() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setMessage("确认删除商品吗？");
		builder.setTitle("管理");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				delete(goods_id);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * On code 1 it shows the success toast and closes the screen; any other reply or a logged-out
	 * user leaves it open without a message.
	 */
	@Background
	void delete(int id) {
		try {
			 if (myPrefs.isLogin().get()) {
				 token 		= myPrefs.AccessToken().get();
				 GoodsId goods_id = new GoodsId();
				 goods_id.setGoods_id(id);
				 ResponseBean bean = myRestClient.deleteGoods(token, goods_id);
				 if (bean != null && bean.getCode() == 1) {
					 makeDeleteTip();
					 finish();
				 }
			 }
        }
        catch (Exception ex) {
        	MESSAGE("网络错误: " + ex.getMessage());
        }
	}
	
	/**
	 * Buyers go through the same stock check as addToCart, then buynow. Sellers with shop_id 47
	 * only see a toast; other sellers open SellerGoodsActivity_ in edit mode 2 with request code
	 * 31, passing shop, goods type and mGoodsSeller.
	 */
	@Click({R.id.btn_buynow})
	void BuyNow() {
		if (account_type == 1) {
			int quantity = Integer.parseInt(m_quantity.getText().toString());
		
			if (quantity > goods_remains) {
				Toast.makeText(this, "库存不足咯, 请联系商店购买.", 
						Toast.LENGTH_SHORT).show();
			}
			else {
				buynow(quantity);
			}
		}
		else if (account_type == 2){
			if (shop_id == 47) {
				Toast.makeText(this, "待添加商家订货购买意向功能.", 
						Toast.LENGTH_SHORT).show();
			}
			else {
				Class<?> c = SellerGoodsActivity_.class;
				Bundle bundle = new Bundle();
				bundle.putInt("SHOP_ID", shop_id);
				bundle.putInt("GOODS_EDIT", 2);
				bundle.putInt("GOODS_TYPE", goods_type);
				bundle.putSerializable("GOODS", mGoodsSeller);
				openActivity(c, bundle, 31);
			}
		}
	}
	
	@Click({R.id.btn_cart})
	void openCart() {
		Class<?> c = CartActivity_.class;
		Bundle bundle = new Bundle();
		openActivity(c, bundle, 0);
	}
	
	/**
	 * Opens the full comment list for goods_id only when at least one comment has loaded;
	 * otherwise a toast.
	 */
	@Click({R.id.tip_comments, R.id.list_detail_comments})
	void MoreComments() {
		if (m_comments.size() > 0) {
			Class<?> c = GoodsCommentsActivity_.class;
			Bundle bundle = new Bundle();
			bundle.putInt("GOODS_ID", goods_id);
			openActivity(c, bundle, 0);
		}
		else {
			Toast.makeText(this, "没有评论了.", 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Click({R.id.btn_open_store})
	void openStore() {
		opengStoreBy(shop_id);
	}
	
	/**
	 * Opens the store page for the shop_id field with SHOP_TYPE 4.
	 */
	@Background
	void opengStoreBy(int id) {
		Class<?> c = StoreDetailsActivity_.class;
		Bundle bundle = new Bundle();
		bundle.putInt("SHOP_TYPE", 4);
		bundle.putInt("SHOP_ID", shop_id);
		openActivity(c, bundle, 0);
		
	}
	
	/**
	 * Only logged-in buyers can toggle; isFavorite picks add or remove, and the heart changes only
	 * after the server replies with code 1.
	 */
	@Click({R.id.layout_favoriate})
	void saveFavoriate() {
		if (account_type == 1) {
			if (myPrefs.isLogin().get()) {
				if (!isFavorite) {
					setFavorite(goods_id);
				}
				else {
					unsetFavorite(goods_id);
				}
			}
			else {
				makeLoginToastShort();
			}
		}
		else {
			makeAccountTip();
		}
	}
	
	@UiThread
	void makeLoginToastShort() {
		Toast.makeText(this, "请登陆!",
				Toast.LENGTH_SHORT).show();
	}
	
	@UiThread
	void makeAccountTip() {
		Toast.makeText(this, "商家版本无此功能!",
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * On success, both updateFavroite and makeToastFav set the red heart; the toast appears only
	 * on adding.
	 */
	@Background
	void setFavorite(int id) {
		try {
			 if (myPrefs.isLogin().get()) {
				 token 		= myPrefs.AccessToken().get();
				 GoodsId goods_id = new GoodsId();
				 goods_id.setGoods_id(id);
				 ResponseBean bean = myRestClient.addAttentionGoods(token, goods_id);
				 if (bean != null && bean.getCode() == 1) {
					 isFavorite = true;
					 updateFavroite();
					 makeToastFav();
				 }
			 }
        }
        catch (Exception ex) {
        	MESSAGE("网络错误: " + ex.getMessage());
        }
	}
	
	@Background
	void unsetFavorite(int id) {
		try {
			 if (myPrefs.isLogin().get()) {
				 token 		= myPrefs.AccessToken().get();
				 GoodsId goods_id = new GoodsId();
				 goods_id.setGoods_id(id);
				 ResponseBean bean = myRestClient.cancelAttentionGoods(token, goods_id);
				 if (bean != null && bean.getCode() == 1) {
					 isFavorite = false;
					 updateFavroite();
					 makeToastUnFav();
				 }
			 }
        }
        catch (Exception ex) {
        	MESSAGE("网络错误: " + ex.getMessage());
        }
	}
	
	@UiThread
	void makeToastFav() {
		image_favoriate.setImageDrawable(favorite_red);
		Toast.makeText(this, "收藏成功",
				Toast.LENGTH_SHORT).show();
	}
	
	@UiThread
	void makeToastUnFav() {
		image_favoriate.setImageDrawable(favorite_gray);
	}
	
	@Click({R.id.btn_minus})
	void minus() {
		setQuantity("minus");
	}
	
	@Click({R.id.btn_plus})
	void plus() {
		setQuantity("plus");
	}
	
	/**
	 * Runs on the UI thread because it reads and writes m_quantity. Minus never goes below 1; each
	 * new value is checked against stock before it is shown. Example: stock 3 and quantity 3, plus
	 * makes 4, which is over 3, so a toast shows and the text stays 3. Non-numeric text lands in
	 * the catch.
	 */
	@UiThread
	void setQuantity(String operation) {
		try {
			int quantity = Integer.parseInt(m_quantity.getText().toString());
			if (operation.equals("minus")) {
				if (quantity > 1) {
					quantity--;
					if (quantity > goods_remains) {
						Toast.makeText(this, "库存不足, 请联系商店购买.",
								Toast.LENGTH_SHORT).show();
					}
					else {
						m_quantity.setText(String.valueOf(quantity));
					}
				}
			}
			else if (operation.equals("plus")) {
				quantity++;
				if (quantity > goods_remains) {
					Toast.makeText(this, "库存不足, 请联系商店购买.",
							Toast.LENGTH_SHORT).show();
				}
				else {
					m_quantity.setText(String.valueOf(quantity));
				}
			}
		}
		catch (Exception ex){
			MESSAGE("网络错误: " + ex.getMessage());
		}
	}
	
	/**
	 * 联系店主: logged out, the login screen first; onActivityResult 12 then starts the chat.
	 */
	@Click({R.id.btn_contact})
	void setContact() {
		if(myPrefs.isLogin().get() == true) {
			goChat();
		}
		else {
			openActivityForResult(LoginActivity_.class, common.REQUEST_CHAT);
		}
	}

	/**
	 * Only a successful return from the login started with REQUEST_CHAT leads to the chat; other
	 * codes and results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == common.REQUEST_CHAT && resultCode == Activity.RESULT_OK) {
			goChat();
		}
	}

	/**
	 * Asks the server for the chat user id of shop_id; a RestClientException is logged and ends
	 * the attempt. Only when both the stored chat token and the returned user id are non-empty
	 * does it connect RongIM and open a private conversation titled with the goods name.
	 */
	@Background
	void goChat() {
		RequestChatUserID param = new RequestChatUserID();
		param.setUser_type("shop");
		param.setTo_id(shop_id);
		PostChatUserID bean;
		try {
			bean = myRestClient.getChatUserID(myPrefs.AccessToken().get(), param);
		} catch (RestClientException e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			return;
		}
		if (bean != null && bean.getCode() == 1) {
			String chat_token = myPrefs.ChatToken().get();
			if(!"".equals(chat_token) && !"".equals(bean.getUserId())) {
				((App)getApplication()).connectRIM(chat_token);
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, bean.getUserId(), goods_name);
			}
		}
	}
	
	@Click({R.id.tip_shop_discount})
	void getGoodsDiscountMoreActivity() {

	}
	
	@Click({R.id.tip_new_goods})
	void getGoodsNewArrivalsActivity() {

	}
	
	/**
	 * Buy-now is staged through the cart: unselect every cart item, put this goods selected with
	 * the chosen quantity, then fetch a preview of the selected items. Each step goes on only
	 * after code 1. The preview's order money sums to ORDER_PRICE, and sale price times quantity
	 * across all goods sums to ORDER_PRICE_ORIGINAL. Example: one order with money "18.00" holding
	 * two goods at "10" gives 18.0 and 20.0. A logged-out user gets a toast and the login screen.
	 */
	@Background
	void buynow(int quantity) {
		try {
			 if (myPrefs.isLogin().get()) {
				 makeOrder();
				 
				 token 		= myPrefs.AccessToken().get();
				
				 ResponseBean bean = myRestClient.unselectAllGoodsInCart(token);
				 if (bean != null && bean.getCode() == 1) {
					 RequestAddToCart item = new RequestAddToCart();
					 item.setGoods_id(goods_id);
					 item.setQuantity(quantity);
					 item.setIs_selected("1");
					 bean = myRestClient.changeGoodsInCart(token, item);
					 if (bean != null && bean.getCode() == 1) {
						
						 Selected selected = new Selected();
						 selected.setIs_selected("1");
						 PreviewOrders prieview_orders = myRestClient.getPreviewOrder(token, selected);
						 if (prieview_orders != null && prieview_orders.getCode() == 1) {
							PreviewOrders order_preview = prieview_orders;
							List<OrderPreview> order_previews = prieview_orders.getOrders();
		            		double price = 0.0;
            				double price_original = 0.0;
            				
		            		for (int i = 0; i < order_previews.size(); i++) {
		            			price += Double.parseDouble(order_previews.get(i).getMoney());
		            			List<OrderGoodsPreview> goodspreivew = order_previews.get(i).getGoods();
		            			for (int j = 0; j < goodspreivew.size(); j++) {
		            				price_original += Double.parseDouble(goodspreivew.get(j).getSale_price()) * goodspreivew.get(j).getQuantity();
		            			}
		            		}
		            		
		            		Class<?> c = CartOrderActivity_.class;
		            		Bundle bundle = new Bundle();
		            		bundle.putSerializable("ORDER_GOODS", order_preview);
		            		bundle.putString("ORDER_PRICE", String.valueOf(price));
		            		bundle.putString("ORDER_PRICE_ORIGINAL", String.valueOf(price_original));
		            		openActivity(c, bundle, 0);
						 }
					}else {
		            	Log.d(TAG, bean.getMsg());
					}
				 }
			 }
			 else {
				 makeLoginToast();
				 Class<?> c = LoginActivity_.class;
				 Bundle bundle = new Bundle();
				 openActivity(c, bundle, 0);
			 }
        }
        catch (Exception ex) {
        	Log.d(TAG,String.valueOf(ex.getMessage()));
        	MESSAGE("错误: " + ex.getMessage());
        }
	}

	/**
	 * Adds or updates this goods in the cart with the given quantity, marked selected; logged-out
	 * users are sent to login instead.
	 */
	@Background
	void addItem(int quantity) {
		try {
			 if (myPrefs.isLogin().get()) {
				 token 		= myPrefs.AccessToken().get();
				
				 RequestAddToCart item = new RequestAddToCart();
				 item.setGoods_id(goods_id);
				 item.setQuantity(quantity);
				 item.setIs_selected("1");
				
				 ResponseBean bean = myRestClient.changeGoodsInCart(token, item);
				 if (bean != null && bean.getCode() == 1) {
						Log.v(TAG, "===============add cart ok!");
						makeToast();
				 }else {
					 Log.v(TAG,bean.getMsg());
				 }
			 }
			 else {
				 makeLoginToast();
				 Class<?> c = LoginActivity_.class;
				 Bundle bundle = new Bundle();
				 openActivity(c, bundle, 0);
			 }
        }
        catch (Exception ex) {
        	MESSAGE("错误: " + ex.getMessage());
        }
	}
	
	@UiThread
	void makeOrder() {
		Toast.makeText(this, "正在创建订单...",
				Toast.LENGTH_SHORT).show();
	}
	
	@UiThread
	void makeLoginToast() {
		Toast.makeText(this, "请先登陆进行购买", Toast.LENGTH_SHORT).show();
	}
	
	@UiThread
	void makeToast() {
		Toast.makeText(this, "成功添加到购物车", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Requests the four newest goods of the given shop and keeps them in the goods field.
	 */
	@Background
	void getNewArrivals(int id) {
		try {
			ShopIdCount shop_id_count = new ShopIdCount();
			shop_id_count.setShop_id(id);
			shop_id_count.setCount(4);
			PostShopNewArrival bean = myRestClient.getShopNewArrival(shop_id_count);
			if (bean != null && bean.getCode() == 1) {
				 goods = bean.getGoods();
				 Log.v(TAG, "=============== getNewArrivals goods count: " + goods.size());
			}
        }
        catch (Exception ex) {
        	MESSAGE("网络错误: " + ex.getMessage());
        }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	/**
	 * Clears the dot strip and rebuilds one dot per photo, the first white and the rest gray with
	 * a 10px left gap; the strip is hidden when there are no photos. mImageViews is then cleared
	 * and refilled with one empty ImageView per photo for the adapter to fill.
	 */
	@UiThread
	void initBanner() {
       	banner_indicator.removeAllViews();

        int count = goods_photos.size();
        if (count < 1) {
        	banner_indicator.setVisibility(View.GONE);
        }
        else {
        	banner_indicator.setVisibility(View.VISIBLE);
        }
        
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            if (i != 0) {
                params.leftMargin = 10;
            }
            imageView.setLayoutParams(params);
            mIndicators.add(imageView);
            if (i == 0) {
            	mIndicators.get(i).setBackgroundResource(R.drawable.dot_white);
            }
            else {
            	mIndicators.get(i).setBackgroundResource(R.drawable.dot_gray);
            }
            banner_indicator.addView(imageView);
        }
        
        mImageViews.clear();
        final int N = count;
        for (int i = 0; i < N; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageViews.add(imageView);
        }
    }
	
    /**
     * Paints the dot at the given index white and every other dot in mIndicators gray.
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < mIndicators.size(); i++) {
            if (i == selectItemsIndex) {
            	mIndicators.get(i).setBackgroundResource(R.drawable.dot_white);
            }
            else {
            	mIndicators.get(i).setBackgroundResource(R.drawable.dot_gray);
            }
        }
    }

    /**
     * Only page selection is handled: it moves the white dot to the newly shown photo.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        	setImageBackground(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
}
