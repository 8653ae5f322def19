/*
 * Caches the views of one order card for the selling side, with the same fields as the buyer order
 * holder. The name field is read from the Buyer view instead of StoreName, so it shows the
 * counterpart of the sale. Views are found by id once and exposed through public fields, and a
 * missing id leaves its field null. The buy-again, comment and delete buttons are looked up the
 * same way.
 */
package com.torletra.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.view.ProductListView;

public class OrderViewHolderSeller extends RecyclerView.ViewHolder {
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
    public Button btn_buy_again;
    public Button btn_comment;
    public Button btn_deleter;

    public OrderViewHolderSeller(View v) {
        super(v);
        order_no = (TextView) v.findViewById(R.id.order_no);
        order_create_date = (TextView) v.findViewById(R.id.order_create_date);
        // Reads the Buyer id, so layouts for this holder must define that view rather than
        // StoreName.
        name = (TextView) v.findViewById(R.id.Buyer);
        status = (TextView) v.findViewById(R.id.Status);
        receiver = (TextView) v.findViewById(R.id.receiver);
        phone = (TextView) v.findViewById(R.id.phone);
        address = (TextView) v.findViewById(R.id.address);
        remark = (TextView) v.findViewById(R.id.remark);
        price = (TextView) v.findViewById(R.id.total_price);
        order_details = (TextView) v.findViewById(R.id.order_details);
        order_products = (ProductListView) v.findViewById(R.id.products);
        btn_buy_again = (Button) v.findViewById(R.id.btn_buy_again);
        btn_comment = (Button) v.findViewById(R.id.btn_comment);
        btn_deleter = (Button) v.findViewById(R.id.btn_delete);
    }
}
