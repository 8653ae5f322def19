/*
 * Caches the views of one cart goods row, each found once by id, so binding code can reach them
 * through public fields. The row holds a selection box, image, name, weight and two prices. It
 * also has a read-only quantity, an editable quantity with minus and plus buttons, a swipe
 * container and layout groups. Strike-through on the price is set here once, so binding never has
 * to repeat it.
 */
package com.torletra.adapter.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.widgets.zlistview.widget.ZSwipeItem;

public class CartItemVH extends RecyclerView.ViewHolder {
    public CheckBox check;
    public ImageView image;
    public TextView name;
    public TextView weight;
    public TextView price_discount;
    public TextView price;
    public TextView quantity;
    public EditText quantity_update;
    public ImageButton minus;
    public ImageButton plus;
    public ZSwipeItem swipeItem;
    public LinearLayout ll;
    public LinearLayout update;
    public RelativeLayout item_view;
    /**
     * Not set by the constructor; it stays 0 until binding code assigns it.
     */
    public int parent_position;

    public CartItemVH(View v) {
        super(v);
        update = (LinearLayout) v.findViewById(R.id.update);
        check = (CheckBox) v.findViewById(R.id.goods_select);
        image = (ImageView) v.findViewById(R.id.goods_image);
        name = (TextView) v.findViewById(R.id.goods_name);
        weight = (TextView) v.findViewById(R.id.weight);
        price_discount = (TextView) v.findViewById(R.id.price_discount);
        price = (TextView) v.findViewById(R.id.price);
        // The null check lets a layout leave out the price view. ORing keeps the paint's existing
        // flags and adds strike-through.
        if(price!=null)price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        quantity = (TextView) v.findViewById(R.id.quantity);
        quantity_update = (EditText) v.findViewById(R.id.quantity_update);
        minus = (ImageButton) v.findViewById(R.id.minus);
        plus = (ImageButton) v.findViewById(R.id.plus);
        swipeItem = (ZSwipeItem) v.findViewById(R.id.swipe_item);
        ll = (LinearLayout) v.findViewById(R.id.ll);
        item_view = (RelativeLayout) v.findViewById(R.id.goods_item);
    }
}
