/*
 * Lets a GridView use GoodsAdapter's holders. For a new cell it asks GoodsAdapter to create a
 * holder for that position's view type, then binds it through GoodsAdapter and keeps it in the
 * view's tag. A recycled view is reused through that tag.
 */
package com.torletra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.adapter.viewholder.GoodsViewHolder;
import com.torletra.entity.bean.GoodsInfo;

import java.util.List;

/**
 * The GridView form of GoodsAdapter: its grid cells (store_goods_grid_item), bound by it, without
 * the loading footer.
 */
public class GoodsGridListAdapter extends BaseAdapter {
	private List<GoodsInfo> mList;
	private GoodsAdapter mGoodsAdapter;

	public GoodsGridListAdapter(Context context, List<GoodsInfo> list) {
		mList = list;
		// The inner adapter gets the same list, so its positions match this adapter's.
		mGoodsAdapter = new GoodsAdapter(list, 0, ImageLoader.getInstance(), null, context);
	}

	public void setList(List<GoodsInfo> list) {
		mList = list;
		// Both adapters are switched to the new list before the grid redraws.
		mGoodsAdapter.setList(list, null);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public GoodsInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell carries its holder in the tag set below; otherwise a holder is created
		// for this position's view type.
		GoodsViewHolder holder = convertView != null ? (GoodsViewHolder) convertView.getTag()
				: (GoodsViewHolder) mGoodsAdapter.onCreateViewHolder(parent, mGoodsAdapter.getItemViewType(position));
		mGoodsAdapter.onBindViewHolder(holder, position);
		// Tagging on every bind makes the recycled path above find the holder.
		holder.itemView.setTag(holder);
		return holder.itemView;
	}
}
