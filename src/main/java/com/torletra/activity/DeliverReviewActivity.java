/*
 * Lists delivery staff in a pull-to-refresh list and works in two modes, chosen by whether the
 * intent carries SHOP_ID. In picker mode, tapping a person asks for confirmation and returns that
 * person's bundle as the activity result. In management mode, tapping a person opens their detail
 * screen and the add button is shown. fetchData runs getDelivery off the UI thread, which turns
 * the inherited filter index into an is_validate value, and updateUI swaps the adapter's data on
 * the UI thread. Deleting a person is confirmed first, then sent to the server, and the list
 * reloads on success.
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

@EActivity(R.layout.deliver_review)
public class DeliverReviewActivity extends RecyclerViewActivity{
    private static final String TAG = DeliverReviewActivity.class.getSimpleName();
    private List<Deliver> mData;
    private DeliverPersonAdapter mAdapter;
    /**
     * -1 when the intent has no SHOP_ID, which selects management mode.
     */
    private int shop_id;
    private String order_no;
    private boolean isPicker;
    /**
     * The bundle of the last person tapped in picker mode. dialog() returns it when the user
     * confirms.
     */
    private Bundle selectedBundle;
    /**
     * Read once in init, so a token change after this screen opens is not picked up.
     */
    private String token = "";
    @ViewById(R.id.add)ImageView add;

    @Override
    @AfterInject
    protected void init() {
        // super.init runs first so the inherited setup is in place before myPrefs is read.
        super.init();
        mData = new ArrayList<Deliver>();
        shop_id = getIntent().getIntExtra("SHOP_ID", -1);
        order_no = getIntent().getStringExtra("ORDER_NO");
        token = myPrefs.AccessToken().get();

    }

    @Override
    @AfterViews
    protected void initView() {
        super.initView();
        // Sets the title, the add button's visibility and isPicker from the mode.
        if(shop_id!=-1){
            title.setText("选择配送人员");
            add.setVisibility(View.GONE);
            isPicker = true;
        }else{
            title.setText("配送人员管理");
            add.setVisibility(View.VISIBLE);
            isPicker = false;
        }
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mItemDecoration = new SpaceItemDecoration(2);
        mAdapter = new DeliverPersonAdapter(mData, shop_id,imageLoader, options, true,this);
        mLayoutManager = linearLayoutManager;
        mRecyclerView.addItemDecoration(mItemDecoration);
        mAdapter.setLayoutType(1);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemClickListener(new DeliverPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int data, Deliver deliver) {
                Bundle bundle = new Bundle();
                bundle.putInt("SELECTED_ID",data);
                bundle.putSerializable("ITEM",deliver);
                bundle.putString("ORDER_NO",order_no);

                // In picker mode a tap only asks for confirmation, and the bundle is returned as the
                // result. In management mode it opens the person's detail screen.
                if(isPicker){
                    selectedBundle = bundle;
                    dialog();
                }else{
                    bundle.putBoolean("ALLOW_DELETE",true);
                    openActivity(InfoDeliverActivity_.class,bundle, 0);
                }
            }

            @Override
            public void onItemDelete(View v, int id,Deliver member) {
                deleteDeliverDialog(id);
            }
        });
        // The "more" action opens the detail screen with deletion allowed, whatever the mode.
        mAdapter.setOnItemMoreClickListener(new DeliverPersonAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemClick(View v, int id,Deliver member) {
                Bundle bundle = new Bundle();
                bundle.putInt("SELECTED_ID",id);
                bundle.putSerializable("ITEM",member);
                bundle.putString("ORDER_NO",order_no);
                bundle.putBoolean("ALLOW_DELETE",true);
                openActivity(InfoDeliverActivity_.class,bundle, 0);
            }
        });
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits two seconds, then starts the background fetch. The spinner is cleared
                // straight after, before the data arrives.
                mPullToRefreshView.postDelayed(
                        new Runnable() {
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
     * Confirming returns selectedBundle with RESULT_OK and closes this screen. Cancelling only
     * closes the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认配送吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtras(selectedBundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    protected void deleteDeliverDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除人员吗？");
        builder.setTitle("管理");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteDeliveryMember(id);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Runs on the UI thread and refills mData, the list the adapter was built with, in place.
     */
    @UiThread
    void updateUI(List<Deliver> data){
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
     * Maps the inherited filter index to is_validate: 0 or 1 gives -1, 2 or 3 gives 1, 4 or 5
     * gives 0, and any other index leaves it unset. For example, index 3 asks for is_validate 1.
     * Errors are logged and shown through MESSAGE.
     */
    private void getDelivery(int id){
        DeliveryFilter filter = new DeliveryFilter();
        if(current_filter_id == 0||current_filter_id == 1) {
            filter.setIs_validate(-1);
        }else if(current_filter_id == 2||current_filter_id == 3) {
            filter.setIs_validate(1);
        }else if(current_filter_id ==4||current_filter_id ==5){
            filter.setIs_validate(0);
        }
        try {
            DeliveryList bean = myRestClient.getDeliveryMember(token,filter);
            if (bean != null && bean.getCode() == 1) {
                List<Deliver> temps = bean.getDelivery_members();
                updateUI(temps);
            }
        } catch (Exception e) {
            Log.e(TAG, "error get shop cart : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
        }
    }
    @Background
    void deleteDeliveryMember(int id){
        try {
            BuyerId buyerid = new BuyerId();
            buyerid.setBuyer_id(id);
            ResponseBean bean = myRestClient.deleteDeliveryMember(token,buyerid);
            if (bean != null && bean.getCode() == 1) {
                fetchData();
            }
        } catch (Exception e) {
            Log.e(TAG, "error get shop cart : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == common.REQUEST_FILTER_BUYER && resultCode == Activity.RESULT_OK){
            mLayoutType = myPrefs.LayoutTypeBuyer().get();
            resetLayout(mLayoutType);
        }
    }
    @Click(R.id.add)
    protected void add(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("SELECTED_DELIVER_APPROVED",false);
        Intent intent = new Intent(this,DeliverSelectActivity_.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void loadMore() {
        mAdapter.setEndofData(true);
        mAdapter.notifyDataSetChanged();
    }
}
