/*
 * Holds the views of a cart's shop header row: a selection checkbox, the shop name and an edit
 * toggle, all looked up once by id. It also carries a public shop_isUpdateMode flag that starts
 * false.
 */
package com.torletra.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torletra.R;

public class CartHeaderVH extends RecyclerView.ViewHolder {
    public CheckBox shop_check;
    public TextView shop_name;
    public TextView shop_edit;
    public boolean shop_isUpdateMode;

    public CartHeaderVH(View v) {
        super(v);
        shop_check = (CheckBox) v.findViewById(R.id.store_select);
        shop_name = (TextView) v.findViewById(R.id.store_name);
        shop_edit = (TextView) v.findViewById(R.id.store_edit);
        shop_isUpdateMode = false;
    }
}
