/*
 * Lists a shop's members in a vertical RecyclerView, opens a member's info on tap and deletes a
 * member after a confirmation dialog. init and initView extend the parent's setup with the member
 * adapter, layout and listeners, then start a load. fetchData runs in the background, asks for the
 * member list with the stored access token and passes a successful result to updateUI on the UI
 * thread. A confirmed delete also runs in the background and reloads the list when the server
 * answers with code 1.
 */
package com.torletra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.torletra.R;
import com.torletra.RecyclerViewActivity;
import com.torletra.adapter.MemberAdapter;
import com.torletra.entity.GetShopMemberList;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.BuyerId;
import com.torletra.entity.bean.Member;
import com.torletra.widgets.refresh_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 会员管理
 * 
 */
@EActivity(R.layout.seller_membership)
public class SellerMembershipActivity extends RecyclerViewActivity {

	private static final String TAG = SellerMembershipActivity.class.getSimpleName();

	private List<Member> mData;
	private MemberAdapter mAdapter;

	/**
	 * Read once in init from preferences, and every request on this screen sends this value.
	 */
	private String token = "";
	private int shop_id;

	@Override
	@AfterInject
	protected void init() {
		super.init();

		// 局部差异
		setNavButton(1);
		mData = new ArrayList<>();

		// Falls back to 0 when absent; it is only handed to the adapter.
		shop_id = getIntent().getIntExtra("SHOP_ID", 0);

		token = myPrefs.AccessToken().get();

	}

	@Override
	@AfterViews
	protected void initView() {
		super.initView();

		// 局部差异
		btn_filter1.setText("全部");
		// Clears the button's icons so it shows only its text.
		btn_filter1.setCompoundDrawables(null, null, null, null);

		linearLayoutManager = new LinearLayoutManager(this);
		// 设置布局管理器
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mItemDecoration = new SpaceItemDecoration(2);

		// 设置适配器
		mAdapter = new MemberAdapter(mData, shop_id, imageLoader, options, this);
		mLayoutManager = linearLayoutManager;
		mRecyclerView.addItemDecoration(mItemDecoration);
		mAdapter.setLayoutType(1);
		//让其知道它的内容变化不会改变该 RecyclerView 的布局大小信息，确保始终保持在固定的大小
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mAdapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int id, Member item) {
				Bundle bundle = new Bundle();
				bundle.putInt("SELECTED_ID", id);
				bundle.putSerializable("ITEM", item);
				openActivity(InfoMembershipActivity_.class, bundle, 0);
			}

			@Override
			public void onItemDelete(View view, int id, Member item) {
				deleteMemberDialog(id);
			}
		});

		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//刷新数据
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						//reload content
						fetchData();
						mPullToRefreshView.setRefreshing(false);
					}
				}, 2000L);

			}
		});

		//初始化筛选器
		setBtnStatus(current_filter_id);

		//加载数据
		fetchData();
	}

	@UiThread
	void updateUI(List<Member> datas) {
		// Runs on the UI thread; the shared list is refilled in place so the adapter's reference
		// stays valid.
		mData.clear();
		mData.addAll(datas);
		mAdapter.notifyDataSetChanged();
	}

	@Background
	@Override
	protected void fetchData() {
		getSalesPromotion(shop_id);
	}

	/**
	 * The member request is keyed by the token alone; the id argument is not sent.
	 */
	private void getSalesPromotion(int id) {
		try {
			GetShopMemberList bean = myRestClient.getShopMember(token);
			if (bean != null && bean.getCode() == 1) {
				List<Member> temps = bean.getMembers();
				updateUI(temps);
			}
		} catch (Exception e) {
			Log.e(TAG, "error get shop cart : " + e.getMessage());
			MESSAGE("网络错误:" + e.getMessage());
		}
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

	/**
	 * The id comes from the adapter's delete callback and is later sent as the buyer id.
	 */
	protected void deleteMemberDialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除会员吗？");
		builder.setTitle("管理");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteMember(id);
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

	@Background
	void deleteMember(int id) {
		try {
			BuyerId buyerid = new BuyerId();
			buyerid.setBuyer_id(id);
			ResponseBean bean = myRestClient.deleteMember(token, buyerid);
			if (bean != null && bean.getCode() == 1) {
				// Reloads only on code 1; since fetchData is itself a background method, the
				// reload is queued rather than run inline.
				fetchData();
			}
		} catch (Exception e) {
			Log.e(TAG, "error get shop cart : " + e.getMessage());
			MESSAGE("网络错误:" + e.getMessage());
		}

	}

}
