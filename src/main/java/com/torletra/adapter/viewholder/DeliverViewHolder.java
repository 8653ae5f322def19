/*
 * Caches the views of one delivery order card, looked up by id once so binding code can set them
 * directly through public fields. They cover the store name, status, order number and date,
 * receiver, phone, address, remark, total, a details text and a ProductListView of the order's
 * goods. The row also has accept, decline and delete buttons. Any id missing from the inflated
 * layout leaves its field null.
 */
package com.torletra.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.view.ProductListView;

public class DeliverViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView status;
    public TextView receiver;
    public TextView order_no;
    public TextView order_create_date;
    public TextView phone;
    public TextView address;
    public TextView remark;
    public TextView price;
    public TextView order_details;
    public ProductListView order_products;
    public Button btn_accept;
    public Button btn_decline;
    public Button btn_deleter;

    public DeliverViewHolder(View v) {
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
        // Accept and decline take the place of the comment and reuse controls found in the other
        // order holders.
        btn_accept = (Button) v.findViewById(R.id.btn_accept);
        btn_decline = (Button) v.findViewById(R.id.btn_decline);
        btn_deleter = (Button) v.findViewById(R.id.btn_delete);
    }
}
