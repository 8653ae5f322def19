/*
 * Rows of a shop's notices. Each getView reuses or inflates store_notice_item, fills type and
 * content, and attaches a click handler that captures the row's notice. A tap reaches the optional
 * listener with the row view, the type, the content and the notice itself. setList swaps the
 * backing list and redraws.
 */
package com.torletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.entity.bean.ShopActivities;

import java.util.List;

/**
 * Rows of a shop's notices (type and content); a tap on a row goes to the listener.
 */
public class StoreNoticeAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShopActivities> mList;
	/**
	 * Optional; taps are ignored until one is set.
	 */
	private OnNoticeClickListener mListener;

	public interface OnNoticeClickListener {
		void onItemClick(View view, String type, String content, ShopActivities notice);
	}

	public StoreNoticeAdapter(Context context, List<ShopActivities> list) {
		mContext = context;
		mList = list;
	}

	public void setOnNoticeClickListener(OnNoticeClickListener listener) {
		mListener = listener;
	}

	public void setList(List<ShopActivities> list) {
		// Replaces the reference; the adapter reads whatever the caller later puts in this list.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ShopActivities getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.store_notice_item, parent, false);
		final ShopActivities notice = mList.get(position);
		((TextView) view.findViewById(R.id.notice_type)).setText(notice.getType());
		((TextView) view.findViewById(R.id.notice_content)).setText(notice.getContent());
		// A new handler on every bind makes a recycled row report the notice it shows now, not an
		// earlier one.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, so a listener set after the rows were built still gets the
				// taps.
				if (mListener != null) {
					mListener.onItemClick(v, notice.getType(), notice.getContent(), notice);
				}
			}
		});
		return view;
	}
}
