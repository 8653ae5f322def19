/*
 * Feeds a RecyclerView with a list of Deliver records followed by one trailing status footer.
 * getItemCount reports the list size plus one, getItemViewType marks the last position as the
 * footer, onCreateViewHolder inflates a member row or the footer for that type, and
 * onBindViewHolder fills a row with name and phone and wires its click callbacks. The setters
 * setList, insert, append and setEndofData only swap fields, so a notify call must follow for the
 * RecyclerView to redraw. setLayoutType must run before rows are created, because it decides which
 * row layout gets inflated.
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
import com.torletra.entity.bean.Deliver;

import java.util.List;

public class DeliverPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Backing rows. It must be non-null, since getItemCount calls size() on it, and an empty list
	 * still yields one position, the footer.
	 */
	private List<Deliver> mDataset;
	private int shop_id;
	/**
	 * 0 selects the plain member row and 1 selects the delete-capable row when deletion is
	 * allowed; without setLayoutType it stays at the int default of 0.
	 */
	private int layout_type;

	private static final int TYPE_HEADER = 0; // Declaring Variable to Understand which View is being worked on
												// IF the view under inflation and population is header or Item
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;
	/**
	 * True switches the footer text to the no-more-data message, false to the loading message; it
	 * is read again on every footer bind.
	 */
	private boolean mNoMoreData;

	/**
	 * Swaps the list reference without notifying the RecyclerView, so call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(List<Deliver> myDataset) {
		mDataset = myDataset;
	}

	/**
	 * Takes effect on the next footer bind, so pair it with a notify on the last position or on
	 * the whole set.
	 */
	public void setEndofData(boolean nomore) {
		mNoMoreData = nomore;
	}

	private class VIEW_TYPES {
		public static final int Header = 1;
		public static final int Normal = 2;
		public static final int Footer = 3;
	}

	public void setLayoutType(int layout_type) {
		this.layout_type = layout_type;
	}

	/**
	 * onItemClick fires from the name and more views, and onItemDelete fires from the delete area
	 * when deletion is allowed.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int id, Deliver member_data);
		public void onItemDelete(View view, int member_id, Deliver member_data);
	}

	private OnItemClickListener mItemClickListener;
	private OnItemMoreClickListener mItemMoreClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	/**
	 * When set, this listener takes over the more view from OnItemClickListener, because
	 * onBindViewHolder registers it after that one.
	 */
	public interface OnItemMoreClickListener {
		public void onItemClick(View view, int memberId, Deliver member_data);
	}

	public void setOnItemMoreClickListener(OnItemMoreClickListener listener) {
		this.mItemMoreClickListener = listener;
	}

	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	private Context mContext;
	/**
	 * Fixed at construction. It picks the delete layout under layout type 1 and decides whether
	 * onBindViewHolder wires the delete click.
	 */
	private boolean mAllowDelete;

	// Provide a suitable constructor (depends on the kind of dataset)
	public DeliverPersonAdapter(List<Deliver> deliver_list, int shopid, ImageLoader imageLoader, DisplayImageOptions options, boolean allowDelele, Context context) {
		mDataset = deliver_list;
		shop_id = shopid;
		mImageLoader = imageLoader;
		mOptions = options;
		mContext = context;
		mNoMoreData = false;
		mAllowDelete = allowDelele;
	}

	public void append(List<Deliver> myDataset, int position) {
		insert(myDataset, position);
	}

	/**
	 * Replaces the whole list with the given one, which is also what append does; the caller must
	 * notify the RecyclerView of the change.
	 */
	public void insert(List<Deliver> myDataset, int position) {
		mDataset = myDataset;
	}

	/**
	 * Removes the row from the backing list, then signals only that position so the rows below and
	 * the footer move up by one. For example, with 3 rows, removing position 1 leaves a count of 3
	 * with the footer at 2.
	 */
	public void remove(int position) {
		mDataset.remove(position);
		notifyItemRemoved(position);
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		RecyclerView.ViewHolder holder;

		if (viewType == TYPE_ITEM) {
			View v = null;
			// Type 1 uses the delete layout only when mAllowDelete is true, while type 0 ignores
			// mAllowDelete and always uses the plain row.
			if (layout_type == 1) {
				if (mAllowDelete) {
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item_delete, parent, false);
				} else {
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item, parent, false);
				}
			} else if (layout_type == 0) {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item, parent, false);
			}

			holder = new MemberViewHolder(v);
		}

		else if (viewType == TYPE_FOOTER) {
			// Inflated without a parent, so the XML root's layout params are dropped; full-width,
			// wrap-height params are set by hand instead.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_footer, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			// The holder gets the flag as it stands now, but the footer text is rewritten from
			// mNoMoreData again at each bind.
			holder = new RFooterViewHolder(view, mNoMoreData);
		}

		else {
			// Reached for any type other than item or footer; getItemViewType only ever returns
			// those two.
			throw new RuntimeException("There is no type that matches the type "
					+ viewType + " + make sure your using types correctly");
		}

		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		if (isPositionFooter(position))
			return TYPE_FOOTER;
		return TYPE_ITEM;
	}

	private boolean isPositionHeader(int position) {
		return position == 0;
	}

	private boolean isPositionFooter(int position) {
		// The footer is always the last position. With 3 rows getItemCount is 4, so only position
		// 3 satisfies 3 + 1 == 4.
		return position + 1 == getItemCount();
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder,
			final int position) {

		// Every position below the list size is a row and no header offset is subtracted, so
		// mDataset.get(position) stays in range.
		if (getItemViewType(position) == TYPE_ITEM) {
			final MemberViewHolder holder = (MemberViewHolder) viewholder;

			final int real_position = position;
			final Deliver deliver = mDataset.get(real_position);

			String image = null;

			if (image != null) {
				mImageLoader.displayImage("http://www.mall.example/" + image, holder.image, mOptions);
			} else {
				holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
			}
			holder.name.setText(deliver.getBuyer_name());
			holder.desc.setText(deliver.getPhone());

			// The id and the Deliver object are captured when the row is bound. A click therefore
			// reports that bound record even if other rows shift, until this row is bound again.
			final int member_id = deliver.getId();

			if (mItemClickListener != null) {
				holder.name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItemClickListener.onItemClick(v, member_id, deliver);
					}
				});

				holder.more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItemClickListener.onItemClick(v, member_id, deliver);
					}
				});
			}

			// The more view holds only one click listener, so when both listeners exist this later
			// registration replaces the one set above.
			if (mItemMoreClickListener != null) {
				holder.more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItemMoreClickListener.onItemClick(v, member_id, deliver);
					}
				});
			}
			// The delete area reports through onItemDelete and then closes the row's swipeItem, so
			// the row does not stay open when reused.
			if (mAllowDelete) {
				holder.ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItemClickListener.onItemDelete(v, member_id, deliver);
						holder.swipeItem.close();
					}
				});
			}
		}

		else if (getItemViewType(position) == TYPE_HEADER) {

		}

		else if (getItemViewType(position) == TYPE_FOOTER) {
			RFooterViewHolder holder = (RFooterViewHolder) viewholder;

			// The footer text follows the flag from setEndofData: a no-more-data message when
			// true, a loading message otherwise.
			if (mNoMoreData) {
				holder.getStatus().setText("没有更多数据了.");
			} else {
				holder.getStatus().setText("正在加载中...");
			}
		}
	}

	// data items plus the footer
	@Override
	public int getItemCount() {
		// One extra position for the footer, so an empty list yields 1 and shows only the footer.
		return mDataset.size() + 1;
	}

}
