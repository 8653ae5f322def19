/*
 * Marked deprecated. A ListView version of the orders screen: fetchData downloads the logged-in
 * user's orders in the background, sets isRefresh and queues loadList. loadList then passes the
 * list to StoreAdapter on the UI thread. StoreAdapter draws one row per order and gives each row a
 * nested ProductAdapter that lists that order's goods with images. Pull-to-refresh repeats the
 * fetch after REFRESH_DELAY.
 */
package com.torletra.activity;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.GetOrderList;
import com.torletra.entity.bean.GoodsInOrder;
import com.torletra.entity.bean.OrderList;
import com.torletra.http.MyRestClient;
import com.torletra.view.ProductListView;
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
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@Deprecated
@EActivity(R.layout.activity_orders_listview)
public class OrderActivityListView extends FragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * Only delegates to the superclass, so lookups behave as in FragmentActivity.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

    public static final String TAG = OrderActivityListView.class.getSimpleName();
    /**
     * A static image loader shared by every ProductAdapter row; the static ProductAdapter can
     * reach it without an activity instance.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    public static final int REFRESH_DELAY = 2000;

    @ViewById(R.id.orders)
    ListView listView;
    @ViewById(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefreshView;

    @Pref
    MyPrefs_ myPrefs;
    @RestService
    MyRestClient myRestClient;

    private List<OrderList> orders;
    private StoreAdapter storeAdapter;
    /**
     * Set by fetchData just before loadList is queued, and cleared by loadList, so each fetch is
     * applied once.
     */
    private boolean isRefresh = false;
    protected static DisplayImageOptions options;

    @AfterInject
    void init() {
        orders = new ArrayList<>();
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());;
    }

    @AfterViews
    protected void initView() {
        // If the list view already has an adapter, it reuses it with the current list; otherwise
        // it creates one and wires the click listener.
        if (listView.getAdapter() != null) {
            ((StoreAdapter) listView.getAdapter()).setList(orders);
        } else {
            storeAdapter = new StoreAdapter(this, orders);
            listView.setAdapter(storeAdapter);
            listView.setOnItemClickListener(this);
        }

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms and then queues the background fetch; the spinner is hidden right
                // after queuing, not after the data arrives.
                mPullToRefreshView.postDelayed(
                        new Runnable() {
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

    /**
     * This method catches request failures and skips a null response or order list. The
     * loops only write shop and goods names to stdout.
     */
    @Background
    void fetchData() {
        if (myPrefs.isLogin().get()) {
            try {
            String token = myPrefs.AccessToken().get();
            GetOrderList bean = myRestClient.getOrderList(token);
            if (bean != null && bean.getCode() == 1 && bean.getOrders() != null) {
                // Replaces the field rather than copying into it, so the adapter keeps the
                // previous list until loadList calls setList.
                orders = bean.getOrders();
                for(int i=0;i<orders.size();i++){
                    String name = orders.get(i).getShop_name();
                    System.out.println("Order shop name:"+name);
                    List<GoodsInOrder> goods_list= orders.get(i).getGoods();
                    for(int j=0;j<goods_list.size();j++) {
                        String goods_name = goods_list.get(j).getGoods_name();
                        System.out.println("goods_name name:"+goods_name);
                    }
                }
                isRefresh = true;
                loadList();
            }
            } catch (Exception e) {
                Log.e(TAG, "fetchData failed", e);
            }
        }
    }

    @UiThread
    public void loadList() {
        // Returns early unless a fetch has just set the flag. An empty result leaves the old rows
        // on screen, because the adapter is updated only when the size is above zero.
        if (isRefresh == false)
            return;
        isRefresh = false;
        if (orders.size() > 0) {
            storeAdapter.setList(orders);
            storeAdapter.notifyDataSetChanged();
        }
    }

    @Click(R.id.btn_back)
    void back() {
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Maps status codes 0 to 3 to display labels; any other code gives an empty string. getView
     * parses the status with Integer.valueOf first, so a non-numeric status throws there.
     */
    static String getOrderStatus(int status) {
        String value = "";
        if (status == 0)
            value = "已提交";
        else if (status == 1)
            value = "已发货";
        else if (status == 2)
            value = "交易成功";
        else if (status == 3)
            value = "交易取消";
        return value;
    }

    /**
     * Inner class holding whichever list reference it was last given. Item ids are just positions,
     * so they are not stable across refreshes.
     */
    public class StoreAdapter extends BaseAdapter {
        private Context context;
        private List<OrderList> list;
        /**
         * Holds only the goods of the row bound most recently; each getView call overwrites it.
         */
        private List<GoodsInOrder> goodslist;

        public StoreAdapter(Context context, List<OrderList> list) {
            this.context = context;
            this.list = list;
        }

        public void setList(List<OrderList> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public OrderList getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up views once per new row, then stores the holder in the tag so
            // recycled rows skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.StoreName);
                viewHolder.status = (TextView) convertView.findViewById(R.id.Status);
                viewHolder.price = (TextView) convertView.findViewById(R.id.total_price);
                viewHolder.order_details = (TextView) convertView.findViewById(R.id.order_details);
                viewHolder.order_products = (ProductListView) convertView.findViewById(R.id.products);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OrderList markerItem = getItem(position);
            if (markerItem != null) {
                viewHolder.name.setText(markerItem.getShop_name());
                viewHolder.status.setText(getOrderStatus(Integer.valueOf(markerItem.getStatus())));
                viewHolder.price.setText("￥" + markerItem.getSale_money());
                viewHolder.order_details.setText(markerItem.getFreight());
                goodslist = markerItem.getGoods();
                // Each bind builds a new ProductAdapter for this order's goods, so a recycled row
                // never shows the previous order's products.
                ProductAdapter productAdapter = new ProductAdapter(context, goodslist);
                viewHolder.order_products.setAdapter(productAdapter);
            }
            return convertView;
        }

        private final class ViewHolder {
            TextView name;
            TextView status;
            TextView price;
            TextView order_details;
            ProductListView order_products;
        }
    }

    /**
     * Static, so it holds its own context and goods list and needs no enclosing activity.
     */
    public static class ProductAdapter extends BaseAdapter {

        private Context context;
        private List<GoodsInOrder> list;

        public ProductAdapter(Context context, List<GoodsInOrder> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public GoodsInOrder getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.order_item_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price_discount = (TextView) convertView.findViewById(R.id.price_discount);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                // The strike-through flag is ORed into the paint once, at inflate time. It stays
                // on the recycled view, so the sale price always appears crossed out beside the
                // discount price.
                holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsInOrder goods = getItem(position);
            // The thumbnail path is appended to a fixed base prefix, and options comes from the
            // shared static field.
            imageLoader.displayImage("http://www.storefront.example/" + goods.getThumbnail_path(), holder.image, options);
            holder.name.setText(goods.getGoods_name());
            holder.price_discount.setText("￥" + goods.getDiscount_price());
            holder.price.setText("￥" + goods.getSale_price());
            holder.quantity.setText("购买数量：" + goods.getQuantity());
            return convertView;
        }

        static class ViewHolder {
            ImageView image;
            TextView name;
            TextView weight;
            TextView price_discount;
            TextView price;
            TextView quantity;
        }
    }

}
