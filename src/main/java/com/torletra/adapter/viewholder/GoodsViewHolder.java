/*
 * Caches the views of a product row, finding image, name, weight, discounted price, original price
 * and monthly sales by id once. The original price is drawn with strike-through.
 */
package com.torletra.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.R;

public class GoodsViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView name;
    public TextView weight;
    public TextView discount;
    public TextView price;
    public TextView monthly_sales;

    public GoodsViewHolder(View v) {
        super(v);
        image = (ImageView) v.findViewById(R.id.image);
        name = (TextView) v.findViewById(R.id.name);
        weight = (TextView) v.findViewById(R.id.weight);
        discount = (TextView) v.findViewById(R.id.discount);
        price = (TextView) v.findViewById(R.id.price);
        // Unlike the cart and index holders, this strike-through has no null check, so every
        // layout used with this holder must contain a price view.
        price.getPaint().setFlags(price.getPaint().getFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG);
        monthly_sales = (TextView) v.findViewById(R.id.monthly_sales);
    }
}
