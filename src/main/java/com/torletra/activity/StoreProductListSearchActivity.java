/*
 * Runs an in-shop keyword search. It reuses StoreProductsAllActivity for paging and display and
 * overrides its fetchData to call the shop search endpoint with the keyword, page, page size and
 * sort order. init reads the same launch extras as the category list, so the title shows either
 * the search text or the type name.
 */
package com.torletra.activity;

import android.util.Log;

import com.torletra.R;
import com.torletra.entity.PostInStoreSearch;
import com.torletra.entity.bean.GoodsInfoIndexSearch;
import com.torletra.entity.bean.SearchGoodsInShopParam;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.store_goods_recyclerview)
public class StoreProductListSearchActivity extends StoreProductsAllActivity {
    private final static String TAG = StoreProductListSearchActivity.class
            .getSimpleName();
    int goods_type_id;
    String goods_type_name;

    @Override
    protected void init() {
        super.init();

        // Type 2 is the value the search box of StoreProductSearchActivity sends; search_content
        // is the inherited field that holds the keyword.
        int search_type = getIntent().getIntExtra("SEARCH_STORE_GOODS_TYPE", 0);
        if (search_type == 1) {
            goods_type_id = getIntent().getIntExtra("GOODS_TYPE_ID", 0);
            goods_type_name = getIntent().getStringExtra("GOODS_TYPE_NAME");
        } else if (search_type == 2) {
            goods_type_id = 0;
            search_content = getIntent().getStringExtra("SEARCH_GOODS");
            goods_type_name = search_content;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        title.setText(goods_type_name);

    }

    @Override
    protected void fetchData(String search, int page, int count, int refreshormore) {

        SearchGoodsInShopParam jsonParam = new SearchGoodsInShopParam();
        jsonParam.setShop_id(shop_id);
        jsonParam.setKey_words(search);
        jsonParam.setPage(page);
        jsonParam.setPage_size(count);
        jsonParam.setOrder_by(search_filter_order_by);

        try {
            PostInStoreSearch bean = myRestClient.SearchGoodsInShop(jsonParam);
            if (bean != null && bean.getCode() == 1) {
                List<GoodsInfoIndexSearch> goodstemp = bean.getGoods();
                // An empty page marks that no more data exists, but the empty list is still passed
                // on so updateUI can apply the refresh or load-more mode.
                if (goodstemp.size() <= 0) {
                    NoMoreData = true;
                }
                updateUI(goodstemp, refreshormore);
            }

        } catch (Exception e) {
            Log.e(TAG, "error get shop cart : " + e.getMessage());
            MESSAGE("网络错误:" + e.getMessage());
        }

    }

}
