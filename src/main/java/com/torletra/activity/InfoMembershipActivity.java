/*
 * Shows one member passed in through the launching Intent under the key "ITEM", and lets the user
 * dial the shown phone number or delete the member. init runs after injection and reads the access
 * token from preferences and the member extra before any view exists. initView then copies the
 * member's fields into the text views and rating bar. Deleting goes from a click to a confirmation
 * dialog to a background REST call with the token and buyer id, and the activity finishes when the
 * server answers with code 1. The nested adapter binds a list of Buyer_address entries into
 * swipeable rows.
 */
package com.torletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.torletra.entity.bean.Member;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.refresh_view.PullToRefreshView;
import com.torletra.widgets.zlistview.enums.DragEdge;
import com.torletra.widgets.zlistview.enums.ShowMode;
import com.torletra.widgets.zlistview.widget.ZSwipeItem;

import in.flashbulb.coloredratingbar.ColoredRatingBar;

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

@EActivity(R.layout.info_member)
public class InfoMembershipActivity extends BaseActivity {
    //region definition
    public static final String TAG = InfoMembershipActivity.class.getSimpleName();
    public static final int REFRESH_DELAY = 2000;

    @Pref
    MyPrefs_ myPrefs;
    @RestService
    MyRestClient myRestClient;

    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    @ViewById(R.id.save)
    TextView save;
    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.phone)
    TextView phone;
    @ViewById(R.id.remark)
    TextView remark;
    @ViewById(R.id.createtime)
    TextView createtime;
    @ViewById(R.id.money)
    TextView money;
    @ViewById(R.id.ratingbar)
    ColoredRatingBar ratingbar;


    /**
     * Stays empty until init reads the stored AccessToken preference; every REST call in this
     * activity sends it.
     */
    private String token = "";
    private Member member;
    /**
     * -1 means no member was passed in; delete() checks this so the dialog never opens without a
     * buyer id.
     */
    private int id;
    /**
     * Parsed from the member's level string in init and shown as the rating bar value, for example
     * level "3" gives 3.
     */
    private int rating;
    //endregion

    //region init
    @AfterInject
    protected void init() {
        id = -1;
        // Must run before any REST call from this activity; it switches the client to the Apache
        // HttpComponents request factory.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        token = myPrefs.AccessToken().get();
        // May be null when the extra is absent; then id stays -1, rating stays 0 and initView
        // leaves the layout defaults in place.
        member = (Member) getIntent().getSerializableExtra("ITEM");
        rating = 0;
        if (member != null) {
            id = member.getBuyer_id();
            String temp = member.getLevel();
            // Integer.parseInt throws NumberFormatException on a non-numeric level such as "", and
            // nothing here catches it.
            if (temp != null)
                rating = Integer.parseInt(temp);
        }
    }

    @AfterViews
    protected void initView() {

        if (member != null) {
            name.setText(member.getBuyer_name());
            phone.setText("");
            createtime.setText(member.getCreate_time());
            money.setText(member.getSale_money());
            ratingbar.setRating(rating);
            remark.setText(member.getRemark());
        }

    }

    @Background
    void fetchData() {
        try {
            // The seller shop info is requested only when the isLogin preference is true;
            // otherwise the method does nothing.
            if (myPrefs.isLogin().get()) {
                PostSellerInfo sellerinfo;
                sellerinfo = myRestClient.getSellerShopInfo(token);
                // A response code of 1 counts as success, as in every server call in this code.
                if (sellerinfo != null && sellerinfo.getCode() == 1) {

                    updateUI();
                } else {
                    Log.d(TAG, "===============get buyerinfo fail.");
                }
            }
        } catch (Exception ex) {
            // Any network or parsing exception is only logged, so the screen stays as it is.
            Log.d(TAG, "===============get address list : " + ex.getMessage());
        }
    }

    @UiThread
    public void updateUI() {


    }


    @Click(R.id.back)
    void back() {
        onBackPressed();
    }

    @Click(R.id.call)
    void call(){
        String number = phone.getText().toString();
        // An empty phone text means no dialer opens; ACTION_DIAL only prefills the number and does
        // not place the call.
        if (!number.isEmpty()){
        Intent intent= new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
        startActivity(intent);
        }
    }

    @Click(R.id.delete)
    void delete(){
        if (id > -1)
            deleteMemberDialog(id);
    }

    /**
     * id is final so the anonymous positive-button listener can capture it.
     */
    protected void deleteMemberDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除会员吗？");
        builder.setTitle("管理");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // deleteMember is @Background, so the network request leaves the UI thread after
                // the dialog is dismissed.
                deleteMember(id);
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

    @Background
    void deleteMember(int id) {
        try {
            BuyerId buyerid = new BuyerId();
            buyerid.setBuyer_id(id);
            ResponseBean result = myRestClient.deleteMember(token, buyerid);
            // The activity closes only on code 1; on a null response or any other code it stays
            // open with nothing shown.
            if (result != null && result.getCode() == 1) {
                finish();
            }
        } catch (Exception ex) {
            Log.e(TAG, "error get shop cart : " + ex.getMessage());
            // Exceptions are logged and their text is passed to MESSAGE with a network-error
            // prefix.
            MESSAGE("网络错误:" + ex.getMessage());
        }
    }

    //endregion

    public class ListViewAdapter extends BaseAdapter {

        private Context context;

        private List<Buyer_address> list;

        public ListViewAdapter(Context c, List<Buyer_address> list) {
            this.context = c;
            this.list = list;
        }

        /**
         * The whole batch is appended unless the list already contains all of it; for example,
         * [A,B] plus [B,C] becomes [A,B,B,C]. The adapter notifies even when nothing was added.
         */
        public void appendList(List<Buyer_address> list1){
            if ((list1 !=null) && (list1.size() >0) && !list.containsAll(list1)) {
                list.addAll(list1);
            }
            notifyDataSetChanged();
        }

        /**
         * Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh
         * the view.
         */
        public void setList(List<Buyer_address> data) {
            list = data;
        }

        @Override
        public int getCount() {
            // The list must be non-null, or this throws.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index rather than the address object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // Rows are recycled; the holder's view lookups and swipe setup run only when a new row
            // is inflated.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_address, null);

                //region item holder
                holder.swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.cellphone = (TextView) convertView.findViewById(R.id.cellphone);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.btn_primary = (Button) convertView.findViewById(R.id.btn_primary);

                //endregion
                holder.swipeItem.setShowMode(ShowMode.PullOut);
                // The hidden actions are pulled out by dragging from the right edge.
                holder.swipeItem.setDragEdge(DragEdge.Right);

                // The holder is stored in the view's tag, so a recycled row gets it back without
                // calling findViewById again.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //region set item
            holder.name.setText(list.get(position).getConsignee());
            holder.cellphone.setText(list.get(position).getPhone());
            holder.address.setText(list.get(position).getDetail_address());

            // The button is visible only when is_default equals "0"; a null is_default throws a
            // NullPointerException here.
            if (list.get(position).getIs_default().equals("0")) {
                holder.btn_primary.setVisibility(View.VISIBLE);
            } else {
                holder.btn_primary.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again on every bind because a recycled row may have shown another
            // position.
            holder.btn_primary.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row body closes an open swipe item.
                    holder.swipeItem.close();
                }
            });
            //endregion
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
