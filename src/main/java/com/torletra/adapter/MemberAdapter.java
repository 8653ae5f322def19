/*
 * A RecyclerView adapter listing members with a footer and no header, so positions 0 to n-1 map
 * directly to list indices. layout_type, set before item holders are created, picks between a
 * deletable item layout and a plain one. Tapping a row's name or more button reports the member
 * through onItemClick. Tapping its delete area reports the member through onItemDelete and closes
 * the swipe row. The footer shows loading or end-of-data text based on the flag set by
 * setEndofData.
 */
package com.torletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.R;
import com.torletra.adapter.viewholder.MemberViewHolder;
import com.torletra.adapter.viewholder.RFooterViewHolder;
import com.torletra.entity.bean.Banner;
import com.torletra.entity.bean.Member;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Member> mDataset = null;
	private Context mContext;
	private boolean mNoMoreData;// 记录没有更多数据的标记
	/**
	 * 1 inflates the deletable layout and 0 the plain one. It is read only in onCreateViewHolder,
	 * so a change affects newly created holders only.
	 */
	private int layout_type;

	private int shop_id;

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;
	ImageLoader mImageLoader;// 图片加载器
	DisplayImageOptions mOptions;// 图片显示配置

	private OnItemClickListener mItemClickListener;// 会员点击监听器

	public void setOnItemClickListener(OnItemClickListener listener) {

		this.mItemClickListener = listener;
	}

	public MemberAdapter(List<Member> dataset, int shopid, ImageLoader imageloader, DisplayImageOptions options,
			Context context) {

		mDataset = dataset;
		shop_id = shopid;
		mImageLoader = imageloader;
		mOptions = options;
		mContext = context;
		mNoMoreData = false;
	}

	/**
	 * Only the member list is stored; banners is not read and nothing is notified.
	 */
	public void setList(List<Member> myDataset, List<Banner> banners) {
		mDataset = myDataset;
	}

	public void setEndofData(boolean nomore) {
		mNoMoreData = nomore;

	}

	public void setLayoutType(int layout_type) {
		this.layout_type = layout_type;
	}

	public void append(List<Member> myDataset, int position) {
		insert(myDataset, position);
	}

	public void insert(List<Member> myDataset, int position) {

		// Replaces the whole list; position is not read and the caller must refresh the view.
		mDataset = myDataset;
	}

	public void remove(int position) {

		// With no header, the adapter position and the list index are the same.
		mDataset.remove(position);
		notifyItemRemoved(position);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int member_id, Member member);

		void onItemDelete(View view, int member_id, Member member);
	}

	// 数据条目数加上尾部
	@Override
	public int getItemCount() {
		// An empty list still yields one row, the footer.
		return mDataset.size() + 1;
	}

	private class VIEW_TYPES {
		public static final int Header = 1;
		public static final int Normal = 2;
		public static final int Footer = 3;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder viewHolder = null;

		if (viewType == TYPE_ITEM) {
			// create a new view
			View v = null;
			if (layout_type == 1)
				// 可删除条目
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item_delete, parent, false);
			else if (layout_type == 0)
				// 不可删除条目
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item, parent, false);
			viewHolder = new MemberViewHolder(v);
		} else if (viewType == TYPE_FOOTER) {

			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_footer, null);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParam);

			viewHolder = new RFooterViewHolder(view, mNoMoreData);

		} else {
			throw new RuntimeException("There is no type that matches the type " + viewType
					+ " + make sure your using types correctly");
		}

		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {

		// Only the last position is the footer: with 3 members, 0 to 2 are items and 3 is the
		// footer.
		return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
	}

	private boolean isPositionHeader(int position) {
		return position == 0;
	}

	private boolean isPositionFooter(int position) {
		return position + 1 == getItemCount();
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

		if (getItemViewType(position) == TYPE_ITEM) {

			final MemberViewHolder holder = (MemberViewHolder) viewholder;
			int real_position = position;
			final Member member = mDataset.get(real_position);
			String image = null;
			if (image != null) {
				mImageLoader.displayImage("http://www.mall-images.example/" + image, holder.image, mOptions);
			} else {
				holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
			}

			holder.name.setText(member.getBuyer_name());

			final int member_shop_id = member.getShop_id();

			final int member_id = member.getBuyer_id();

			// The name and more button get listeners only if one is registered at bind time.
			if (mItemClickListener != null) {
				holder.name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						mItemClickListener.onItemClick(v, member_id, member);
					}
				});
				holder.more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mItemClickListener.onItemClick(view, member_id, member);
					}
				});
			}

			// The delete area always gets a listener, so setOnItemClickListener must have been
			// called before a delete tap.
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mItemClickListener.onItemDelete(view, member_id, member);
					// Closing the swipe row after reporting the delete returns a recycled row to
					// its closed state.
					holder.swipeItem.close();
				}
			});
		} else if (getItemViewType(position) == TYPE_HEADER) {

		} else if (getItemViewType(position) == TYPE_FOOTER) {

			RFooterViewHolder holder = (RFooterViewHolder) viewholder;

			// The footer picks its text from mNoMoreData each time it binds.
			if (mNoMoreData) {
				holder.getStatus().setText("没有更多数据了.");
			} else {
				holder.getStatus().setText("正在加载中...");
			}

		}

	}

}
