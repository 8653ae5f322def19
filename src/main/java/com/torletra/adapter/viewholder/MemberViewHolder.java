package com.torletra.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.widgets.zlistview.widget.ZSwipeItem;

/**
 * Views of one member or deliverer row (member_item, member_item_delete). ll (delete) and
 * swipeItem are used only in deletable rows; a layout without them leaves them null.
 */
public class MemberViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView name;
    public TextView desc;
    public View more;
    public View ll;
    public ZSwipeItem swipeItem;

    public MemberViewHolder(View v) {
        super(v);
        image = (ImageView) v.findViewById(R.id.image);
        name = (TextView) v.findViewById(R.id.name);
        desc = (TextView) v.findViewById(R.id.desc);
        more = v.findViewById(R.id.more);
        ll = v.findViewById(R.id.ll);
        swipeItem = (ZSwipeItem) v.findViewById(R.id.swipe_item);
    }
}
