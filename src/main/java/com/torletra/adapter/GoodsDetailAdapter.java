/*
 * Lists goods attribute pairs in a ListView, one TextView row per Goods_Detail that shows the
 * name, a colon and the content. getView reuses convertView and its tagged ViewHolder, so recycled
 * rows skip inflation. setList swaps the list without notifying, so notifyDataSetChanged must
 * follow.
 */
package com.torletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.entity.bean.Goods_Detail;

import java.util.List;

public class GoodsDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Goods_Detail> list;
	
	public GoodsDetailAdapter(Context context, List<Goods_Detail> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	/**
	 * Replaces the list reference only; the ListView redraws after a notifyDataSetChanged call.
	 */
	public void setList(List<Goods_Detail> data) {
		this.list = data;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Goods_Detail getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions rather than entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Goods_Detail info = getItem(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_detail_item, null);
			// The inflated root itself is used as the TextView, so the root element of
			// goods_detail_item must be a TextView.
			holder.name = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For example, name Weight and content 500g render as "Weight: 500g".
		holder.name.setText(info.getAdd_attr_name() + ": " + info.getAdd_attr_content());
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView name;
		TextView content;
	}

}
