/*
 * Lets the buyer browse one shop's goods categories in a two-level expandable list and start a
 * keyword search. Parent categories load in the background, and each parent gets an empty child
 * list. A parent's children load only when its expand area is tapped. EPAdapter reads the
 * activity's two lists by reference, so the UI-thread methods change those lists and then call
 * notifyDataSetChanged. Choosing a category opens StoreProductListActivity with its type id, and
 * submitting the search box opens StoreProductListSearchActivity.
 */
package com.torletra.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.Log;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.PostShopGoodsTypeChild;
import com.torletra.entity.PostShopGoodsTypeParent;
import com.torletra.entity.bean.ShopGoodsType;
import com.torletra.entity.bean.ShopId;
import com.torletra.entity.bean.ShopParentId;
import com.torletra.http.MyRestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

@EActivity(R.layout.store_product_search)
public class StoreProductSearchActivity extends BaseActivity {

    private final static String TAG = StoreProductSearchActivity.class
            .getSimpleName();

    @Pref
    MyPrefs_ myPrefs;

    @ViewById(R.id.list_view)
    ExpandableListView list_view;

    @ViewById(R.id.product_search)
    EditText mSearchBox;

    @RestService
    MyRestClient myRestClient;

    /**
     * Shop whose categories are shown; it is read from the SHOP_ID extra and passed on by the
     * category, search and all-goods actions.
     */
    int shop_id;

    String token = "";

    private boolean isRefresh = false;
    /**
     * Parallel lists: entry i of product_category_child holds the loaded subcategories of parent i
     * and stays empty until that parent is expanded.
     */
    private List<ShopGoodsType> product_category = null;
    private List<List<ShopGoodsType>> product_category_child = null;

    EPAdapter adapter;

    /**
     * Assigned only by getShopGoodsTypes.
     */
    List<ShopGoodsType> goodstypeparent;
    List<ShopGoodsType> goodstypechild;

    /**
     * Position of the last tapped subcategory; both values are -1 until a child is clicked.
     */
    private int child_groupId = -1, child_childId = -1;

    @AfterInject
    protected void init() {

        shop_id = getIntent().getIntExtra("SHOP_ID", 0);

        // Switches the REST template to the Apache HttpComponents request factory before initView
        // makes its first request.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());

        product_category = new ArrayList<>();
        product_category_child = new ArrayList<>();

    }

    @AfterViews
    protected void initView() {
        // 绑定适配器
        adapter = new EPAdapter(this, product_category, product_category_child);
        // The adapter holds these same list objects, so later additions by updateGroupUI and
        // updateChildUI show up without passing the lists again.
        list_view.setAdapter(adapter);

        list_view.setGroupIndicator(null);

        list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming the group click stops the list from expanding or collapsing on its
                // own. Expansion goes through the expand_group handlers in getGroupView, which
                // load the children first.
                return true;
            }
        });

        list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                child_groupId = groupPosition;
                child_childId = childPosition;

                openGoodsList(groupPosition, childPosition, true);

                return true;
            }
        });

        // 搜索框回车后打开店内搜索结果
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Either the IME send action or a hardware Enter key submits the search; event can
                // be null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);

                    }

                    // An empty box only hides the keyboard; any other text starts an in-shop
                    // keyword search as type 2.
                    if (!mSearchBox.getText().toString().equals("")) {

                        Bundle b = new Bundle();
                        b.putInt("SEARCH_STORE_GOODS_TYPE", 2);
                        b.putInt("SHOP_ID", shop_id);
                        b.putString("SEARCH_GOODS", mSearchBox.getText().toString());
                        b.putInt("VIEW_TYPE", 1);

                        openActivity(StoreProductListSearchActivity_.class, b, 0);
                    }

                }
                // Returning false lets the system still apply its default handling of the action.
                return false;
            }
        });

        mSearchBox.clearFocus();
        mSearchBox.clearAnimation();

        getGroupTypes(shop_id);
    }

    @UiThread
    void updateGroupUI(List<ShopGoodsType> group) {

        // Appends rather than replaces, so each call grows the group list by the number of groups
        // loaded.
        product_category.addAll(group);
        adapter.notifyDataSetChanged();

    }

    @UiThread
    void collapseGroup(int groupPos) {
        list_view.collapseGroup(groupPos);
    }

    @UiThread
    void updateChildUI(int groupPos, List<ShopGoodsType> child) {

        // Replaces the group's children in place so the adapter keeps its reference. It then
        // expands the group with animation, which makes getGroupView show the up arrow and a
        // collapse handler.
        product_category_child.get(groupPos).clear();
        product_category_child.get(groupPos).addAll(child);
        adapter.notifyDataSetChanged();

        list_view.expandGroup(groupPos, true);
    }


    @UiThread
    public void loadShopData() {
        // Acts only after getShopGoodsTypes has set the flag. The flag is cleared first so a
        // repeated call does nothing, and then the adapter is handed the activity's current lists.
        if (isRefresh) {
            isRefresh = false;

            adapter.setList(product_category, product_category_child);

        }
    }

    // --------------------------------
    // 适配器
    // --------------------------------
    public class EPAdapter extends BaseExpandableListAdapter {
        /**
         * After construction these fields point at the activity's own lists, and the adapter does
         * not copy them.
         */
        private Context context;
        private List<ShopGoodsType> product_category = null;
        private List<List<ShopGoodsType>> product_category_child = null;

        // 定义构造函数
        public EPAdapter(Context context,
                         List<ShopGoodsType> product_category,
                         List<List<ShopGoodsType>> product_category_child) {
            this.context = context;
            this.product_category = product_category;
            this.product_category_child = product_category_child;
        }

        // 刷新
        public void setList(List<ShopGoodsType> list,
                            List<List<ShopGoodsType>> list_child) {
            // When called with the activity's own lists, as loadShopData does, this only forces a
            // redraw.
            this.product_category = list;
            this.product_category_child = list_child;

            notifyDataSetChanged();
        }

        // 清空
        public void clear() {

            // Empties the lists passed in. When the adapter was built in initView these are the
            // activity's lists, so the activity's data is emptied too.
            this.product_category.clear();
            this.product_category_child.clear();

            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return product_category.size();// 组的数量
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Needs a child list at every group position; getGroupTypes adds an empty one per
            // group for this.
            return product_category_child.get(groupPosition).size();// 某一组的所有子元素的数量
        }

        @Override
        public Object getGroup(int groupPosition) {
            return product_category.get(groupPosition);// 组的内容
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return product_category_child.get(groupPosition).get(childPosition);// 某一组的所有子元素中的某个元素的内容
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions; for example, the third child of any group has id 2.
            return groupPosition;// group元素的id
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;// 某一组的所有子元素中某个元素的id
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            TextView group_text;
            ImageView group_state;
            RelativeLayout expand_group;

            // A new row is inflated on every call, and convertView is not reused.
            LinearLayout groupView = (LinearLayout) LinearLayout
                    .inflate(context,
                            R.layout.store_product_search_group, null);
            group_text = (TextView) groupView.findViewById(R.id.group_text);
            group_state = (ImageView) groupView.findViewById(R.id.group_image);
            expand_group = (RelativeLayout) groupView
                    .findViewById(R.id.expand_group);

            group_text.setText(product_category.get(groupPosition)
                    .getGoods_type_name());

            // Tapping the name opens the goods of the parent category itself; childPosition 0 is
            // ignored because isChild is false.
            group_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openGoodsList(groupPosition, 0, false);

                }

            });

            // An expanded row collapses on tap, while a collapsed row fetches its children again,
            // so every expansion makes a new request.
            if (isExpanded) {
                group_state.setImageResource(R.drawable.list_arrow_up);
                expand_group.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        collapseGroup(groupPosition);

                    }

                });
            } else {
                group_state.setImageResource(R.drawable.list_arrow_down);
                expand_group.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getChildData(groupPosition);
                    }

                });
            }

            return groupView;
        }

        @Override
        public View getChildView(final int groupPosition,
                                 final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ShopGoodsType item;
            TextView group_text;
            // The root of the child layout must be a TextView, or this cast throws.
            View product_category_son = (TextView) RelativeLayout
                    .inflate(context,
                            R.layout.store_product_search_child, null);
            group_text = (TextView) product_category_son;

            item = product_category_child.get(groupPosition).get(childPosition);
            group_text.setText(item.getGoods_type_name());

            return product_category_son;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Builds a full-width row 48 pixels high with 32 pixels of left padding; these layout
         * params take raw pixels, not density-independent units.
         */
        private TextView getGenericView() {
            // Layout parameters for the ExpandableListView
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 48);

            TextView textView = new TextView(context);
            textView.setLayoutParams(lp);
            // Center the text vertically
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Set the text starting position
            textView.setPadding(32, 0, 0, 0);
            return textView;
        }
    }

    /**
     * Opens the category goods list (type 1) for a parent when isChild is false, or for a
     * subcategory when it is true. StoreProductListActivity loads goods by GOODS_TYPE_ID for type
     * 1. The current search text is sent as SEARCH_GOODS, but that screen reads it only for type
     * 2.
     */
    void openGoodsList(int groupPosition, int childPosition, boolean isChild) {

        ShopGoodsType item;

        if (isChild) {
            item = product_category_child.get(groupPosition).get(childPosition);
        } else {
            item = product_category.get(groupPosition);

        }

        Bundle b = new Bundle();
        b.putInt("SEARCH_STORE_GOODS_TYPE", 1);
        b.putInt("SHOP_ID", shop_id);
        b.putInt("GOODS_TYPE_ID", item.getGoods_type_id());
        b.putString("GOODS_TYPE_NAME", item.getGoods_type_name());
        b.putString("SEARCH_GOODS", mSearchBox.getText().toString());
        b.putInt("VIEW_TYPE", 1);

        openActivity(StoreProductListActivity_.class, b, 0);


    }

    @Click(R.id.back)
    void back() {
        onBackPressed();
    }


    @Click(R.id.yq)
    void all() {

        Bundle b = new Bundle();
        b.putInt("SHOP_ID", shop_id);
        openActivity(StoreProductsAllActivity_.class, b, 0);

    }

    @Background
    void getGroupTypes(int shopid) {
        ShopId param = new ShopId();
        param.setShop_id(shopid);

        PostShopGoodsTypeParent bean;
        try {
            bean = myRestClient.getShopGoodsTypeParent(param);
        } catch (RestClientException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            return;
        }
        if (bean != null && bean.getCode() == 1) {
            List<ShopGoodsType> groups = bean.getShop_goods_type_parent();
            product_category_child.clear();
            for (int i = 0; i < groups.size(); i++) {
                product_category_child.add(new ArrayList<ShopGoodsType>());
            }
            updateGroupUI(groups);
        }
    }

    @Background
    void getChildData(int index) {
        ShopParentId param = new ShopParentId();
        param.setShop_id(product_category.get(index).getShop_id());
        param.setParent_id(product_category.get(index).getGoods_type_id());

        PostShopGoodsTypeChild child;
        try {
            child = myRestClient.getShopGoodsTypeChild(param);
        } catch (RestClientException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            return;
        }
        if (child != null && child.getCode() == 1) {

            List<ShopGoodsType> childs = child.getShop_goods_type_child();
            updateChildUI(index, childs);
        }

    }

    @Background
    void getShopGoodsTypes(int id) {

        ShopId shopid = new ShopId();
        ShopParentId shopparentid = new ShopParentId();
        shopid.setShop_id(id);
        shopparentid.setShop_id(id);

        PostShopGoodsTypeParent bean = null;
        try {
            bean = myRestClient.getShopGoodsTypeParent(shopid);
        } catch (RestClientException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
        if (bean != null && bean.getCode() == 1) {
            goodstypeparent = bean.getShop_goods_type_parent();
            if (goodstypeparent != null) {

                for (int i = 0; i < goodstypeparent.size(); i++) {
                    product_category.add(goodstypeparent.get(i));

                    int parent_id = goodstypeparent.get(i).getGoods_type_id();
                    shopparentid.setParent_id(parent_id);

                    PostShopGoodsTypeChild child = null;
                    try {
                        child = myRestClient.getShopGoodsTypeChild(shopparentid);
                    } catch (RestClientException e) {
                        Log.d(TAG, String.valueOf(e.getMessage()));
                    }
                    if (child != null && child.getCode() == 1) {
                        goodstypechild = child.getShop_goods_type_child();

                        List<Map<String, ShopGoodsType>> item_child = new ArrayList<>();
                        if (goodstypechild != null) {
                            for (int j = 0; j < goodstypechild.size(); j++) {
                                Map<String, ShopGoodsType> map = new HashMap<String, ShopGoodsType>();
                                map.put(goodstypeparent.get(i).getGoods_type_name(), goodstypechild.get(j));
                                item_child.add(map);
                            }
                        }
                    }

                }

            }


        }

        // Setting the flag before loadShopData lets that UI-thread method hand the lists to the
        // adapter again and redraw.
        isRefresh = true;
        loadShopData();


    }


}
