/*
 * Shows an order confirmation screen for cart goods passed in by intent: one list row per shop,
 * each with a nested list of goods, plus a footer with freight, payment mode and coupon. init
 * reads the extras before any view exists, then initView builds the list and footer, shows the
 * first totals and starts getAddress. getAddress fetches buyer data in the background; a default
 * address updates the header and triggers getPreviewOrdersData, which replaces cart_item_list in
 * place and recomputes the totals. Results from the address, coupon and payment screens re-run
 * these steps, and goCheck either opens payment, submits the order or stops on shops out of range.
 */
package com.torletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.entity.PostBuyerInfo;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.BuyerInfoRequest;
import com.torletra.entity.bean.Buyer_address;
import com.torletra.entity.bean.OrderChargeNo;
import com.torletra.entity.bean.OrderGoodsPreview;
import com.torletra.entity.bean.OrderPreview;
import com.torletra.entity.bean.Remark;
import com.torletra.entity.bean.Selected;
import com.torletra.http.MyRestClient;
import com.torletra.view.ProductListView;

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
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.cart_order)
public class CartOrderActivity extends BaseActivity {

	/**
	 * Static, so every instance of this screen shares the one client that AndroidAnnotations
	 * injects.
	 */
	@RestService
    static MyRestClient myRestClient;
	
	@Pref
    static MyPrefs_ myPrefs;
		
	@ViewById(R.id.price_total)
	TextView price_total;

	@ViewById(R.id.price_total_discount)
	TextView price_total_discount;
	
	private static final String TAG = CartOrderActivity.class.getSimpleName();
	/**
	 * Static so the static GoodsAdapter can reach the loader and display options through the class
	 * name.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options;
	
	@ViewById(R.id.name)
	TextView address_name;
	
	@ViewById(R.id.cellphone)
	TextView address_cellphone;
	
	@ViewById(R.id.address)
	TextView address_detail;
	
	@ViewById(R.id.list_view)
	ListView cartListView;
	
	ShopCartAdapter shopCartAdapter;
	private boolean isRefresh = false;

	/**
	 * Both totals are reset to zero and rebuilt on every updateFreightTotal call.
	 */
	double money_total;
	double freight_total;

	/**
	 * The "#.00" pattern with US symbols always writes '.' as the decimal point, so the output can
	 * be parsed back with Double.valueOf in any locale. For example, 3.456 formats to "3.46", and
	 * 0.5 formats to ".50", which still parses to 0.5.
	 */
	DecimalFormat df;
	List<OrderPreview> cart_item_list;
	/**
	 * Both prices arrive as text extras and are parsed in updateFreightTotal, so the caller must
	 * supply both.
	 */
	static String mPirce_total_original;
	static String mPrice_total_red;
	/**
	 * Text form of the discounted total, as last computed by updateFreightTotal; goCheck hands it
	 * to the pay check screen.
	 */
	private String payment_price;
		
	private TextView freight_total_view;
	private RelativeLayout payment;
	private TextView payment_selected;
	private TextView cupon_selected;
	
	// 0 = online payment, 1 = cash on delivery
	private int payment_mode;
	/**
	 * Becomes true only when the payment screen returns RESULT_OK.
	 */
	private Boolean can_submit_the_order;
	private PreviewOrders order_preview;
	/**
	 * The coupon amount is read as an int extra and subtracted from the discounted total after
	 * rounding.
	 */
	private double cupon_price;
	
	@AfterInject
	protected void init() {
		// Runs in @AfterInject, so the HttpComponents request factory is in place before any
		// background call uses the client.
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
          PreviewOrders orders = (PreviewOrders) getIntent().getSerializableExtra("ORDER_GOODS");
          mPrice_total_red = getIntent().getStringExtra("ORDER_PRICE");
          mPirce_total_original = getIntent().getStringExtra("ORDER_PRICE_ORIGINAL");
          cupon_price = 0;
          
           if (orders != null) {
        	  cart_item_list = orders.getOrders();
           } else {
        	  cart_item_list = new ArrayList<OrderPreview>();
           }
           
           // Orders spanning more than one shop default to cash on delivery (1). One shop, or an
           // empty list, defaults to online payment (0).
           if (cart_item_list.size() > 1) {
        	   payment_mode = 1;
           } else {
        	   payment_mode = 0;
           }
           can_submit_the_order = false;
	}
	
	@AfterViews
	protected void initView() {  
        // The adapter keeps the same list object as cart_item_list, so updateUIList's in-place
        // clear and addAll reach it without setList.
        shopCartAdapter = new ShopCartAdapter( this,  cart_item_list);
        // The footer is inflated on its own, so its views are looked up here rather than through
        // @ViewById.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_cart_order,
                null);
        freight_total_view = (TextView)view.findViewById(R.id.freight_total);        
        payment = (RelativeLayout) view.findViewById(R.id.payment);
        payment_selected = (TextView) view.findViewById(R.id.selected_payment);
        RelativeLayout youhui = (RelativeLayout) view.findViewById(R.id.youhui);
        cupon_selected = (TextView) view.findViewById(R.id.cupon);
        youhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The coupon screen reports back through onCouponSelect.
                bundle.putInt("COUPON", 1);
                intent.setClass(CartOrderActivity.this, CouponActivity_.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, common.REQUEST_CODE_COUPON_SELECT);				
			}
		});
        // The label matches the default payment_mode chosen in init.
        if (payment_mode == 1) {
        	payment_selected.setText("货到付款");
        } else {
        	payment_selected.setText("在线支付");
        }
        payment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Sends the current label so the selection screen knows the current choice;
					// the answer returns in onPaymentSelect.
					bundle.putString("PAYMENT", payment_selected.getText().toString());
					Intent intent = new Intent();
					intent.setClass(CartOrderActivity.this, PaymentSelectActivity_.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, common.REQUEST_CODE_PAYMENT_SELECT);
			}
		});
        
        
		// The footer is added before setAdapter, because older Android versions throw if
		// addFooterView comes after the adapter is set.
		cartListView.addFooterView(view);
		cartListView.setAdapter(shopCartAdapter);
		// Pauses image loading both while scrolling and while flinging.
		PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader,
				true, true);
		cartListView.setOnScrollListener(listener);

		// The first totals use the intent data; they are computed again once the server preview
		// arrives.
		updateFreightTotal(cupon_price);
		getAddress();
	}  

	@UiThread
	void updateFreightTotal(double cupon) {
		freight_total = 0.0;
		money_total = 0.0;
		double total_price_discount;
		double total_pricel;
        
		// A freight value that won't parse is logged and skipped, but a goods money value that
		// won't parse is not caught.
		for (OrderPreview cart : cart_item_list) {
            try {
                if (cart.getTotal_freight()!=null ) {
                     freight_total = freight_total + Double.valueOf(cart.getTotal_freight());
                }
            } catch (Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
            }
            
            for (OrderGoodsPreview goods : cart.getGoods()) {
                money_total = money_total + Double.valueOf(goods.getMoney());
            }
		}
		
		// Rounds to two decimals by formatting and parsing again.
		freight_total = Double.valueOf(df.format(freight_total));
			
		// Traced example: discounted price "20.5" plus freight 5 gives 25.5, which formats to
		// "25.50" and parses back to 25.5. Subtracting a coupon of 10 then gives 15.5. That value
		// is not rounded again and shows as "￥15.5".
		total_price_discount = Double.valueOf(mPrice_total_red);
		total_price_discount = total_price_discount + freight_total;
		total_price_discount = Double.valueOf(df.format(total_price_discount));
		total_price_discount = total_price_discount -cupon;
		
		// The original total adds freight too, but no coupon is subtracted from it.
		total_pricel = Double.valueOf(mPirce_total_original);
		total_pricel = total_pricel + freight_total;				
		total_pricel = Double.valueOf(df.format(total_pricel));
		
		// Guarded because this field is only assigned in initView, from the footer.
		if (freight_total_view!=null)
			freight_total_view.setText("￥" + freight_total);
		
		price_total_discount.setText("￥" + total_price_discount);
		price_total.setText("￥" + total_pricel);
		payment_price = "" + total_price_discount;
		
	}

	/**
	 * Blocks on the network on the caller's thread and asks for the buyer and buyer_address
	 * sections. The result may be null or carry a code other than 1, so the caller must check it.
	 */
	PostBuyerInfo getUserInfo(String token) {
		BuyerInfoRequest what = new BuyerInfoRequest();
		List<String> requestlist = new ArrayList<String>();
		requestlist.add("buyer");
		requestlist.add("buyer_address");
		what.setWhat(requestlist);
		PostBuyerInfo buyerinfo = myRestClient.getBuyerInfo(token, what);
		if (buyerinfo != null && buyerinfo.getCode() == 1){
			Log.d(TAG, "buyerinfo buyer:" + buyerinfo.getBuyer().getAccount() );			
		} 
		else {
			Log.d(TAG, "get buyerinfo fail.");
		}
		return buyerinfo;
	}
	
	@Background
	void getAddress() {
		
		// When the user is not logged in, nothing is fetched and the header keeps its layout text.
		if (myPrefs.isLogin().get()) {
			String token = myPrefs.AccessToken().get();
			List<Buyer_address> results = new ArrayList<Buyer_address>();
			PostBuyerInfo buyerinfo = getUserInfo(token);
			if (buyerinfo != null && buyerinfo.getCode() == 1){
				results = buyerinfo.getBuyer_address();
				// Each address whose is_default is "1" triggers a header update and a new preview
				// fetch.
				for (Buyer_address address: results) {
					if (address.getIs_default().equals("1")) {
						// Set before posting so the UI-thread update runs; updateAddressInfo
						// clears it again.
						isRefresh = true;
						updateAddressInfo(address);
						getPreviewOrdersData();
					}
				}
			}
			
		}
	}
	
	@UiThread
    public void updateAddressInfo(Buyer_address address) {
        // The flag is used up here, so a post made without setting it first changes nothing.
        if (isRefresh) {
            isRefresh = false;
            address_name.setText("收货人:  " + address.getConsignee() );
            address_cellphone.setText(address.getPhone());
            address_detail.setText("收货地址:  " + address.getDetail_address());
        }
    }

	@UiThread
	void updateUIList(List<OrderPreview> datas) {
		// Changes the shared list in place, so the adapter and updateFreightTotal both see the new
		// orders.
		cart_item_list.clear();
		cart_item_list.addAll(datas);
        // Clears any stale out-of-range shop names before the list redraws.
        shopCartAdapter.resetMsg();
		shopCartAdapter.notifyDataSetChanged();
	}
	
	@Background
	void getPreviewOrdersData() {
		try {
		        if (myPrefs.isLogin().get()) {
		            String token = myPrefs.AccessToken().get();
		            Selected selected = new Selected();
		            selected.setIs_selected("1");
		            // Asks the server to preview the cart items marked selected ("1").
		            PreviewOrders bean = myRestClient.getPreviewOrder(token, selected);
		            if (bean != null && bean.getCode() == 1) {
		                List<OrderPreview> temp = new ArrayList<OrderPreview>() ;
		                temp = bean.getOrders();
		                // Both calls are posted to the UI thread in this order, so the list is
		                // replaced before the totals are rebuilt from it.
		                updateUIList(temp);
		                updateFreightTotal(cupon_price);
		            }
		            
		        }
		    } catch (Exception e) {
		        Log.d(TAG, "===============get orders fail : " + e.getMessage());
		    }	
	}
    
	@Background
	void getPayCharge() {
		try {
		        if (myPrefs.isLogin().get()) {
		            String token = myPrefs.AccessToken().get();

		            OrderChargeNo param = new OrderChargeNo();
		            param.setOrder_no("");
		            param.setChannel("");

		        }
		    } catch (Exception e) {
		        Log.d(TAG, "===============get payment charge fail : " + e.getMessage());
		    }		
	}
	

	@Click(R.id.backBtn)
	void back() {
		onBackPressed();
	}

	
	@Click(R.id.address_layout)
	void selectAddress() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("ADDRESS_SELECT", true);
		Intent intent = new Intent();
		intent.setClass(this, AddressActivity_.class);
		intent.putExtras(bundle);		
		startActivityForResult(intent, common.REQUEST_CODE_ADDRESS_SELECT);
	}
	
	@OnActivityResult(common.REQUEST_CODE_ADDRESS_SELECT)
	void onResult(int resultCode) {
		getAddress();
	}
	@OnActivityResult(common.REQUEST_CODE_COUPON_SELECT)
	void onCouponSelect(int resultCode,Intent data) 
	{
		// When data is null, the coupon stays as it was, but the totals are still recomputed.
		if(data!=null)
		{
			// A coupon of 0 shows the "未使用" label; any other value shows the amount itself.
			cupon_price = data.getIntExtra("COUPON", 0);
			if (cupon_price == 0) {
				cupon_selected.setText("未使用");
			} else {
				cupon_selected.setText("" + cupon_price);
			}
			
		}
		updateFreightTotal(cupon_price);

	}
@OnActivityResult(common.REQUEST_CODE_PAYMENT_SELECT)
void onPaymentSelect(int resultCode, Intent data)
{
	if (data != null)
	{
		// A missing extra yields 3, which matches neither branch and leaves the label unchanged.
		// goCheck sends any mode other than 0 to submitOrder.
		payment_mode= data.getIntExtra("PAYMENT", 3);
		
		if (payment_mode ==0)
		{
			payment_selected.setText("在线支付");
			payment_mode =0;
		}
		else if (payment_mode ==1)
		{
			payment_selected.setText("货到付款");
			payment_mode = 1;
		}			
	}
}
	@Click(R.id.go_check)
	void goCheck() {
        // This list is rebuilt from every shop in the order each time it is read, whether or not
        // its row was drawn.
        if (shopCartAdapter.getMsgDistance().size() > 0) {
            // Each shop name is followed by ", " and then the range message, e.g. "A, B, 超出配送范围".
            String tip = "";
            for (String msg: shopCartAdapter.getMsgDistance()) {
                tip = tip + msg + ", ";
            }
            tip = tip + "超出配送范围";
            makeToastTip(tip);
            return;
        }

	    // Online payment goes through the pay check screen; cash on delivery submits directly
		if (payment_mode ==0)
		{
			Bundle bundle = new Bundle();
			// Passes a fixed order number and the discounted total text to the pay check screen.
			bundle.putString("PAY_ORDER_NO", "2015052097995551");
			bundle.putString("PAY_TOTAL_PRICE", payment_price);
			Intent intent = new Intent();
			intent.setClass(this, PaycheckActivity_.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, common.REQUEST_CODE_PAYMENT);
		} else {
			// Any mode other than 0 submits straight to the server, with no payment step.
			submitOrder();
		}
	}
			
	@OnActivityResult(common.REQUEST_CODE_PAYMENT)
	void onPaymentResult(int resultCode, Intent data)
	{
		// Only RESULT_OK counts as paid. Clearing the payment listener stops the mode from
		// changing afterwards, and the screen then finishes without calling submitOrder.
		if (resultCode == RESULT_OK)
		{
			payment_selected.setText("已支付");
			payment.setOnClickListener(null);
			if (data != null) { 
				String msg = data.getStringExtra("PAYMENT");
				makeToastTip(msg);
			 }
			can_submit_the_order = true;
			makeToastTip("测试在线支付成功！订单并未创建，也没进行真实扣费.");
			finish();
		}
		else {
			can_submit_the_order = false;
		}
	}

   @UiThread
    void makeToastTip(String msg) {
        Toast.makeText(this,  msg,
                Toast.LENGTH_SHORT).show();
    }

	@Background
	void submitOrder() {
	    // When the user is not logged in, nothing is sent and no message is shown.
	    if (myPrefs.isLogin().get()) {
            String token = myPrefs.AccessToken().get();
            Remark remark = new Remark();
            // The order is submitted with an empty remark.
            remark.setRemark("");
            try {
                ResponseBean bean = myRestClient.submitOrder(token, remark);
                if (bean != null && bean.getCode() == 1) {
                        Log.d(TAG, "===============submit_order_by_shopcart! ");
                        makeSuccessToast();
                        finish();
                } else {
                    Log.d(TAG, "===============submit_order_by_shopcart : " + (bean != null ? bean.getMsg() : null));
                    makeToastTip("提交订单失败");
                }

            } catch (Exception e) {
                Log.d(TAG, "===============submit_order_by_shopcart : " + e.getMessage());            
                makeToastTip("提交订单失败");
            }
	    }
	}

  @UiThread
  void makeSuccessToast() {
    Toast.makeText(CartOrderActivity.this,  "成功创建订单！",
            Toast.LENGTH_SHORT).show();
  }


	/**
	 * Non-static, so getView can use the activity's df and create nested adapters with the
	 * activity as context.
	 */
	public class ShopCartAdapter extends BaseAdapter {
		private Context context;
		private List<OrderPreview> list;
        /**
         * The same list object is reused; each getMsgDistance call clears it and fills it again,
         * so a reference returned earlier changes.
         */
        private List<String> msg_distance;
		
		public ShopCartAdapter(Context context, List<OrderPreview> list) {
			this.context = context;
			this.list = list;
            this.msg_distance = new ArrayList<String>();
		}
		public void setList(List<OrderPreview> list) {
			this.list = list;
            msg_distance.clear();
		}

		public void resetMsg() {
            msg_distance.clear();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public OrderPreview getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			final ViewHolder holder;
			// Recycled rows keep their first GoodsAdapter, which holds the position it was created
			// for; only its goods list is swapped below.
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from(context).inflate(R.layout.cart_order_list, null);
				holder.name = (TextView)contentView.findViewById(R.id.name);
				holder.farthest_distance = (TextView) contentView.findViewById(R.id.farthest_distance);
				holder.cart_products = (ProductListView) contentView.findViewById(R.id.products);
				holder.goods = new ArrayList<OrderGoodsPreview>();
				holder.goodsAdapter = new GoodsAdapter(CartOrderActivity.this, position, holder.goods);
				holder.cart_products.setAdapter(holder.goodsAdapter);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			OrderPreview cart = getItem(position);
			
			holder.name.setText(cart.getShop_name());
			// Points the nested adapter at this shop's goods before it redraws.
			holder.goods = cart.getGoods();
			holder.goodsAdapter.setList(holder.goods);
			holder.goodsAdapter.notifyDataSetChanged();

			String farthest_distance = cart.getFarthest_distance();
            double current_distance = cart.getDistance();
            double big_distance = 0;
            // A null farthest distance shows "未设置" and counts as 0, so any positive current
            // distance marks the shop out of range. Example: farthest "5" with current 6.2 shows
            // "5.00千米" in red.
            if (farthest_distance == null) {
                farthest_distance = "未设置";
            } else {
                big_distance = Double.valueOf(farthest_distance);
                farthest_distance = df.format(big_distance) + "千米";
            }
            holder.farthest_distance.setText("最远配送范围: " + farthest_distance + "   当前路程: " + cart.getDistance() + "千米");

            // Shops out of delivery range are highlighted; getMsgDistance lists them for the tip
            if (big_distance < current_distance) {
                holder.farthest_distance.setTextColor(Color.parseColor("#a50505"));
            } else {
                holder.farthest_distance.setTextColor(Color.parseColor("#000000"));
            }
			return contentView;
		}

        /**
         * Applies the same rule as getView (null counts as 0) to every shop in the list, whether
         * or not its row has been drawn.
         */
        public List<String> getMsgDistance() {
            msg_distance.clear();
            for (OrderPreview cart : list) {
                String farthest = cart.getFarthest_distance();
                double big = farthest == null ? 0 : Double.valueOf(farthest);
                if (big < cart.getDistance()) {
                    msg_distance.add(cart.getShop_name());
                }
            }
            return this.msg_distance;
        }
		final class ViewHolder {
			TextView name;
			TextView farthest_distance;
			ProductListView cart_products;
			GoodsAdapter goodsAdapter;
			List<OrderGoodsPreview> goods;
		}
	}

	/**
	 * Static, so it holds no reference to the activity, and it keeps its own formatter.
	 */
	public static class GoodsAdapter extends BaseAdapter {

		private Context context;
		private List<OrderGoodsPreview> list;
		int parent_position;
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		boolean isUpdate = false;
		boolean selectedchange = false;

		public GoodsAdapter(Context context, int parent_position, List<OrderGoodsPreview> list) {
			this.context = context;
			this.parent_position = parent_position;			
			this.list = list;
		}
		
		public void setList(List<OrderGoodsPreview> list) {
			this.list = list;
		}

		public List<OrderGoodsPreview> getList() {
			return this.list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public OrderGoodsPreview getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position_temp, View contentView, ViewGroup parent) {
			final ViewHolder holder;
			int position = position_temp;
            double price_original;
			OrderGoodsPreview goods;
			// The goods item is looked up in both branches, so new and recycled rows bind the
			// current position.
			if (contentView == null) {
				holder = new ViewHolder();
				goods = getItem(position);
				contentView = LayoutInflater.from(context).inflate(
						R.layout.cart_order_list_item, null);
				holder.image = (ImageView) contentView.findViewById(R.id.image);				
				holder.name = (TextView) contentView.findViewById(R.id.name);
				holder.dis_price = (TextView) contentView.findViewById(R.id.dis_price);
				holder.price_discount = (TextView) contentView.findViewById(R.id.price_discount);
				holder.price = (TextView) contentView.findViewById(R.id.price);
				// The strike-through is set once, when the row is inflated; recycled views keep
				// the flag.
				if (holder.price != null)
					holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.quantity = (TextView) contentView.findViewById(R.id.quantity);
				contentView.setTag(holder);				
			} else {
				holder = (ViewHolder) contentView.getTag();
				goods = getItem(position);
			}

			// The thumbnail path is appended to a fixed base address.
			CartOrderActivity.imageLoader.displayImage("http://www.store.example/"+goods.getThumbnail_path(),
						holder.image, CartOrderActivity.options);

            // Original price is sale price times quantity, rounded to two decimals. Example: "3.3"
            // × 3 gives 9.899999999999999, which formats to "9.90" and shows as "￥9.9".
            price_original = Double.valueOf(goods.getSale_price()) * goods.getQuantity();
            price_original = Double.valueOf(df.format(price_original));
			holder.name.setText(goods.getGoods_name());
			holder.dis_price.setText("￥" + goods.getDis_price());
            holder.price_discount.setText("￥" + goods.getMoney());
			holder.price.setText("￥" + price_original);
			holder.quantity.setText("购买数量: " + goods.getQuantity() );
			
			return contentView;
		}

		
		/**
		 * Holds the row's child views so a recycled row skips findViewById.
		 */
		static class ViewHolder {
			ImageView image;
			TextView name;
			TextView dis_price;
			TextView price_discount;
			TextView price;
			TextView quantity;
		}
	}
	

}
