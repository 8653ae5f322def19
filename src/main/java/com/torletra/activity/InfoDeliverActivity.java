/*
 * Shows one delivery member's details taken from the launching intent, and lets the user dial the
 * shown number or, when the intent allows it, delete the member after confirming. init reads the
 * token, the member and the delete flag before the views exist; initView then fills the text
 * fields and shows or hides the delete button. Deletion runs in the background and closes the
 * screen only when the server answers with code 1. The nested address adapter binds swipeable
 * address rows from a list it is given.
 */
package com.torletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.PostSellerInfo;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.BuyerId;
import com.torletra.entity.bean.Buyer_address;
import com.torletra.entity.bean.Deliver;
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

/**
 * @Description: 配送员信息
 */
@EActivity(R.layout.info_deliver)
public class InfoDeliverActivity extends BaseActivity {
	public static final String TAG = InfoDeliverActivity.class.getSimpleName();
	public static final int REFRESH_DELAY = 2000;

	@ViewById(R.id.title)
	protected TextView title;
	@ViewById(R.id.pull_to_refresh)
	PullToRefreshView mPullToRefreshView;
	
	@ViewById(R.id.name) TextView name;
	@ViewById(R.id.phone) TextView phone;
	@ViewById(R.id.money) TextView money;
	@ViewById(R.id.remark) TextView remark;
	@ViewById(R.id.btn_delete) TextView btn_delete;
	
	@RestService
	MyRestClient myRestClient;
	@Pref
	MyPrefs_ myPrefs;
	
    /**
     * Read once from preferences in init and sent with this screen's requests.
     */
    private String token = "";
	
	private Deliver deliver;
	/**
	 * -1 means no member or no shop. delete checks id > -1 before asking, and in this class
	 * shop_id is only ever set to -1.
	 */
	private int id, shop_id;
	private boolean showDeleteBtn;
	
	@AfterInject
	protected void init() {
		id = -1;
		shop_id = -1;
		
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
		
		token = myPrefs.AccessToken().get();
		
		// A missing ITEM extra leaves deliver null, so id stays -1 and a delete click does
		// nothing.
		deliver = ( Deliver) getIntent().getSerializableExtra("ITEM");
		showDeleteBtn = getIntent().getBooleanExtra("ALLOW_DELETE", false);
		if(deliver != null){
			id = deliver.getId();
		}
	}
	
	@AfterViews
	protected void initView() {
		// The fields keep their layout text when no member was passed.
		if (deliver != null) {
			name.setText(deliver.getBuyer_name());
			phone.setText(deliver.getPhone());
			money.setText(deliver.getDelivery_money());
			remark.setText(deliver.getRemark());
		}
		
		// GONE rather than INVISIBLE, so the hidden button takes up no space.
		if(showDeleteBtn){
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			btn_delete.setVisibility(View.GONE);
		}
	}

	@Click(R.id.call)
	void call(){
		// Dials whatever the phone field shows, and an empty field does nothing. ACTION_DIAL only
		// opens the dialer with the number filled in; it places no call.
		String number = phone.getText().toString();
		if(!number.isEmpty()) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			startActivity(intent);
		}
	}
	
	@Background
	void fetchData(){
		try {
			// Queries only for logged-in users. On code 1 it calls updateUI; other replies and
			// exceptions are only logged.
			if (myPrefs.isLogin().get()) {
				PostSellerInfo sellerinfo = myRestClient.getSellerShopInfo(token);
				if(sellerinfo != null && sellerinfo.getCode() == 1){
					updateUI();
				} else {
					Log.d(TAG, "===============get buyerinfo fail.");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "===============get address list : " + e.getMessage());
		}
	}
	
	@Click(R.id.btn_back)
	void back() {
		onBackPressed();
	}
	
	@Click(R.id.btn_add)
	void add(){
		Bundle bundle = new Bundle();
		// Opens the store details screen with type 4 and shop_id as extras.
		bundle.putInt("SHOP_TYPE", 4);
		bundle.putInt("SHOP_ID", shop_id);
		openActivity(StoreDetailsActivity_.class, bundle, 0);
	}
	
	@Click(R.id.btn_delete)
	void delete(){
		if(id > -1)
			deleteDialog(id);
	}
	/**
	 * id is final so the button listener can pass it on. The confirm button closes the dialog and
	 * queues the background delete; cancel only closes the dialog.
	 */
	protected void deleteDialog(final int id) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除配送员吗？");
        builder.setTitle("管理");
       
        builder.setPositiveButton("确认",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteDeliveryMember(id);
			}
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
        });

        builder.create().show();
	}
	/**
	 * Sends the member id as buyer_id together with the token. Code 1 finishes the screen, any
	 * other code does nothing visible, and an exception is logged and shown through MESSAGE.
	 */
	@Background
	void deleteDeliveryMember(int id) {
		try {
			BuyerId buyerid = new BuyerId();
			buyerid.setBuyer_id(id);
			ResponseBean bean = myRestClient.deleteDeliveryMember(token, buyerid);
			
			if(bean != null && bean.getCode() == 1){
				finish();
			}
		} catch (Exception e) {
			Log.e(TAG, "error get shop cart : " + e.getMessage());
			MESSAGE("网络错误:"+e.getMessage());
		}
	}
	
	@Background
	void updateAddress(int buyer_address_id){
		
	}
	
	
	@UiThread
	public void updateUI() {
	}
	
	
	public class ListViewAdapter extends BaseAdapter{
		
		private List<Buyer_address> list;
		private Context context;

		public ListViewAdapter(Context context, List<Buyer_address> list) {
			this.context = context;
			this.list = list;
		}
		/**
		 * Appends only when the list does not already hold every new item and the batch is
		 * non-empty, and notifies the adapter either way. For example, appending [a] to [a, b]
		 * adds nothing, while appending [a, c] adds both a and c, so a appears twice.
		 */
		public void appendList(List<Buyer_address> list_item){
			if(list_item != null && !list.containsAll(list_item)){
				if(list_item.size() > 0)
					list.addAll(list_item);
					
			}
			notifyDataSetChanged();
		}
		public void setList(List<Buyer_address> list_item){
			list = list_item;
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
		
		final class ViewHolder {
			ZSwipeItem swipeItem;
			LinearLayout ll;
			TextView name;
			TextView cellphone;
			TextView address;
			Button btn_primary;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
				holder.swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.cellphone = (TextView) convertView.findViewById(R.id.cellphone);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.btn_primary = (Button) convertView.findViewById(R.id.btn_primary);
				
				// Swipe mode and drag edge are set once when the row is created, and recycled rows
				// keep them.
				holder.swipeItem.setShowMode(ShowMode.PullOut);
				holder.swipeItem.setDragEdge(DragEdge.Right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getConsignee());
			holder.cellphone.setText(list.get(position).getPhone());
			holder.address.setText(list.get(position).getDetail_address());
			// The set-default button shows only for addresses whose is_default is "0"; INVISIBLE
			// keeps its space so the rows line up.
			if(list.get(position).getIs_default().equals("0")){
				holder.btn_primary.setVisibility(View.VISIBLE);
			} else {
				holder.btn_primary.setVisibility(View.INVISIBLE);
			}
			
			holder.btn_primary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			// Tapping the row body closes an open swipe; the listener captures this row's holder.
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.swipeItem.close();
				}
			});
			
			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
