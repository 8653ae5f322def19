/*
 * Holds a list header made of a JazzyViewPager banner and the LinearLayout used for its page
 * indicator, both looked up once by id.
 */
package com.torletra.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.torletra.R;
import com.torletra.adapter.BannerAdapter;
import com.torletra.widgets.jazzviewpager.JazzyViewPager;

public class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {
    public JazzyViewPager banner;
    public LinearLayout banner_indicator;
    /**
     * Not set by the constructor; it stays null until code outside the holder assigns an adapter.
     */
    public BannerAdapter banner_adapter;

    public RecyclerHeaderViewHolder(View itemView) {
        super(itemView);
        banner = (JazzyViewPager) itemView.findViewById(R.id.index_product_images_container);
        banner_indicator = (LinearLayout) itemView.findViewById(R.id.index_product_images_indicator);
    }

}
