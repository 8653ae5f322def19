/*
 * Caches the views of one home-list row: a shop block with photo, name and distance, and four
 * goods slots, each with a container, a photo and two price texts. Every view is found once by id
 * so binding code can fill the shop and up to four goods through public fields. The constructor
 * also sets strike-through on one price text per slot, so that styling survives recycling without
 * being redone on each bind.
 */
package com.torletra.adapter.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.R;

public class IndexRecyclerViewHolder extends RecyclerView.ViewHolder {
    public ImageView shop_photo;
    public RelativeLayout shop_layout;
    public TextView shop_name;
    public TextView shop_distance;
    public RelativeLayout item1;
    public RelativeLayout item2;
    public RelativeLayout item3;
    public RelativeLayout item4;
    public ImageView goods_photo1;
    public ImageView goods_photo2;
    public ImageView goods_photo3;
    public ImageView goods_photo4;
    public TextView goods_price_discount1;
    public TextView goods_price_discount2;
    public TextView goods_price_discount3;
    public TextView goods_price_discount4;
    public TextView goods_price1;
    public TextView goods_price2;
    public TextView goods_price3;
    public TextView goods_price4;


    public IndexRecyclerViewHolder(View v) {
        super(v);
        shop_layout = (RelativeLayout) v.findViewById(R.id.shop);
        shop_photo = (ImageView) v.findViewById(R.id.store_image);
        shop_name = (TextView) v.findViewById(R.id.store_name);
        shop_distance = (TextView) v.findViewById(R.id.store_distance);
        // The four slots are parallel: index N of item, goods_photo, goods_price_discount and
        // goods_price all belong to the same goods.
        item1 = (RelativeLayout) v.findViewById(R.id.item1);
        item2 = (RelativeLayout) v.findViewById(R.id.item2);
        item3 = (RelativeLayout) v.findViewById(R.id.item3);
        item4 = (RelativeLayout) v.findViewById(R.id.item4);
        goods_photo1 = (ImageView) v.findViewById(R.id.image1);
        goods_photo2 = (ImageView) v.findViewById(R.id.image2);
        goods_photo3 = (ImageView) v.findViewById(R.id.image3);
        goods_photo4 = (ImageView) v.findViewById(R.id.image4);
        // The ids cross over here: goods_price_discountN reads the priceN view, while goods_priceN
        // below reads discountN.
        goods_price_discount1 = (TextView) v.findViewById(R.id.price1);
        goods_price_discount2 = (TextView) v.findViewById(R.id.price2);
        goods_price_discount3 = (TextView) v.findViewById(R.id.price3);
        goods_price_discount4 = (TextView) v.findViewById(R.id.price4);
        goods_price1 = (TextView) v.findViewById(R.id.discount1);
        goods_price2 = (TextView) v.findViewById(R.id.discount2);
        goods_price3 = (TextView) v.findViewById(R.id.discount3);
        goods_price4 = (TextView) v.findViewById(R.id.discount4);

        // Each check lets a layout leave out that slot's view. The flag is ORed onto the existing
        // paint flags so other text styles are kept, and it lands on the view read from priceN.
        if(goods_price_discount1!=null){
            goods_price_discount1.getPaint().setFlags(
                    goods_price_discount1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if(goods_price_discount2!=null){
            goods_price_discount2.getPaint().setFlags(
                    goods_price_discount2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if(goods_price_discount3!=null){
            goods_price_discount3.getPaint().setFlags(
                    goods_price_discount3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if(goods_price_discount4!=null){
            goods_price_discount4.getPaint().setFlags(
                    goods_price_discount4.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
