/*
 * Holds the load-more footer's status text and sets its first message from the no-more-data flag
 * given at construction. getStatus and setItemText let the adapter change the text later.
 */
package com.torletra.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torletra.R;

public class RFooterViewHolder extends RecyclerView.ViewHolder {
    private boolean noMoreData;
    private TextView mItemTextView;

    public RFooterViewHolder(View parent,boolean nomore) {
        super(parent);
        this.noMoreData = nomore;
        mItemTextView = (TextView) parent.findViewById(R.id.load_more_status);
        // The initial text is picked from the flag; later binds overwrite it through getStatus.
        if (noMoreData) {
            mItemTextView.setText("没有更多数据了.");
        } else {
            mItemTextView.setText("正在加载中...");
        }
    }

    public TextView getStatus() {
        return mItemTextView;
    }

    public void setItemText(CharSequence text) {
        mItemTextView.setText(text);
    }

}
