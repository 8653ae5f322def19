/*
 * Feeds a RecyclerView with a list of goods followed by one footer row that shows whether more
 * data is still loading. getItemCount adds one slot to the list size, and getItemViewType marks
 * the last slot as the footer and every other slot as an item. onCreateViewHolder and
 * onBindViewHolder then build and fill rows for those two types. Item rows use a list or grid
 * layout chosen by layout_type, so setLayoutType has to be called before rows are created. The
 * footer text follows mNoMoreData, and the setters do not notify the RecyclerView, so a change
 * appears only when rows are next bound.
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
import com.torletra.entity.bean.GoodsInList;

import java.util.List;

public class StoreProductListAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	// An on-click listener
	private OnGoodsClickListener mItemClickListener;
	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	/**
	 * Handed to the listener as the int argument of every onItemClick call.
	 */
	private int shop_id;
	private Context mContext;
	/**
	 * Value 1 selects the list row layout and 0 the grid row layout; it stays 0, meaning grid,
	 * until setLayoutType is called.
	 */
	private int layout_type;

	public void setOnGoodsItemClickListener(OnGoodsClickListener listener) {
		mItemClickListener = listener;
	}

	public interface OnGoodsClickListener {
		public void onItemClick(View v, int position, GoodsInList item);
	}

	private class VIEW_TYPES {
		public static final int Header = 1;
		public static final int Normal = 2;
		public static final int Footer = 3;
	}

	// Provide a suitable constructor (depends on the kind of dataset)
	public StoreProductListAdapter(List<GoodsInList> dataset,
			int shopid, ImageLoader loader, DisplayImageOptions options,
			Context context) {
		mDataset = dataset;
		shop_id = shopid;
		mImageLoader = loader;
		mOptions = options;
		mContext = context;
		mNoMoreData = false;
	}
	
	/**
	 * Swaps in a new backing list by reference and does not notify the view.
	 */
	public void setList(List<GoodsInList> myDataset,List<Banner> banners){
		mDataset = myDataset;
	}
	
	/**
	 * Only changes the flag; the footer text changes the next time the footer is bound.
	 */
	public void setEndofData(boolean nomore) {
		mNoMoreData = nomore;
	}
	
	public void setLayoutType(int layout_type){
		this.layout_type = layout_type;
	}

	/**
	 * Delegates to insert, so appending also swaps in the whole list.
	 */
	public void append(List<GoodsInList> myDataset, int position) {
		insert(myDataset, position);
	}

	public void insert(List<GoodsInList> myDataset, int position) {
		mDataset = myDataset;
	}

	/**
	 * Removes the item from the backing list and notifies only that slot, so the footer below it
	 * shifts up. Position must be a data index below mDataset.size(), not the footer slot, or
	 * List.remove throws.
	 */
	public void remove(int position) {
		mDataset.remove(position);
		notifyItemRemoved(position);
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
        View v = null;
		RecyclerView.ViewHolder holder;
		// The row layout follows layout_type: 1 gives the list row and 0 the grid row.
		if (viewType == TYPE_ITEM) {
			
			if(layout_type == 1){
				v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.store_goods_list_item, parent, false);
			}else if(layout_type == 0){
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.store_goods_grid_item, parent, false);
				
			}
			holder = new GoodsViewHolder(v);
		} else if (viewType == TYPE_FOOTER) {
			// The view is inflated without a parent, so its layout params are set by hand to span
			// the full width at its natural height.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_footer, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// The holder gets the flag when it is created, and onBindViewHolder sets the text
			// again so a recycled footer reflects later changes.
			holder = new RFooterViewHolder(view, mNoMoreData);
		} else {
			// Reached only if getItemViewType returns a type not handled above.
			throw new RuntimeException("There is no type that matches the type "
					+ viewType + " + make sure your using types correctly");
		}
		return holder;
	}

	private static final int TYPE_HEADER = 0; // Declaring Variable to
												// Understand which View is
												// beingworked on
												// IF the view under inflation
												// and population is header or
												// Item
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;
	private boolean mNoMoreData;
	private List<GoodsInList> mDataset;

	@Override
	public int getItemViewType(int position) {
		// With n goods, slots 0 to n-1 are items and slot n is the footer. For example, with 3
		// goods, positions 0, 1 and 2 are items and 3 is the footer. With an empty list, position
		// 0 is the footer.
		if (isPositionFooter(position))
			return TYPE_FOOTER;
		return TYPE_ITEM;
	}

	private boolean isPositionHeader(int position) {
		return position == 0;
	}

	private boolean isPositionFooter(int position) {
		return position + 1 == getItemCount();
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder,
			final int position) {
		int real_position;
		if (getItemViewType(position) == TYPE_ITEM) {
			final GoodsViewHolder holder = (GoodsViewHolder) viewholder;
			// Item positions map one to one onto list indices because no header row comes before
			// them.
			real_position = position;
			final GoodsInList goods = mDataset.get(real_position);
			String image = goods.getThumbnail_path();
			// A thumbnail path is appended to a fixed server base and loaded asynchronously with
			// the shared display options. A null path falls back to a bundled placeholder
			// drawable.
			if(image!=null){
				mImageLoader.displayImage("http://www.shop.example/"+image, holder.image,
						mOptions);
			}else{
				holder.image.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.no_image140));
			}
			holder.name.setText(goods.getGoods_name());
			// GoodsViewHolder strikes through its price view, so the sale price appears struck and
			// the discounted price plain, both with a currency sign.
			holder.discount.setText("￥" + goods.getDis_price());
			holder.price.setText("￥" + goods.getSale_price());
			final int goods_id = goods.getGoods_id();
			// The click handler goes on the image only, and only if a listener was set before this
			// row was bound. A rebind of a recycled holder replaces the previous handler, so the
			// captured goods always match the current row.
			if (mItemClickListener != null) {
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItemClickListener.onItemClick(v, shop_id, goods);
					}
				});
			}
		} else if (getItemViewType(position) == TYPE_HEADER) {

		} else if (getItemViewType(position) == TYPE_FOOTER) {
			final RFooterViewHolder holder = (RFooterViewHolder) viewholder;
			// The footer text is picked from the flag on every bind, not just when the holder is
			// created.
			if (mNoMoreData) {
				holder.getStatus().setText("没有更多数据了.");
			} else {
				holder.getStatus().setText("正在加载中...");
			}
		}
	}

	// 加上最后一个footer.
	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// The extra slot is the trailing footer; mDataset must be non-null.
		return mDataset.size() + 1;
	}

}
