/*
 * Feeds a RecyclerView with GoodsInfo entries followed by one trailing status footer, in list or
 * grid form depending on the layout type. The count is the list size plus one, the last position
 * is typed as the footer, and every earlier position binds straight to mDataset at the same index.
 * Binding loads the thumbnail or a placeholder, writes the name and both prices, and routes image
 * clicks to the registered listener. The list and end-of-data setters change fields only, so the
 * caller must notify the adapter for changes to show.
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
import com.torletra.adapter.viewholder.GoodsViewHolder;
import com.torletra.adapter.viewholder.RFooterViewHolder;
import com.torletra.entity.bean.Banner;
import com.torletra.entity.bean.GoodsInfo;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<GoodsInfo> mDataset;
	private int shop_id;
	/**
	 * 1 picks the list row and 0 the grid row. The value is read when holders are created, so set
	 * it before the RecyclerView lays out rows.
	 */
	private int layout_type;

	private static final int TYPE_HEADER = 0; // Declaring Variable to Understand which View is being worked on
												// IF the view under inflation and population is header or Item
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;
	/**
	 * Drives the footer message; it starts false, so the footer first reads as loading.
	 */
	private boolean mNoMoreData;

	/**
	 * Replaces the goods list without notifying; call a notify method afterwards.
	 */
	public void setList(List<GoodsInfo> myDataset, List<Banner> banners) {
		mDataset = myDataset;
	}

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

	public interface OnGoodsClickListener {
		public void onItemClick(View view, int id, GoodsInfo good);
	}

	/**
	 * Optional. When it is null, bound thumbnails get no click handler.
	 */
	private OnGoodsClickListener mItemClickListener;

	public void setOnGoodsItemClickListener(OnGoodsClickListener listener) {
		this.mItemClickListener = listener;
	}

	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	private Context mContext;

	// Provide a suitable constructor (depends on the kind of dataset)
	public GoodsAdapter(List<GoodsInfo> banner_list, int shopid, ImageLoader imageLoader, DisplayImageOptions options, Context context) {
		mDataset = banner_list;
		shop_id = shopid;
		mImageLoader = imageLoader;
		mOptions = options;
		mContext = context;
		mNoMoreData = false;
	}

	public void append(List<GoodsInfo> myDataset, int position) {
		insert(myDataset, position);
	}

	/**
	 * Replaces the entire list, whether reached directly or through append; the RecyclerView
	 * learns of it only from a later notify.
	 */
	public void insert(List<GoodsInfo> myDataset, int position) {
		mDataset = myDataset;
	}

	/**
	 * Removes one entry and signals that position only, so the views below and the footer animate
	 * up by one.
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
			if (layout_type == 1) {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_list_item, parent, false);
			} else if (layout_type == 0) {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_grid_item, parent, false);
			}

			holder = new GoodsViewHolder(v);
		}

		else if (viewType == TYPE_FOOTER) {
			// Without a parent the XML root's layout params are discarded, hence the explicit
			// full-width, wrap-height params.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_footer, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			holder = new RFooterViewHolder(view, mNoMoreData);
		}

		else {
			// Thrown for any type other than item or footer, which are the only two that
			// getItemViewType produces.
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
		// True only for the final position; for example, 0 goods gives a count of 1, so position 0
		// is the footer.
		return position + 1 == getItemCount();
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder,
			final int position) {

		if (getItemViewType(position) == TYPE_ITEM) {
			GoodsViewHolder holder = (GoodsViewHolder) viewholder;

			final int real_position = position;
			// Rows map one to one onto list indices, because no header precedes them.
			final GoodsInfo goods = mDataset.get(real_position);

			String image = goods.getThumbnail_path();

			if (image != null) {
				mImageLoader.displayImage("http://www.mall.example/" + image, holder.image, mOptions);
			} else {
				// Stops any unfinished load aimed at this reused ImageView before the placeholder
				// is set, so a late download cannot replace it.
				mImageLoader.cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
			}
			holder.name.setText(goods.getGoods_name());
			// Prices are concatenated after a yuan sign exactly as returned, with no rounding.
			holder.discount.setText("￥" + goods.getDis_price());
			holder.price.setText("￥" + goods.getSale_price());

			goods.getGoods_id();

			if (mItemClickListener != null) {
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the adapter-wide shop id rather than an id from the goods, plus
						// the bound GoodsInfo.
						mItemClickListener.onItemClick(v, shop_id, goods);
					}
				});
			}
		}

		else if (getItemViewType(position) == TYPE_HEADER) {

		}

		else if (getItemViewType(position) == TYPE_FOOTER) {
			RFooterViewHolder holder = (RFooterViewHolder) viewholder;

			// Rewritten on each footer bind, so the message tracks the latest setEndofData value
			// once the adapter is notified.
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
		// Always one more than the list size, to make room for the footer.
		return mDataset.size() + 1;
	}

}
