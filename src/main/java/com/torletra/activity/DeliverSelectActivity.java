/*
 * Shows a pull-to-refresh list of delivery members and works in one of two modes, chosen by the
 * SELECTED_DELIVER_APPROVED extra. In select mode it lists validated members, and a tapped row,
 * once the user confirms, is returned to the caller as the activity result. Otherwise it lists
 * unvalidated members, and a tapped row, once the user accepts a disclaimer, is added through
 * addDeliveryMember, which refetches on success. init reads the extras and token before initView
 * builds the list and starts the first fetch. fetchData and addDeliveryMember run in the
 * background and hand results to updateUI on the UI thread.
 */
package com.torletra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torletra.common;
import com.torletra.R;
import com.torletra.RecyclerViewActivity;
import com.torletra.adapter.DeliverPersonAdapter;
import com.torletra.entity.DeliveryList;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.BuyerId;
import com.torletra.entity.bean.Deliver;
import com.torletra.entity.bean.DeliveryFilter;
import com.torletra.widgets.refresh_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.deliver_select)
public class DeliverSelectActivity extends RecyclerViewActivity {  
	private static final String TAG = DeliverSelectActivity.class.getSimpleName();
	@ViewById(R.id.add)
	ImageView add;
	/**
	 * Comes from the SHOP_ID extra and is -1 when that extra is absent; it is passed to the
	 * adapter and to getDelivery.
	 */
	private int shop_id;
	private DeliverPersonAdapter mAdapter;
	private List<Deliver> mData;
	private String token = "";
	/**
	 * Request filter whose is_validate value is set once in initView from the mode: 1 when
	 * selecting, 0 when adding.
	 */
	private DeliveryFilter filter;
	private boolean select_deliver;
	private String order_no;
	/**
	 * Holds the tapped row's extras between the item click and the confirm dialog, whose positive
	 * button returns them as the result.
	 */
	private Bundle selectedBundle;
	@Override
	@AfterInject
	protected void init() {
		super.init();
		setNavButton(1);
		filter = new DeliveryFilter();
		mData = new ArrayList<Deliver>();
		// A missing extra gives false, so the activity opens in add mode.
		select_deliver = getIntent().getBooleanExtra("SELECTED_DELIVER_APPROVED", false);
		shop_id = getIntent().getIntExtra("SHOP_ID", -1);
		order_no = getIntent().getStringExtra("ORDER_NO");
		// Read once here, so every request this activity makes uses the token stored when it was
		// created.
		this.token = myPrefs.AccessToken().get();
	}

	@Override
	@AfterViews
	protected void initView() {
		super.initView();
		// Both branches must run before fetchData, because the filter's is_validate value decides
		// which members the server returns.
		if(select_deliver) {
			title.setText("选择配送人员");
			add.setVisibility(View.GONE);
			btn_filter1.setText("已审核");
			filter.setIs_validate(1);
		} else {
			title.setText("配送人员添加");
			add.setVisibility(View.GONE);
			btn_filter1.setText("未审核");
			filter.setIs_validate(0);
		}
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mItemDecoration = new SpaceItemDecoration(2);
		// The adapter holds this same mData instance, which is why updateUI refills it in place
		// instead of assigning a new list.
		mAdapter = new DeliverPersonAdapter(mData, shop_id, imageLoader, options, false, this);
		mLayoutManager = linearLayoutManager;
		mRecyclerView.addItemDecoration(mItemDecoration);
		mAdapter.setLayoutType(1);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mAdapter.setOnItemClickListener(new DeliverPersonAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int id, Deliver data) {
				Bundle bundle = new Bundle();
				bundle.putInt("SELECTED_ID", id);
				bundle.putSerializable("ITEM", data);
				// ORDER_NO is added only in select mode, so the returned result carries the order
				// number back alongside SELECTED_ID and ITEM.
				if(select_deliver) {
					bundle.putString("ORDER_NO", order_no);
					selectedBundle = bundle;
					dialog();
				} else 
					addDeliverDialog(id);
			}
			
			@Override
			public void onItemDelete(View view, int id, Deliver data) {
			}

		});
		mAdapter.setOnItemMoreClickListener(new DeliverPersonAdapter.OnItemMoreClickListener() {
			
			@Override
			public void onItemClick(View view, int id, Deliver data) {
				Bundle bundle = new Bundle();
				bundle.putInt("SELECTED_ID", id);
				bundle.putSerializable("ITEM", data);
				bundle.putString("ORDER_NO", order_no);
				// The details screen gets ORDER_NO in both modes; in add mode it is whatever the
				// ORDER_NO extra held, possibly null.
				openActivity(InfoDeliverActivity_.class, bundle, 0);
			}
			
		});
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// fetchData is a background task and returns at once, so the indicator is cleared
				// 2000 ms after the pull, not when the new data arrives.
				mPullToRefreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						fetchData();
						mPullToRefreshView.setRefreshing(false);
					}
				}, 2000L);
			}
		});
		setBtnStatus(current_filter_id);
		fetchData();
	}

	/**
	 * Confirming returns RESULT_OK with a result Intent carrying the tapped member's details.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认配送吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The caller receives SELECTED_ID, ITEM and ORDER_NO in the result Intent's
				// extras.
				setResult(Activity.RESULT_OK, new Intent().putExtras(selectedBundle));
				finish();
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

	protected void addDeliverDialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("免责声明\n\n"
				+ "1、任何人因使用本网站而可能遭致的意外及其造成的损失（包括因下载本网站可能链接的第三方网站内容而感染电脑病毒），我们对此概不负责，亦不承担任何法律责任。\n"
				+ "\n"
				+ "2、本网站禁止制作、复制、发布、传播等具有反动、色情、暴力、淫秽等内容的信息，一经发现，立即删除。若您因此触犯法律，我们对此不承担任何法律责任。\n"
				+ "\n"
				+ "3、本网站会员自行上传或通过网络收集的资源，我们仅提供一个展示、交流的平台，不对其内容的准确性、真实性、正当性、合法性负责，也不承担任何法律责任。\n"
				+ "\n"
				+ "4、任何单位或个人认为通过本网站网页内容可能涉嫌侵犯其著作权，应该及时向我们提出书面权利通知，并提供身份证明、权属证明及详细侵权情况证明。我们收到上述法律文件后，将会依法尽快处理。");
		builder.setTitle("配送免责声明");
		builder.setPositiveButton("我同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The member is added only after the user presses the agree button; declining just
				// closes the dialog.
				addDeliveryMember(id);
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

	@UiThread
	void updateUI(List<Deliver> data) {
		// Clearing and refilling keeps the adapter's list reference valid; an empty response
		// empties the list.
		mData.clear();
		mData.addAll(data);
		mAdapter.notifyDataSetChanged();
	}  	
	
	@Override
	@Background
	protected void fetchData() {
		getDelivery(shop_id);
	}
	
    /**
     * Sends the token and filter to getDeliveryMember and shows the members only when the response
     * is non-null with code 1. Any other code leaves the current list as it is, and an exception
     * is logged and reported to the user through MESSAGE.
     */
    private void getDelivery(int id) {
    	try {
    		DeliveryList bean = myRestClient.getDeliveryMember(token, filter);
    		if(bean != null && bean.getCode() == 1) {
    			List<Deliver> temps = bean.getDelivery_members();
    			updateUI(temps);
    		} 
		} catch (Exception e) {
			Log.e(TAG, "error" + " get shop cart" + " : " + e.getMessage());
			MESSAGE("网络错误:" + e.getMessage());
		}
    	
    }
    
    @Background
    void addDeliveryMember(int id) {
    	try {
    		BuyerId buyerid = new BuyerId();
    		buyerid.setBuyer_id(id);
    		ResponseBean bean = myRestClient.addDeliveryMember(token, buyerid);
    		if(bean != null && bean.getCode() == 1) {
    			fetchData();
    		} 
		} catch (Exception e) {
			Log.e(TAG, "error" + " get shop cart" + " : " + e.getMessage());
			MESSAGE("网络错误:" + e.getMessage());
		}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case common.REQUEST_FILTER_BUYER:
			// When the buyer-filter screen returns OK, the layout type saved in preferences is
			// reloaded and applied to the list.
			if(resultCode == Activity.RESULT_OK) {
				mLayoutType = myPrefs.LayoutTypeBuyer().get();
				resetLayout(mLayoutType);
			}
		default:
			break;
		}
	}
	
	@Click(R.id.add)
	protected void add() {
	}
	
	@Override
	protected void loadMore() {
		mAdapter.setEndofData(true);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setBtnStatus(int index) {
	}

	@Override
	protected void clearBtnStatus() {
	}
	
}
