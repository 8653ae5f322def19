/*
 * Binds comments to list rows. The adapter reads the caller's list on every call, so refilled
 * contents appear after the caller's notifyDataSetChanged. Each getView reuses the recycled row or
 * inflates goods_comments_item. It then fills name, time, rating and text from one Comment.
 */
package com.torletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.entity.bean.Comment;

import java.util.List;

/**
 * Rows of a goods' comments: who, when, the stars and the text. The list is the caller's own, which
 * it refills before notifyDataSetChanged.
 */
public class GoodsCommentsAdapter extends BaseAdapter {
	private Context mContext;
	private List<Comment> mComments;

	public GoodsCommentsAdapter(Context context, List<Comment> comments) {
		mContext = context;
		mComments = comments;
	}

	@Override
	public int getCount() {
		// Size of the shared list at call time; the adapter keeps no copy.
		return mComments.size();
	}

	@Override
	public Comment getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across refills.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in place; every bind looks its four views up again, as no
		// holder is kept.
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.goods_comments_item, parent, false);
		Comment comment = mComments.get(position);
		((TextView) view.findViewById(R.id.comment_name)).setText(comment.getBuyer_name());
		((TextView) view.findViewById(R.id.comment_time)).setText(comment.getCreate_time());
		((RatingBar) view.findViewById(R.id.comment_rating)).setRating(comment.getLevel());
		((TextView) view.findViewById(R.id.comment_content)).setText(comment.getContent());
		return view;
	}
}
