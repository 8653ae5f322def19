/*
 * Shows one shop's page: its profile, rating, up to four discounted goods, a grid of new arrivals
 * and a list of notices. It also lets the user favourite the shop, call it, chat with it, and
 * apply for membership or delivery. init takes the shop's fields from a serialized extra, or
 * fetches them by id, depending on SHOP_TYPE. initView wires the adapters and starts fetchData,
 * which runs the network calls on a background thread, stores the results in fields
 * (discount_goods, goods, mNotice, shop_rating, isFavorite, chat_user_id), then posts updateUI to
 * the UI thread. Click handlers read those same fields, and actions that need a login check
 * myPrefs first.
 */
package com.torletra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.App;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.adapter.GoodsGridListAdapter;
import com.torletra.adapter.StoreNoticeAdapter;
import com.torletra.entity.GetAttentionShopList;
import com.torletra.entity.GetShopActivities;
import com.torletra.entity.PostChatUserID;
import com.torletra.entity.PostShopGoodsDiscount;
import com.torletra.entity.PostShopInfo;
import com.torletra.entity.PostShopNewArrival;
import com.torletra.entity.PostShopRating;
import com.torletra.entity.RequestChatUserID;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.AttentionShop;
import com.torletra.entity.bean.BuyerId;
import com.torletra.entity.bean.GoodsInfo;
import com.torletra.entity.bean.RequestGoodsDiscount;
import com.torletra.entity.bean.RequestShopId;
import com.torletra.entity.bean.Shop;
import com.torletra.entity.bean.ShopActivities;
import com.torletra.entity.bean.ShopGoodsDiscount;
import com.torletra.entity.bean.ShopId;
import com.torletra.entity.bean.ShopIdCount;
import com.torletra.entity.bean.ShopNew;
import com.torletra.http.MyRestClient;

import in.flashbulb.coloredratingbar.ColoredRatingBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientException;

/**
 * AndroidAnnotations generates a StoreDetailsActivity_ subclass that injects the views,
 * preferences and REST client, so other screens must start the generated class, as this class does
 * with StoreNoticeActivity_ and the rest.
 */
@EActivity(R.layout.store_details)
public class StoreDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = StoreDetailsActivity.class.getSimpleName();
	@RestService
	MyRestClient myRestClient;
	@Pref
    MyPrefs_ myPrefs;
	
	/**
	 * Access token read by setFavorite and unsetFavorite; the other network methods read the token
	 * into a local instead.
	 */
	String token = "";

	Shop shop;
	ShopNew shopnew;
	AttentionShop attentionshop;
	/**
	 * Chooses where init gets the shop: 1 a Shop, 2 an AttentionShop, 3 a ShopNew, all under
	 * SHOP_DETAIL; 4 and 6 an id under SHOP_ID. It is 0 when the extra is absent.
	 */
	int shop_type;
	
	/**
	 * Replaced as a whole by getSalesPromotion; only the first four entries get a fixed slot on
	 * screen, though the count label shows the full size.
	 */
	private List<ShopGoodsDiscount> discount_goods;
	private List<GoodsInfo> goods;
	private List<ShopActivities> mNotice;
	
	@ViewById(R.id.store_image)
	ImageView image_store;
	@ViewById(R.id.status1)
	ImageView shop_status1;
	@ViewById(R.id.status2)
	ImageView shop_status2;
	@ViewById(R.id.status3)
	ImageView shop_status3;
	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.store_name)
	TextView txtstore_name;
	
	@ViewById(R.id.ratingbar)
	ColoredRatingBar txtstore_ratingbar;
	
	@ViewById(R.id.phone)
	TextView txtstore_phone;
	@ViewById(R.id.store_address)
	TextView txtstore_address;
	
	@ViewById(R.id.deliver)
	TextView btn_deliver;
	
	@ViewById(R.id.member)
	TextView btn_member;
	
	@ViewById(R.id.count_discount)
	Button count_discount;
	@ViewById(R.id.count_new)
	Button count_new;
	@ViewById(R.id.count_all)
	Button count_all;
	
	//discount
	@ViewById(R.id.goods_discount_list)
	LinearLayout goods_discount_list;

	/**
	 * Four fixed slots for discounted items, filled in order by updateDiscount; a slot with no
	 * item keeps whatever state the layout gives it.
	 */
	@ViewById(R.id.product1_item_image)
	ImageView product1_item_image;
	@ViewById(R.id.product1_item_text)
	TextView product1_item_text;
	@ViewById(R.id.product1_item_discount)
	TextView product1_item_discount;
	@ViewById(R.id.product2_item_image)
	ImageView product2_item_image;
	@ViewById(R.id.product2_item_text)
	TextView product2_item_text;
	@ViewById(R.id.product2_item_discount)
	TextView product2_item_discount;
	@ViewById(R.id.product3_item_image)
	ImageView product3_item_image;
	@ViewById(R.id.product3_item_text)
	TextView product3_item_text;
	@ViewById(R.id.product3_item_discount)
	TextView product3_item_discount;
	@ViewById(R.id.product4_item_image)
	ImageView product4_item_image;
	@ViewById(R.id.product4_item_text)
	TextView product4_item_text;
	@ViewById(R.id.product4_item_discount)
	TextView product4_item_discount;
	
	//notice
	@ViewById(R.id.store_activites_list_view)
	ListView notice_list_view;
	private StoreNoticeAdapter noticeadapter;
	//new arrival
	@ViewById(R.id.products_grid)
	GridView gridview;
	private GoodsGridListAdapter goodsadapter;
	
	@ViewById(R.id.favorite)
	Button btn_favorite;
	
	private String shop_address;
	private String shop_name;
	private String shop_phone;
	private String shop_photo;
	/**
	 * Average level from getRating; it stays 0 until a successful response arrives.
	 */
	private int shop_rating;
	
	/**
	 * Stays 0 when SHOP_TYPE matches none of the handled values or SHOP_ID is missing.
	 */
	private int shop_id;
	
	/**
	 * Empty until getShopChatId or goChatAgain stores the shop's chat id; setContact opens a chat
	 * only when this is non-empty.
	 */
	private String chat_user_id;
	
	/**
	 * Set true by getFavStore when this shop is in the user's followed list, and flipped by
	 * setFavorite and unsetFavorite after the server confirms; it drives the favourite button's
	 * label.
	 */
	private boolean isFavorite;
	
	/**
	 * Static, so the loader and display options are shared by every instance of this screen.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options;
	
	
	
	@AfterInject
	protected void init() {
		// Read before the views exist; initView uses it to show or hide the buyer-only buttons,
		// and requestMember and requestDeliver check it again.
		account_type = myPrefs.getAccountType().get();
		
		discount_goods = new ArrayList<ShopGoodsDiscount>();
		goods = new ArrayList<GoodsInfo>();
		mNotice = new ArrayList<ShopActivities>();
		// Swaps in the HttpComponents request factory before any REST call below or in fetchData
		// is made.
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		
		shop_type = getIntent().getIntExtra("SHOP_TYPE", 0);
		chat_user_id = "";
		
		// Types 1 to 3 differ only in the bean class; each supplies the same five fields, so the
		// rest of the screen does not care which one arrived.
		if(shop_type == 1) {
			shop = (Shop) getIntent().getSerializableExtra("SHOP_DETAIL");
			shop_id = shop.getShop_id();
		    shop_name = shop.getShop_name();
			shop_photo = shop.getShop_photo();
			shop_phone = shop.getShop_phone();
			shop_address = shop.getShop_address();
			
			Log.v(TAG, "=============== selected SHOP_TYPE_1 Shop" + shop_name);
		}
		else if(shop_type == 2) {
			//已关注
			attentionshop = (AttentionShop) getIntent().getSerializableExtra("SHOP_DETAIL");
			shop_id = attentionshop.getShop_id();
			shop_name = attentionshop.getShop_name();
			shop_photo = attentionshop.getShop_photo();
			shop_phone = attentionshop.getShop_phone();
			shop_address = attentionshop.getShop_address();
			Log.v(TAG, "=============== selected type AttentionShop" + shop_name + ", shop_id : " + shop_id);
		}
		else if(shop_type == 3) {
			shopnew = (ShopNew) getIntent().getSerializableExtra("SHOP_DETAIL");
			shop_id = shopnew.getShop_id();
			shop_name = shopnew.getShop_name();
			shop_photo = shopnew.getShop_photo();
			shop_phone = shopnew.getShop_phone();
			shop_address = shopnew.getShop_address();
		}
		else if(shop_type == 4) {
			// Only the id is known here; getShopBy fills name, photo, phone and address in the
			// background and calls updateUI itself once they arrive.
			shop_id = getIntent().getIntExtra("SHOP_ID", 0);
			getShopBy(shop_id);
		}
		else if(shop_type == 6) {
			shop_id = getIntent().getIntExtra("SHOP_ID", 0);
			getShopBy(shop_id);
		}
	}

	@AfterViews
	protected void initView() {
		// Adapters start on the empty lists made in init; updateUI later hands them the fetched
		// lists through setList.
		noticeadapter = new StoreNoticeAdapter(this, mNotice);	
		// A tapped notice opens StoreNoticeActivity_ with the ShopActivities item serialized under
		// SHOP_NOTICE.
		noticeadapter.setOnNoticeClickListener(new StoreNoticeAdapter.OnNoticeClickListener() {
			@Override
			public void onItemClick(View view, String type, String content, ShopActivities notice) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("SHOP_NOTICE", notice);
				
				openActivity(StoreNoticeActivity_.class, bundle, 0);
			}
		});
		notice_list_view.setAdapter(noticeadapter);
		
		goodsadapter = new GoodsGridListAdapter(StoreDetailsActivity.this, goods);
		gridview.setAdapter(goodsadapter);
		gridview.setOnItemClickListener(this);
		
		
		
		// get data
		fetchData();
		
		// Account type 1 shows the favourite, member and delivery buttons and 2 hides them; any
		// other value leaves the layout's defaults.
		if(account_type == 1) {
			btn_favorite.setVisibility(View.VISIBLE);
			btn_member.setVisibility(View.VISIBLE);
			btn_deliver.setVisibility(View.VISIBLE);
		}
		else if (account_type == 2) {
			btn_favorite.setVisibility(View.INVISIBLE);
			btn_member.setVisibility(View.INVISIBLE);
			btn_deliver.setVisibility(View.INVISIBLE);
		}
		
		// status3 is always set to store_c2, which openStoreStatus maps to its own message.
		shop_status3.setImageResource(R.drawable.store_c2);
	}
	
	@Background
	void fetchData() {
		// getShopChatId is itself a background method, so it is queued as a separate task, and
		// chat_user_id may be stored after updateUI runs.
		getShopChatId();
		// The other fetches run one after another on this thread; a failed one (null bean or a
		// code other than 1) leaves that field at its earlier value, so updateUI shows empty or
		// default content for it.
		getSalesPromotion(shop_id);
		getNewArrivals(shop_id);
		getNotice(shop_id);
		getRating(shop_id);
		getFavStore();
		
		// Called last so the UI sees every result stored above.
		updateUI();
	}

	/**
	 * Scans the logged-in user's followed shops for shop_id and stops at the first match; for
	 * example, ids [3, 7] with shop_id 7 set isFavorite at i = 1. Nothing here sets it back to
	 * false.
	 */
	void getFavStore() {
		if(myPrefs.isLogin().get() == true) {
			String token = myPrefs.AccessToken().get();
			
			GetAttentionShopList bean = myRestClient.getAttentionShops(token);
			if(bean != null && bean.getCode()==1){
				List<AttentionShop> shops = bean.getShops();
				if(shops != null) {
					for(int i = 0; i < shops.size(); i++) {
						if(shop_id == shops.get(i).getShop_id()) {
							isFavorite = true;
							break;
						}
					}
				}
			}else{
				Log.d(TAG, "get buyerinfo fail.");
			}
		}
	}
	
	void getRating(int shop_id) {
		// Only a response with code 1 updates shop_rating; otherwise the rating bar keeps showing
		// the previous value.
		ShopId shopid = new ShopId();
		shopid.setShop_id(shop_id);
		PostShopRating bean = myRestClient.getShopRating(shopid);
		if(bean != null && bean.getCode()==1){
			shop_rating = bean.getAvg_level();
		}
	}
	
	/**
	 * Touches views, so it must run on the UI thread; here it is reached through updateUI. A null
	 * or empty photo path skips loading, and the image view keeps its layout default. Otherwise
	 * the path is appended to a fixed host prefix.
	 */
	public void updateShopInfo() {
		txtstore_name.setText(shop_name);
		txtstore_ratingbar.setRating(shop_rating);
		txtstore_phone.setText(shop_phone);
		txtstore_address.setText(shop_address);
		if (shop_photo != null && !shop_photo.isEmpty()) {
			imageLoader.displayImage("http://www.mall.example/" + shop_photo, image_store, options);
		}
	}
	
	
	/**
	 * For SHOP_TYPE 4 and 6 this can run twice, once from getShopBy and once from fetchData, in
	 * either order. Each run reads the current fields. The height resets come after setList
	 * because they measure the adapters' current contents.
	 */
	@UiThread	//在 UI 线程中执行
	public void updateUI() {
		updateShopInfo();
		updateFavroite();
		updateDiscount();
		goodsadapter.setList(goods);
		noticeadapter.setList(mNotice);
		
		resetNoticeHeight();
		resetGridViewHeight(gridview);
	}
	
	/**
	 * Marked for the UI thread so the background favourite calls can call it directly to switch
	 * the label between favourited and not.
	 */
	@UiThread	//在 UI 线程中执行
	void updateFavroite() {
		if(isFavorite) {
			btn_favorite.setText("已收藏");
		}
		else {
			btn_favorite.setText("收藏");
		}
	}
	
	/**
	 * The size checks are cumulative: with 3 items, slots 1 to 3 are filled and slot 4 is left
	 * alone, and with 6 items the label reads 6 while four slots show. Dis_price is shown as the
	 * price and Sale_price struck through beside it. An empty list collapses the container to
	 * height 0.
	 */
	void updateDiscount() {
		int size = discount_goods.size();
		
		if(discount_goods.size() > 0) {
			count_discount.setText("促销商品(" + size + ")");
			
			if(size >= 1) {
				imageLoader.displayImage("http://www.mall.example/" + discount_goods.get(0).getThumbnail_path(), product1_item_image, options);
				product1_item_text.setText("￥"+discount_goods.get(0).getDis_price());
				product1_item_discount.setText("￥"+discount_goods.get(0).getSale_price());
				// OR-ing keeps the view's existing paint flags and adds strike-through.
				product1_item_discount.setPaintFlags(product1_item_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				
				product1_item_image.setVisibility(View.VISIBLE);
				product1_item_text.setVisibility(View.VISIBLE);
				product1_item_discount.setVisibility(View.VISIBLE);
				
				// Each slot opens the discounted item at its own index, which exists because the
				// slot is only wired when size is greater than that index.
				product1_item_image.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						openGoods(0);
					}
				});
			}
			if(size >= 2) {
				imageLoader.displayImage("http://www.mall.example/" + discount_goods.get(1).getThumbnail_path(), product2_item_image, options);
				product2_item_text.setText("￥"+discount_goods.get(1).getDis_price());
				product2_item_discount.setText("￥"+discount_goods.get(1).getSale_price());
				product2_item_discount.setPaintFlags(product2_item_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				product2_item_image.setVisibility(View.VISIBLE);
				product2_item_text.setVisibility(View.VISIBLE);
				product2_item_discount.setVisibility(View.VISIBLE);
				
				product2_item_image.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						openGoods(1);
					}
				});
			}
			if(size >= 3) {
				imageLoader.displayImage("http://www.mall.example/" + discount_goods.get(2).getThumbnail_path(), product3_item_image, options);
				product3_item_text.setText("￥"+discount_goods.get(2).getDis_price());
				product3_item_discount.setText("￥"+discount_goods.get(2).getSale_price());
				product3_item_discount.setPaintFlags(product3_item_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				
				product3_item_image.setVisibility(View.VISIBLE);
				product3_item_text.setVisibility(View.VISIBLE);
				product3_item_discount.setVisibility(View.VISIBLE);
				
				product3_item_image.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						openGoods(2);
					}
				});
			}
			if(size >= 4) {
				imageLoader.displayImage("http://www.mall.example/" + discount_goods.get(3).getThumbnail_path(), product4_item_image, options);
				product4_item_text.setText("￥"+discount_goods.get(3).getDis_price());
				product4_item_discount.setText("￥"+discount_goods.get(3).getSale_price());
				product4_item_discount.setPaintFlags(product4_item_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				product4_item_image.setVisibility(View.VISIBLE);
				product4_item_text.setVisibility(View.VISIBLE);
				product4_item_discount.setVisibility(View.VISIBLE);
				
				product4_item_image.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						openGoods(3);
					}
				});
			}
			
			// Restores WRAP_CONTENT, since an earlier run with an empty list may have set the
			// height to 0.
			android.view.ViewGroup.LayoutParams param = goods_discount_list.getLayoutParams();
			param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			goods_discount_list.setLayoutParams(param);
		}
		else {
			resetDiscountGoodsHeight(goods_discount_list);
		}
	}
	
	/**
	 * Collapses the view by zeroing its height, not by changing its visibility.
	 */
	void resetDiscountGoodsHeight(ViewGroup view) {
	    android.view.ViewGroup.LayoutParams param = view.getLayoutParams();
	    param.height = 0;
	    view.setLayoutParams(param);
	}
	

	/**
	 * Builds every item view, measures it with unspecified specs (0, 0) and sums the heights, then
	 * halves the sum as for two items per row. With an odd count it also adds one average item
	 * height, and it always adds one pixel per item. Example with 100-pixel items: 4 items give
	 * 200 + 4 = 204; 3 items give 150 + 3 + 150 / 3 = 203. A count of 0 takes the even branch and
	 * gives 0, so no division by zero occurs.
	 */
	@UiThread	//在 UI 线程中执行
	void resetGridViewHeight(ViewGroup view) {
	    int totalHeight = 0;
	    for (int i = 0; i < goodsadapter.getCount(); i++) {
	        View listItem = goodsadapter.getView(i, null, view);
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	    android.view.ViewGroup.LayoutParams param = view.getLayoutParams();
	    if(goodsadapter.getCount() % 2 > 0)
	    	param.height = (int) (totalHeight/2 + goodsadapter.getCount() + totalHeight/2/goodsadapter.getCount());
	    else
	    	param.height = (int) (totalHeight/2 + goodsadapter.getCount());
	    view.setLayoutParams(param);
	}
	
	@UiThread
	void resetNoticeHeight() {
	    int totalHeight = 0;
	    for (int i = 0; i < noticeadapter.getCount(); i++) {
	        View listItem = noticeadapter.getView(i, null, notice_list_view);
	        listItem.measure(0, 0);
	        totalHeight += (int) listItem.getMeasuredHeight();
	    }
	    android.view.ViewGroup.LayoutParams param = notice_list_view.getLayoutParams();
	    param.height = noticeadapter.getCount() + totalHeight;
	    notice_list_view.setLayoutParams(param);
	}
	
	/**
	 * GOODS_TYPE 1 tells ProductDetailsActivity_ that GOODS holds a ShopGoodsDiscount; onItemClick
	 * uses 2 with a GoodsInfo and also passes SHOP_ID.
	 */
	void openGoods(int index) {
		Bundle bundle = new Bundle();
		bundle.putInt("GOODS_TYPE", 1);
		bundle.putSerializable("GOODS", (ShopGoodsDiscount) discount_goods.get(index));
		
		openActivity(ProductDetailsActivity_.class, bundle, 0);
	}
	
	public void showNoticeDialog(String title, String html) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.html, null);

	    builder.setView(layout);
	}

	/**
	 * 点击返回键
	 */
	@Click(R.id.back)
	void back() {
		// Same as pressing the system back key.
		onBackPressed();
	}
	
	/**
	 * 搜索产品
	 */
	@Click(R.id.search)
	void search() {
		Bundle bundle = new Bundle();
		// The search screen gets only the shop id and looks up this shop's products itself.
		bundle.putInt("SHOP_ID", this.shop_id);
		
		openActivity(StoreProductSearchActivity_.class, bundle, 0);
	}
	
	/**
	 * 拨打电话
	 */
	@Click(R.id.call)
	void call() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop_phone));    
        startActivity(intent);
	}
	
	/**
	 * 收藏商家
	 */
	@Click(R.id.favorite)
	void setFavorite() {
		// Picks add or cancel from the current isFavorite; the flag and label change only after
		// the background call's response succeeds.
		if(myPrefs.isLogin().get() == true) {
	        if(!isFavorite)
	    		setFavorite(shop_id);
	        else
		        unsetFavorite(shop_id);
		}
		else
			makeLoginToast();
	}
	
	@UiThread
	void makeLoginToast() {
		Toast.makeText(StoreDetailsActivity.this, "请登陆!", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 联系店主
	 */
	@Click(R.id.contact)
	void setContact() {
		// When logged in, the chat opens only if both the chat token and chat_user_id are
		// non-empty; otherwise nothing happens. When logged out, the login screen opens, and a
		// successful login comes back through onActivityResult.
		if(myPrefs.isLogin().get() == true) {
			String chat_token = myPrefs.ChatToken().get();
			if(!"".equals(chat_token) && !"".equals(chat_user_id)) {
				((App)getApplication()).connectRIM(chat_token);
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, chat_user_id, shop_name);
			}
		}
		else {
			openActivityForResult(LoginActivity_.class, common.REQUEST_CHAT);
		}
	}
	
	/**
	 * 查看全部商品
	 */
	@Click(R.id.all)
	void allGoods() {
		Bundle bundle = new Bundle();
		bundle.putInt("SHOP_ID", this.shop_id);
		
		openActivity(StoreProductsAllActivity_.class, bundle, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CHAT returning RESULT_OK acts, by retrying the chat after the login.
		switch (requestCode) {
		case common.REQUEST_CHAT: {
			if (resultCode == Activity.RESULT_OK) {
				goChatAgain();
			}
		}
			break;
		default:
			break;
		}
	}

	@Background
	void goChatAgain() {
		// Fetches the chat id again because the attempt made in fetchData was skipped while the
		// user was logged out; on success it opens the conversation with the same checks as
		// setContact.
		if(myPrefs.isLogin().get() == true) {
			PostChatUserID bean = null;
			
			RequestChatUserID param = new RequestChatUserID();
			param.setUser_type("shop");
			param.setTo_id(shop_id);
			
			String token = myPrefs.AccessToken().get();
			
			try {
				bean = myRestClient.getChatUserID(token, param);
			} catch (RestClientException e) {
				Log.d(TAG, String.valueOf(e.getMessage()));
			}
			if (bean != null && bean.getCode() == 1) {
				chat_user_id = bean.getUserId();
				
				String chat_token = myPrefs.ChatToken().get();
				if(!"".equals(chat_token) && !"".equals(chat_user_id)) {
					((App)getApplication()).connectRIM(chat_token);
					RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, chat_user_id, shop_name);
				}
			}
		}
	}
	
	/**
	 * 查看全部促销商品
	 */
	@Click({R.id.discount, R.id.discount_more})
	void openGoodsDiscountMoreActivity() {
		// Opens the full discount list only when at least one discounted item was loaded;
		// otherwise it shows a no-data toast. Both the header and the more button land here.
		if(discount_goods.size() > 0) {
			Bundle bundle = new Bundle();
				bundle.putInt("SHOP_ID", this.shop_id);		
			openActivity(GoodsDiscountListActivity_.class, bundle, 0);
		}
		else
			Toast.makeText(StoreDetailsActivity.this, "没有数据.", Toast.LENGTH_SHORT).show();
			
	}
	
	/**
	 * 查看全部最新商品
	 */
	@Click({R.id.newarrivals, R.id.new_more})
	void openGoodsNewArrivalsActivity() {
		// Same rule as the discount list, based on the loaded new-arrival goods.
		if(goods.size() > 0) {
			Bundle bundle = new Bundle();
				bundle.putInt("SHOP_ID", this.shop_id);		
			openActivity(GoodsNewArrivalListActivity_.class, bundle, 0);
		}
		else
			Toast.makeText(StoreDetailsActivity.this, "没有数据.", Toast.LENGTH_SHORT).show();
			
	}
	
	/**
	 * 查看商铺状态
	 * @param clickedView 用户点击的图片
	 */
	@Click({R.id.status1, R.id.status2, R.id.status3})
	void openStoreStatus(View clickedView) {
		// Tells which icon each image shows by comparing its drawable's ConstantState with that of
		// each known resource; equal states mean the same loaded resource. If no case matches, no
		// toast is shown.
		switch (clickedView.getId()) {
			case R.id.status1:
				if(((ImageView)clickedView).getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.store_a1).getConstantState())) {
					Toast.makeText(StoreDetailsActivity.this, "正常营业.", Toast.LENGTH_SHORT).show();
				}
				else if(((ImageView)clickedView).getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.store_a2).getConstantState())) {
					Toast.makeText(StoreDetailsActivity.this, "商铺休息中.", Toast.LENGTH_SHORT).show();	
				}
				break;
			case R.id.status2:
				if(((ImageView)clickedView).getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.store_b1).getConstantState())) {
					Toast.makeText(StoreDetailsActivity.this, "支持线上付款，也可货到付款.", Toast.LENGTH_SHORT).show();
				}
				else if(((ImageView)clickedView).getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.store_b2).getConstantState())) {
					Toast.makeText(StoreDetailsActivity.this, "支持货到付款.", Toast.LENGTH_SHORT).show();					
				}
				break;
			case R.id.status3:
				if(((ImageView)clickedView).getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.store_c1).getConstantState())) {
					Toast.makeText(StoreDetailsActivity.this, "华众供货，核心加盟店.", Toast.LENGTH_SHORT).show();
				}
				else if(((ImageView)clickedView).getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.store_c2).getConstantState())) {
					Toast.makeText(StoreDetailsActivity.this, "华众分店.", Toast.LENGTH_SHORT).show();
				}
				else if(((ImageView)clickedView).getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.store_c3).getConstantState())) {
					Toast.makeText(StoreDetailsActivity.this, "店主自主经营.", Toast.LENGTH_SHORT).show();
				}
				break;
		}	
	}
	
	@Background
	void setImageGetter(){
	}
	
	@Background
	void setFavorite(int id) {
		// Runs off the UI thread; a RestClientException is logged and ends the call with no change
		// on screen. A response with code 1 sets the flag, then updates the label and shows the
		// success toast through their UI-thread methods.
		if(myPrefs.isLogin().get() == true) {
			token = myPrefs.AccessToken().get();
			
			// This local ShopId hides the int field of the same name inside this method.
			ShopId shop_id = new ShopId();
			shop_id.setShop_id(id);
			ResponseBean bean;
			try {
				bean = myRestClient.addAttentionShop(token, shop_id);
			} catch (RestClientException e) {
				Log.d(TAG, String.valueOf(e.getMessage()));
				return;
			}
			if(bean != null && bean.getCode() == 1) {
				isFavorite = true;
				updateFavroite();
				makeToastFav();
			}
		}
	}
	
	@Background
	void unsetFavorite(int id) {
		// Mirrors setFavorite, but clears the flag on success and shows no toast.
		if(myPrefs.isLogin().get() == true) {
			token = myPrefs.AccessToken().get();
			
			ShopId shop_id = new ShopId();
			shop_id.setShop_id(id);
			ResponseBean bean;
			try {
				bean = myRestClient.cancelAttentionShop(token, shop_id);
			} catch (RestClientException e) {
				Log.d(TAG, String.valueOf(e.getMessage()));
				return;
			}
			
			if(bean != null && bean.getCode() == 1) {
				isFavorite = false;
				updateFavroite();
			}
		}
	}
	
	@UiThread
	void makeToastFav() {
		Toast.makeText(StoreDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
	}
	
	@UiThread
	void makeToastUnFav() {
		Toast.makeText(StoreDetailsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Sends the shop id along with the current coordinates from m_longitude and m_latitude, as
	 * strings in xzb and yzb. Only code 1 with a non-null shop_info updates the fields and
	 * refreshes the screen; the rating still comes from getRating.
	 */
	@Background
	void getShopBy(int id) {
		PostShopInfo bean = null;
		
		RequestShopId param = new RequestShopId();
			param.setShop_id(id);
			param.setXzb(String.valueOf(m_longitude));
			param.setYzb(String.valueOf(m_latitude));
		try {
			bean = myRestClient.getShopByID(param);
		} catch (RestClientException e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
		}
		if (bean != null && bean.getCode() == 1) {
			shopnew = bean.getShop_info();
			
			if(shopnew != null) {
				shop_name = shopnew.getShop_name();
				shop_photo = shopnew.getShop_photo();
				shop_phone = shopnew.getShop_phone();
				shop_address = shopnew.getShop_address();
				
				updateUI();
			}
		}
	}
	
	@Background
	void getShopChatId() {
		// When logged out the request is skipped and chat_user_id stays empty, which keeps
		// setContact from opening a chat.
		if(myPrefs.isLogin().get() == true) {
			PostChatUserID bean = null;
			
			RequestChatUserID param = new RequestChatUserID();
			param.setUser_type("shop");
			param.setTo_id(shop_id);
			
			String token = myPrefs.AccessToken().get();
			
			try {
				bean = myRestClient.getChatUserID(token, param);
			} catch (RestClientException e) {
				Log.d(TAG, String.valueOf(e.getMessage()));
			}
			if (bean != null && bean.getCode() == 1) {
				chat_user_id = bean.getUserId();
			}
		}
	}
	
	/**
	 * 获取促销商品
	 * @param id 商家id
	 */
	private void getSalesPromotion(int id) {
		// Asks for this shop's discounted goods with order "saleasc"; on code 1 the field is
		// replaced with the returned list, which updateDiscount reads and openGoods indexes into.
		PostShopGoodsDiscount bean = null;

		RequestGoodsDiscount param = new RequestGoodsDiscount();
			param.setShop_id(id);
			param.setOrder_by("saleasc");
		bean = myRestClient.getShopGoodsForDiscount(param);
		if (bean != null && bean.getCode() == 1) {
			discount_goods = bean.getDiscount_goods();
		}
	}
	
	private void getNewArrivals(int id) {
		PostShopNewArrival bean = null;

		// Asks for at most 10 new goods; on success the goods list is replaced, and updateUI
		// passes the new list to the grid adapter.
		ShopIdCount shop_id_count = new ShopIdCount();
			shop_id_count.setShop_id(id);
			shop_id_count.setCount(10);
			shop_id_count.setOrder_by("saleasc");
		bean = myRestClient.getShopNewArrival(shop_id_count);
		if (bean != null && bean.getCode() == 1) {
			goods = bean.getGoods();
		}
	}
	
	private void getNotice(int id) {
		GetShopActivities bean = null;

		// Fetches the shop's notices; on success mNotice is replaced and later handed to the
		// notice adapter by updateUI.
		ShopId shop_id = new ShopId();
			shop_id.setShop_id(id);
		bean = myRestClient.getActivities(shop_id);
		if (bean != null && bean.getCode() == 1) {
			mNotice = bean.getActivities();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes goods, the same list updateUI gave the grid adapter, so the tapped cell
		// and the item sent line up.
		Bundle bundle = new Bundle();
		bundle.putInt("GOODS_TYPE", 2);
		bundle.putInt("SHOP_ID", shop_id);
		bundle.putSerializable("GOODS", (GoodsInfo) goods.get(position));
		
		openActivity(ProductDetailsActivity_.class, bundle, 0);
	}
	
	
	@UiThread
	void makeToastMember() {
		Toast.makeText(StoreDetailsActivity.this, "恭喜成为本店会员!", Toast.LENGTH_SHORT).show();
	}
	
	@UiThread
	void makeToastDelivery() {
		Toast.makeText(StoreDetailsActivity.this, "申请已提交，待店主审核.", Toast.LENGTH_SHORT).show();
	}
	
	@Click(R.id.member)
	public void requestMember() {
		// Only account type 1 goes on; a logged-in user of another type gets no response.
		if(myPrefs.isLogin().get() == true) {
			if(account_type == 1) {
				addMember(shop_id);
			}
		}
		else
			makeLoginToast();
	}
	
	@Click(R.id.deliver)
	public void requestDeliver() {
		// The disclaimer dialog must be accepted before addDelivery is called; declining only
		// closes the dialog.
		if(myPrefs.isLogin().get() == true) {
			if(account_type == 1) {
			
				AlertDialog.Builder builder = new AlertDialog.Builder(StoreDetailsActivity.this);
				builder.setMessage("免责声明\n\n1、任何人因使用本网站而可能遭致的意外及其造成的损失（包括因下载本网站可能链接的第三方网站内容而感染电脑病毒），我们对此概不负责，亦不承担任何法律责任。\n" +
						"\n2、本网站禁止制作、复制、发布、传播等具有反动、色情、暴力、淫秽等内容的信息，一经发现，立即删除。若您因此触犯法律，我们对此不承担任何法律责任。\n" +
						"\n3、本网站会员自行上传或通过网络收集的资源，我们仅提供一个展示、交流的平台，不对其内容的准确性、真实性、正当性、合法性负责，也不承担任何法律责任。\n" +
						"\n4、任何单位或个人认为通过本网站网页内容可能涉嫌侵犯其著作权，应该及时向我们提出书面权利通知，并提供身份证明、权属证明及详细侵权情况证明。我们收到上述法律文件后，将会依法尽快处理。");
				builder.setTitle("配送免责声明");
				builder.setPositiveButton("我同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						addDelivery(shop_id);
					}
				});
				builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
		else
			makeLoginToast();
	}

	@Background
	void addMember(int id) {
		// Any exception is logged and shown through MESSAGE; a response with a code other than 1
		// gives no feedback.
		try {
			ShopId shopid = new ShopId();
			shopid.setShop_id(id);
			
			ResponseBean bean = myRestClient.requestMember(myPrefs.AccessToken().get(), shopid);
			if(bean != null && bean.getCode()==1){
				makeToastMember();
			}
		} catch (Exception e) {
			Log.e(TAG, "error get shop cart : " + e.getMessage());
			MESSAGE("网络错误:"+e.getMessage());
		}
	}

	@Background
	void addDelivery(int id) {
		// Same handling as addMember; on success the toast says the request awaits the shop
		// owner's review.
		try {
			ShopId shopid = new ShopId();
			shopid.setShop_id(id);
			
			ResponseBean bean = myRestClient.requestDelivery(myPrefs.AccessToken().get(), shopid);
			if(bean != null && bean.getCode()==1){
				makeToastDelivery();
			}
		} catch (Exception e) {
			Log.e(TAG, "error get shop cart : " + e.getMessage());
			MESSAGE("网络错误:"+e.getMessage());
		}
	}
}
