/*
 * Shows the logged-in seller's shop details in text fields and opens a store preview for that
 * shop. initView starts fetchData on a background thread. Only when the preferences mark the user
 * as logged in, it requests the shop info with the stored token, keeps that info and the shop id,
 * and posts updateUI to fill the fields on the UI thread. Coming back from the address add or
 * update screens with a success code reloads the data. An inner list adapter renders buyer address
 * rows as swipeable items with a reusable view holder.
 */
package com.torletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.entity.PostSellerInfo;
import com.torletra.entity.bean.Buyer_address;
import com.torletra.entity.bean.ShopInfo;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.refresh_view.PullToRefreshView;
import com.torletra.widgets.zlistview.enums.DragEdge;
import com.torletra.widgets.zlistview.enums.ShowMode;
import com.torletra.widgets.zlistview.widget.ZSwipeItem;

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

@EActivity(R.layout.seller_store)
public class SellerStoreActivity extends BaseActivity {

	public static final String TAG = SellerStoreActivity.class.getSimpleName();
	public static final int REFRESH_DELAY = 2000;

	@ViewById(R.id.pull_to_refresh)
	PullToRefreshView mPullToRefreshView;

	@ViewById(R.id.region)
	TextView region;
	@ViewById(R.id.address)
	EditText address;
	@ViewById(R.id.name)
	EditText name;
	@ViewById(R.id.type)
	EditText type;
	@ViewById(R.id.email)
	EditText email;
	@ViewById(R.id.phone)
	EditText phone;
	@ViewById(R.id.mobile)
	EditText mobile;
	@ViewById(R.id.save)
	TextView save;

	@Pref
	MyPrefs_ myPrefs;

	@RestService
	MyRestClient myRestClient;

	/**
	 * Last shop info from the server; updateUI reads it, and fetchData sets it before calling
	 * updateUI.
	 */
	private ShopInfo beaninfo;
	private String token  = "";
	private boolean isRefresh = false;
	private int shop_id;

	@AfterInject
	protected void init() {

		// Stays -1 until a fetch succeeds, so a preview opened before then receives -1 as its shop
		// id.
		shop_id = -1;

		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());

		// Read once here; later reloads reuse this token.
		token = myPrefs.AccessToken().get();
	}

	@AfterViews
	protected void initView() {

		save.setText("商铺预览");
		fetchData();
	}
	
	@Background
	void fetchData() {
		try {
			// When not logged in, no request is made and the fields stay as they are.
			if (myPrefs.isLogin().get()) {
				PostSellerInfo sellerinfo = myRestClient.getSellerShopInfo(token);
				if (sellerinfo != null && sellerinfo.getCode() == 1) {
					beaninfo = sellerinfo.getShop_info();
					shop_id = beaninfo.getShop_id();
					updateUI();
				} else {
					// A non-success code is only logged; the fields keep their previous text.
					Log.d(TAG, "===============get buyerinfo fail.");
				}
			}
		} catch (Exception e) {
			// Any exception, network or otherwise, is logged and the screen is left unchanged.
			Log.d(TAG, "===============get address list : " + e.getMessage());
		}
	}

	@Click(R.id.back)
	void back() {
		onBackPressed();
	}

	@Click(R.id.save)
	void add() {
		Bundle bundle = new Bundle();
		// Opens the store details screen as type 4 for this shop, using whatever shop_id holds at
		// the moment of the click.
		bundle.putInt("SHOP_TYPE", 4);
		bundle.putInt("SHOP_ID", shop_id);
		openActivity(StoreDetailsActivity_.class, bundle, 0);
	}
	

	
	@Background
	void updateAddress(int id) {
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both tests must pass: for example, an address-add request that comes back with any other
		// result code reloads nothing.
		if ((requestCode == common.REQUEST_CODE_ADDRESS_ADD || requestCode == common.REQUEST_CODE_ADDRESS_UPDATE) && (resultCode == common.ADDRESS_ADD_OK || resultCode == common.ADDRESS_UPDATE_OK)) {
			fetchData();
		}
	}
	
	@UiThread
	public void updateUI() {
		name.setText(beaninfo.getShop_name());
		type.setText(beaninfo.getShop_type());
		phone.setText(beaninfo.getShop_phone());
		mobile.setText(beaninfo.getMobile());
		email.setText(beaninfo.getEmail());
		address.setText(beaninfo.getShop_address());
	}
	
	public class ListViewAdapter extends BaseAdapter {

		private List<Buyer_address> list;
		private Context context;

		public ListViewAdapter(Context context, List<Buyer_address> list) {
			this.context = context;
			this.list = list;
		}

		public void appendList(List<Buyer_address> list) {
			// A batch whose items all appear already is dropped; otherwise the whole batch is
			// appended, including any items already present.
			if (list != null && !this.list.containsAll(list) && list.size() > 0) {
				this.list.addAll(list);
			}
			// Notifies even when nothing was added.
			notifyDataSetChanged();
		}

		public void setList(List<Buyer_address> list) {
			// Swaps the list reference without notifying, so the caller has to call
			// notifyDataSetChanged afterwards.
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Views are inflated and looked up only for a new row; recycled rows get their holder
			// back from the tag and skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
				holder.swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.cellphone = (TextView) convertView.findViewById(R.id.cellphone);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.btn_primary = (Button) convertView.findViewById(R.id.btn_primary);

				// Swipe mode and edge are set once at creation and carried by recycled rows.
				holder.swipeItem.setShowMode(ShowMode.PullOut);
				holder.swipeItem.setDragEdge(DragEdge.Right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getConsignee());
			holder.cellphone.setText(list.get(position).getPhone());
			holder.address.setText(list.get(position).getDetail_address());

			// A default flag of "0" shows the button; any other value hides it with INVISIBLE,
			// which keeps the row's layout space.
			if (list.get(position).getIs_default().equals("0")) {
				holder.btn_primary.setVisibility(View.VISIBLE);
			} else {
				holder.btn_primary.setVisibility(View.INVISIBLE);
			}
			
			// Listeners are set on every bind because a recycled row would otherwise keep ones
			// tied to an earlier row's holder and position.
			holder.btn_primary.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			

			holder.ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the row body closes its swiped-out menu.
					holder.swipeItem.close();
				}
			});

			return convertView;
		}

		final class ViewHolder {
			ZSwipeItem swipeItem;
			LinearLayout ll;
			TextView name;
			TextView cellphone;
			TextView address;
			Button btn_primary;
		}
	}

}
