package com.torletra.adapter.viewholder;

import android.view.View;

/**
 * Views of one seller goods cell (seller_shop_goods_list_item / _grid_item): the same image, name,
 * discount and price ids as the buyer's goods cells, so GoodsViewHolder finds them.
 */
public class SellerIndexRecyclerViewHolder extends GoodsViewHolder {

    public SellerIndexRecyclerViewHolder(View v) {
        super(v);
    }
}
