/*
 * Lists the logged-in buyer's saved shipping addresses and lets the user add, edit, delete or mark
 * one as default. fetchData asks the REST client for the "buyer" and "buyer_address" parts of the
 * buyer info on a background thread. It stores the result in fetched_address and sets isRefresh,
 * and then updateUI swaps that list into buyer_address and the adapter on the UI thread. Tapping a
 * row or the add button opens AddressEditActivity_, and onActivityResult reloads when the editor
 * reports success; the swipe actions delete an address or set it as default, and each reloads on a
 * response code of 1. When the screen is opened with ADDRESS_SELECT, the title changes and going
 * back returns ADDRESS_SELECT_OK.
 */
package com.torletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.entity.PostBuyerInfo;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.AddressId;
import com.torletra.entity.bean.BuyerInfoRequest;
import com.torletra.entity.bean.Buyer_address;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.refresh_view.PullToRefreshView;
import com.torletra.widgets.zlistview.enums.DragEdge;
import com.torletra.widgets.zlistview.enums.ShowMode;
import com.torletra.widgets.zlistview.widget.ZSwipeItem;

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

/**
 * 用户地址，只需要维护一个收货地址一组信息。 (数据来自于API.buyerInfo接口)：
 * 用户中心——收货地址管理，用户下单前的收货地址选择。用户地址维护，包括新增收货地址、修改收货地址、 删除收货地址、设为默认地址。
 */
@EActivity(R.layout.activity_address)
public class AddressActivity extends BaseActivity {
	public static final String TAG = AddressActivity.class.getSimpleName();
	/**
	 * Delay in milliseconds before a pull-to-refresh reload starts. The spinner is stopped as soon
	 * as the background fetch is queued, not when its data arrives.
	 */
	public static final int REFRESH_DELAY = 2000;
	@Pref
	MyPrefs_ myPrefs;
	@RestService
	MyRestClient myRestClient;
	@ViewById(R.id.list_view)
	ListView list_view;
	@ViewById(R.id.title)
	TextView tv_title;

	private ListViewAdapter addressAdapter;// 自定义data adapter

	@ViewById(R.id.pull_to_refresh)
	PullToRefreshView mPullToRefreshView;

	/**
	 * Backs the list rows, and every position-based action indexes into it. updateUI replaces it
	 * as a whole instead of changing it in place.
	 */
	private List<Buyer_address> buyer_address;
	/**
	 * Written by the background fetch and read by updateUI; isRefresh marks that a new value is
	 * waiting.
	 */
	private List<Buyer_address> fetched_address;

	private String token = "";
	private boolean isRefresh = false;
	/**
	 * True when the screen was opened with ADDRESS_SELECT to pick an address for an order.
	 */
	boolean form_cart_order = false;

	@AfterInject
	protected void init() {
		buyer_address = new ArrayList<Buyer_address>();
		// Switches the rest template to the Apache HttpComponents request factory before any
		// request is made.
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		// Read once here, so every request from this screen sends the token that was stored when
		// it opened.
		token = myPrefs.AccessToken().get();
		form_cart_order = getIntent().getBooleanExtra("ADDRESS_SELECT", false);
	}

	@AfterViews
	protected void initView() {
		// The adapter starts with the empty list from init, so rows appear only after the first
		// fetch reaches updateUI.
		addressAdapter = new ListViewAdapter(this, buyer_address);
		list_view.setAdapter(addressAdapter);
		if (form_cart_order) {
			tv_title.setText(AddressActivity.this.getResources().getString(
					R.string.address_select));
		}
		list_view.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is used directly as an index into buyer_address.
				updateAddress(position);
			}
		});
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Waits REFRESH_DELAY, e.g. 2000 ms after the pull, before reloading.
				mPullToRefreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						fetchData();
						mPullToRefreshView.setRefreshing(false);
					}
				}, REFRESH_DELAY);
			}
		});
		fetchData();
	}

	@Background
	void fetchData() {
		try {
			// When the user is not logged in, nothing is requested and the list keeps its current
			// rows.
			if (myPrefs.isLogin().get()) {
				BuyerInfoRequest what = new BuyerInfoRequest();
				// Names the parts of the buyer info the server should return.
				List<String> requestlist = new ArrayList<String>();
				requestlist.add("buyer");
				requestlist.add("buyer_address");
				what.setWhat(requestlist);
				PostBuyerInfo buyerinfo = myRestClient.getBuyerInfo(token,
						what);
				// Only a code of 1 counts as success. A null response, any other code or an
				// exception only writes a log line, and the shown list stays unchanged.
				if (buyerinfo != null && buyerinfo.getCode() == 1) {
					fetched_address = buyerinfo.getBuyer_address();
					// Set before updateUI is posted, so the UI-thread call finds the new list
					// pending.
					isRefresh = true;
					updateUI();
				} else {
					Log.d(TAG,
							"===============get buyerinfo fail.");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "===============get address list : " + e.getMessage());
		}
	}

	@Click(R.id.nav_back)
	void back() {
		// The result is set before onBackPressed finishes the activity, so the caller receives it.
		if (form_cart_order)
			setResult(common.ADDRESS_SELECT_OK);
		onBackPressed();
	}

	@Click(R.id.add)
	void add() {
		Bundle bundle = new Bundle();
		// An "ADDRESS" value of 1 puts the editor in add mode. The request code passed to
		// openActivity is what onActivityResult later receives.
		bundle.putInt("ADDRESS", 1);
		openActivity(AddressEditActivity_.class, bundle, 32);
	}

	@Background
	void updateAddress(int id) {
		Buyer_address address = buyer_address.get(id);
		Bundle bundle = new Bundle();
		// Mode 2 means update; the row's address goes along as ADDRESS_UPDATE so the editor can
		// prefill its fields and coordinates.
		bundle.putInt("ADDRESS", 2);
		bundle.putSerializable("ADDRESS_UPDATE", address);
		openActivity(AddressEditActivity_.class, bundle, 33);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the request was an add or an update and the editor reported one of the
		// two OK codes. A cancelled editor leaves the list as it is.
		if ((requestCode == common.REQUEST_CODE_ADDRESS_ADD || requestCode == common.REQUEST_CODE_ADDRESS_UPDATE)
				&& (resultCode == common.ADDRESS_ADD_OK || resultCode == common.ADDRESS_UPDATE_OK)) {
			fetchData();
		}
	}

	@Background
	void deleteData(int id) {
		try {
			if (myPrefs.isLogin().get()) {
				AddressId address = new AddressId();
				// Only the address id is sent, taken from the row at this position.
				address.setAddress_id(buyer_address.get(id).getAddress_id());
				ResponseBean bean = myRestClient.deleteAddress(token, address);
				if (bean != null && bean.getCode() == 1) {
					// On success the whole list is fetched again rather than the row being removed
					// locally.
					fetchData();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "===============delete address : " + e.getMessage());
		}
	}

	@Background
	void setPrimary(int id) {
		try {
			if (myPrefs.isLogin().get()) {
				AddressId address = new AddressId();
				address.setAddress_id(buyer_address.get(id).getAddress_id());
				// The server receives only the id; the default flags of all rows come back through
				// the following fetch.
				ResponseBean bean = myRestClient.setDefaultAddress(token, address);
				if (bean != null && bean.getCode() == 1) {
					fetchData();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "===============set default address : " + e.getMessage());
		}
	}

	@UiThread
	public void updateUI() {
		// Makes a call with no new data pending do nothing.
		if (isRefresh) {
			isRefresh = false;
			// The fetched list replaces buyer_address here on the UI thread, and the adapter still
			// holds the old one. setList must run before notifyDataSetChanged, or the view keeps
			// showing the old rows.
			buyer_address = fetched_address;
			addressAdapter.setList(buyer_address);
			addressAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 自定义数据适配器。
	 */
	public class ListViewAdapter extends BaseAdapter {
		private Context context; // 运行上下文
		private List<Buyer_address> list; // 信息集合

		// 构造器
		public ListViewAdapter(Context context, List<Buyer_address> list) {
			this.context = context;
			this.list = list;
		}

		/** 追加列表 */
		public void appendList(List<Buyer_address> list) {
			// Adds the batch only when it is non-empty and not all of its elements are already
			// present; the view is notified in every case.
			if (list != null && list.size() > 0 && !this.list.containsAll(list)) {
				this.list.addAll(list);
			}
			notifyDataSetChanged();
		}

		/** 替换列表 */
		public void setList(List<Buyer_address> list) {
			// Only swaps the reference and does not notify the view.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 初始化ViewHolder
			ViewHolder holder;
			// A recycled row view reuses the holder kept in its tag, so the lookups and swipe
			// setup run only for newly inflated rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_address, null);
				holder.swipeItem = (ZSwipeItem) convertView
						.findViewById(R.id.swipe_item);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.cellphone = (TextView) convertView
						.findViewById(R.id.cellphone);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.btn_primary = (Button) convertView
						.findViewById(R.id.btn_primary);
				// The swipe actions are pulled out from the row's right edge.
				holder.swipeItem.setShowMode(ShowMode.PullOut);
				holder.swipeItem.setDragEdge(DragEdge.Right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置布局数据信息
			holder.name.setText(list.get(position).getConsignee());
			holder.cellphone.setText(list.get(position).getPhone());
			holder.address.setText(list.get(position).getDetail_address());
			// An Is_default of "0" shows the set-default button. Any other value hides it but
			// keeps its space in the layout.
			if (list.get(position).getIs_default().equals("0")) {
				holder.btn_primary.setVisibility(View.VISIBLE);
			}else
				holder.btn_primary.setVisibility(View.INVISIBLE);
			// Listeners are set again on every bind, so a recycled view always acts on the
			// position it currently shows.
			holder.btn_primary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPrimary(position);
				}
			});
			final ViewHolder holder1 = holder;
			// The delete request is started and the swipe item closes at once, without waiting for
			// the server's answer.
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteData(position);
					holder1.swipeItem.close();
				}
			});
			return convertView;
		}

		// 定义一协助变量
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
