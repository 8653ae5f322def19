/*
 * Searches shops by the keyword passed in the SEARCH_INDEX extra and lists their names. init, run
 * after injection, sets the HTTP request factory and starts search on a background thread; search
 * asks for the first page of 10 shops and then calls updateUI on the UI thread, which writes the
 * keyword into the edit box, builds a ShopAdapter over shops, adds a footer view and attaches the
 * adapter. ShopAdapter binds one shop name per row through a cached view holder. The nested
 * GoodsAdapter renders goods rows with thumbnail, struck-through original price and discounted
 * price, keeps one selection flag per row, and shows its editing controls according to the parent
 * ShopAdapter's update flag.
 */
package com.torletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.SearchResultShops;
import com.torletra.entity.bean.Goods;
import com.torletra.entity.bean.SearchPara;
import com.torletra.entity.bean.Shop;
import com.torletra.http.MyRestClient;
import com.torletra.view.ProductListView;
import com.torletra.widgets.DynamicListView;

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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientException;

@EActivity(R.layout.activity_search_index)
public class IndexSearchActivity extends BaseActivity {

    private static final String TAG = ProductDetailsActivity.class.getSimpleName();

    @Pref
    MyPrefs_ myPrefs;
    @RestService
    MyRestClient myRestClient;

    @ViewById(R.id.index_search_edit)
    EditText search_index;

    @ViewById(R.id.list_view)
    DynamicListView list_view;

    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions options;

    /**
     * A new adapter is built on each updateUI call.
     */
    ShopAdapter shopAdapter;

    String token = "";

    List<Shop> shops;
    /**
     * Null when the extra is absent; it is both sent as the search keywords and written back into
     * the edit box.
     */
    String search_content;

    private boolean isRefresh = false;

    @AfterInject
    protected void init() {
        shops = new ArrayList<Shop>();
        // Set before search is started on the following lines, so the request goes through this
        // factory.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());

        Intent intent = getIntent();
        search_content = intent.getStringExtra("SEARCH_INDEX");
        // search runs on a background thread, so init returns right away.
        search();
    }

    @Background
    void search() {
        // Requests the first page of 10 shops with an empty shop type; a null reply or a code
        // other than 1 leaves shops as the empty list from init. The list is shown once the
        // reply is in.
        SearchPara param = new SearchPara();
        param.setKey_words(search_content);
        param.setPage(1);
        param.setPage_size(10);
        param.setShop_type("");
        SearchResultShops bean = null;
        try {
            // Only RestClientException is caught; the message is logged through String.valueOf, so
            // a null message is printed as "null".
            bean = myRestClient.SearchShops(param);
        } catch (RestClientException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
        if (bean != null && bean.getCode() == 1) {
            // The empty list from init is replaced only by a good reply's list.
            shops = bean.getShops();

            Log.v(TAG, "=============== search shops count: " + shops.size());
        }
        // Called on both success and failure, so the keyword is shown even when no shops were
        // found.
        updateUI();
    }

    @AfterViews
    protected void initView() {
    }

    @UiThread
    void setUIBusy() {
    }

    @UiThread
    void updateUI() {
        search_index.setText(search_content);
        // Focus is cleared so the edit box filled with the keyword does not stay selected.
        search_index.clearFocus();
        search_index.clearAnimation();
        shopAdapter = new ShopAdapter(IndexSearchActivity.this, shops);
        // Inflated without a parent, so the layout params of the footer's root are not applied.
        View view = LayoutInflater.from(IndexSearchActivity.this).inflate(
                 R.layout.footer_cart, null);

        list_view.addFooterView(view);
        list_view.setAdapter(shopAdapter);
        setUIBusy();
    }

    @Click(R.id.back)
    void back() {
        this.onBackPressed();
    }

    /**
     * shop 适配器
     *
     */
    public class ShopAdapter extends BaseAdapter {

        /**
         * The constructor stores the caller's list reference and setList swaps it, so getCount and
         * getItem read whatever list was last given.
         */
        private List<Shop> list;
        private Context context;
        /**
         * Starts false and is read by GoodsAdapter rows through isUpdate() to decide whether their
         * editing controls show.
         */
        private boolean isUpdate;

        public ShopAdapter() {
        }

        public ShopAdapter(Context context, List<Shop> list) {
            this.context = context;
            this.list = list;
            this.isUpdate = false;
        }

        public void setList(List<Shop> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Shop getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow the row order rather than the shop.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its views cached in the tag only when no recycled view is
            // offered; only the shop name is bound here, while edit and products are looked up but
            // left untouched.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.search_list_shop, null);

                holder.name = (TextView) convertView.findViewById(R.id.name);

                holder.edit = (TextView) convertView.findViewById(R.id.edit);
                holder.cart_products = (ProductListView) convertView.findViewById(R.id.products);
                holder.goods = new ArrayList<Goods>();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Shop shop = getItem(position);

            holder.name.setText(shop.getShop_name());

            return convertView;
        }

        final class ViewHolder {
            TextView name;
            TextView edit;
            ProductListView cart_products;

            GoodsAdapter goodsAdapter;
            List<Goods> goods;
        }
    }

    /**
     * Being static, it reaches the outer class's static imageLoader and options but no instance
     * fields, so the parent ShopAdapter and its position are passed in.
     */
    public static class GoodsAdapter extends BaseAdapter {

        boolean isUpdate = false;
        boolean selectedchange = false;
        /**
         * US symbols keep '.' as the decimal separator whatever the device locale, which
         * Double.valueOf needs; for example 12.5 formats as "12.50" and 0.5 as ".50", which parses
         * back to 0.5.
         */
        final DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));

        private List<Goods> list;
        /**
         * One flag per goods item, kept the same length as list by the constructor and setList.
         */
        private List<Boolean> status;// 记录文本勾选框是否被选择
        int parent_position;
        ShopAdapter parentAdapter;
        private Context context;
        private Handler handler;

        public GoodsAdapter(Context context, ShopAdapter parentAdapter,
                            int parent_position, List<Goods> list, Handler handler) {
            this.context = context;
            this.parentAdapter = parentAdapter;
            this.parent_position = parent_position;
            this.list = list;
            this.handler = handler;

            status = new ArrayList<Boolean>();
            for (int i = 0; i < this.list.size(); i++) {

                status.add(false);
            }
        }

        /**
         * Every selection is reset to false; unlike selectAllGoods, this does not notify the list
         * view.
         */
        public void setList(List<Goods> list) {
            this.list = list;
            status.clear();
            for (int i = 0; i < this.list.size(); i++) {
                status.add(false);
            }
        }

        public List<Goods> getList() {
            return this.list;
        }

        /**
         * 全选或全部取消选择
         */
        public void selectAllGoods(boolean select) {
            // Sets every flag to the same value, marks selectedchange and redraws all rows.
            if (select) {
                // 全选
                for (int i = 0; i < status.size(); i++) {
                    status.set(i, true);
                }
            } else {
                // 全部未选
                for (int i = 0; i < status.size(); i++) {
                    status.set(i, false);
                }
            }

            selectedchange = true;

            this.notifyDataSetChanged();

        }

        /**
         * Note that getView sets isUpdate again on every bind from the parent's flag, so this
         * value only lasts until the next row is drawn.
         */
        public void setUpdateMode(boolean mode) {
            isUpdate = mode;
            notifyDataSetChanged();
        }

        public boolean getUpdateMode() {
            return isUpdate;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Goods getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Goods goods;
            // The goods item is read in both branches, so reused views are always rebound to the
            // current position.
            if (convertView == null) {
                holder = new ViewHolder();
                goods = getItem(position);

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.cart_list_item_old, null);

                holder.update = (LinearLayout) convertView
                        .findViewById(R.id.update);

                holder.image = (ImageView) convertView.findViewById(R.id.image);

                holder.name = (TextView) convertView
                        .findViewById(R.id.name);

                holder.weight = (TextView) convertView
                        .findViewById(R.id.weight);

                holder.price_discount = (TextView) convertView
                        .findViewById(R.id.price_discount);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                // Strike-through is added to the paint's flags once per inflated view, because
                // recycled views keep it.
                holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

                holder.quantity = (TextView) convertView
                        .findViewById(R.id.quantity);

                holder.quantity_update = (EditText) convertView
                        .findViewById(R.id.quantity_update);

                holder.minus = (ImageButton) convertView.findViewById(R.id.minus);
                holder.plus = (ImageButton) convertView.findViewById(R.id.plus);

                holder.isSelected = false;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                goods = getItem(position);
            }

            // The thumbnail address is a fixed prefix followed by the goods' thumbnail path,
            // loaded with the shared loader and options.
            imageLoader.displayImage("http://www.storefront.example/" + goods.getThumbnail_path(), holder.image, options);
            // The original price is rounded to two places, then multiplied by the discount and
            // rounded again; for sale price 20 and discount 0.75 this gives 20.0 and 15.0.
            double price_original = Double.valueOf(goods.getSale_price());
            price_original = Double.valueOf(df.format(price_original));
            double price_real = Double.valueOf(goods.getDiscount()) * price_original;
            // Locale.US keeps '.' in the formatted text so Double.valueOf can parse it back.
            price_real = Double.valueOf(String.format(Locale.US, "%.2f", price_real));


            holder.name.setText(goods.getGoods_name());
            holder.weight.setText("");
            // Doubles are joined to the text with Java's default conversion, so 15.0 shows as
            // "15.0" and not "15.00".
            holder.price_discount.setText("￥" + price_real);
            holder.price.setText("￥" + price_original);
            holder.quantity_update.setText(String.valueOf(goods.getQuantity()));

            // The parent's update flag decides the row: controls visible and the quantity left to
            // the edit box, or controls hidden while keeping their space and the quantity shown in
            // the label; this adapter's own isUpdate is set to the opposite of the parent's flag.
            if (parentAdapter.isUpdate()) {
                // 父Adapter在编辑状态
                holder.update.setVisibility(View.VISIBLE);
                holder.quantity.setText("购买数量: ");
                isUpdate = false;
            } else {
                holder.update.setVisibility(View.INVISIBLE);
                isUpdate = true;
                holder.quantity.setText("购买数量: " + goods.getQuantity());
            }

            return convertView;
        }

        /**
         * Caches one row's views in the row's tag so recycled rows skip findViewById.
         */
        static class ViewHolder {
            ImageView image;
            TextView name;
            TextView weight;
            TextView price;
            TextView price_discount;
            TextView quantity;
            EditText quantity_update;
            ImageButton minus;
            ImageButton plus;
            LinearLayout update;
            boolean isSelected;
        }
    }
}
