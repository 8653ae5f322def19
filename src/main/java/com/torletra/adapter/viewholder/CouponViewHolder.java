/*
 * Caches the views of one order-style card row. These cover the store name, status, order number
 * and date, receiver contact, remark, total price, a details text, a ProductListView of goods, and
 * comment, use and delete controls. All are found by id once when the holder is built.
 * findViewById returns null for ids the inflated layout lacks, so those public fields may be null
 * when binding.
 */
package com.torletra.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.view.ProductListView;

public class CouponViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView status;
    public TextView order_no;
    public TextView order_create_date;
    public TextView receiver;
    public TextView phone;
    public TextView address;
    public TextView remark;
    public TextView price;
    public TextView order_details;
    public ProductListView order_products;
    public Button btn_comment;
    public RelativeLayout btn_use;
    public Button btn_deleter;

    public CouponViewHolder(View v) {
        super(v);
        order_no = (TextView) v.findViewById(R.id.order_no);
        order_create_date = (TextView) v.findViewById(R.id.order_create_date);
        name = (TextView) v.findViewById(R.id.StoreName);
        status = (TextView) v.findViewById(R.id.Status);
        receiver = (TextView) v.findViewById(R.id.receiver);
        phone = (TextView) v.findViewById(R.id.phone);
        address = (TextView) v.findViewById(R.id.address);
        remark = (TextView) v.findViewById(R.id.remark);
        price = (TextView) v.findViewById(R.id.total_price);
        order_details = (TextView) v.findViewById(R.id.order_details);
        order_products = (ProductListView) v.findViewById(R.id.products);
        // btn_use is a RelativeLayout rather than a Button, so the whole container takes the
        // click; it is read from the generic btn id.
        btn_use = (RelativeLayout) v.findViewById(R.id.btn);
        btn_comment = (Button) v.findViewById(R.id.btn_comment);
        btn_deleter = (Button) v.findViewById(R.id.btn_delete);
    }
}
