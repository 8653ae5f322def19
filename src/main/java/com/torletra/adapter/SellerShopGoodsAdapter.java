/*
 * Feeds a RecyclerView with a shop's goods rows followed by a single footer row that reports
 * whether more pages are coming. getItemCount adds one to the data size and getItemViewType marks
 * only the last position as the footer, so every other adapter position is used directly as an
 * index into mDataset. setLayoutType chooses between the list and grid row layouts, and the choice
 * is read only when item holders are created. setEndofData and the list-replacing methods change
 * state without notifying the RecyclerView, so the caller must trigger the refresh that makes them
 * visible.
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
import com.torletra.adapter.viewholder.RFooterViewHolder;
import com.torletra.adapter.viewholder.SellerIndexRecyclerViewHolder;
import com.torletra.entity.bean.Banner;
import com.torletra.entity.bean.GoodsSeller;

import java.util.List;

public class SellerShopGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_FOOTER = 2;
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private List<GoodsSeller> mDataset;
	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	private Context mContext;
	/**
	 * False after construction; read once when the footer holder is created and again on every
	 * footer bind to choose the status text.
	 */
	private boolean mNoMoreData;
	/**
	 * 1 selects the list row layout and 0 the grid row layout in onCreateViewHolder; as an int
	 * field it starts at 0, so grid is used until set.
	 */
	private int layout_type;
	public void setOnGoodsItemClickListener(OnGoodsClickListener listener){
		this.mItemClickListener = listener;
	}
	 // Provide a suitable constructor (depends on the kind of dataset)
	public SellerShopGoodsAdapter(List<GoodsSeller> dataset, ImageLoader imageLoader,
			DisplayImageOptions opt, Context context) {
		mDataset = dataset;
	    mImageLoader=imageLoader;
	    mOptions=opt;
	    mContext = context;
	    this.mNoMoreData = false;
	  }
	private class VIEW_TYPES {
		public static final int Header = 1;
		public static final int Normal = 2;
		public static final int Footer = 3;
	}
	
	/**
	 * Swaps in the given list reference; no notify call is made here.
	 */
	public void setList(List<GoodsSeller> myDataset,List<Banner> banners) {
		mDataset = myDataset;
	}
	
	/**
	 * Takes effect the next time the footer row is bound.
	 */
	public void setEndofData(boolean nomore) {
		mNoMoreData = nomore;
	}
	
	public void setLayoutType(int layout_type){
		this.layout_type = layout_type;
	}
	/**
	 * Delegates to insert, which swaps in the given list as the whole dataset, as setList does,
	 * without notifying.
	 */
	public void append(List<GoodsSeller> myDataset,int pos) {
		insert(myDataset, pos);
	}
	public void insert(List<GoodsSeller> myDataset,int pos){
		mDataset = myDataset;
    }
	/**
	 * Adapter positions equal list indices here, so the same pos serves both the list and the
	 * notification; the footer moves up one because the count shrinks with the list.
	 */
	public void remove(int pos){
		mDataset.remove(pos);
		notifyItemRemoved(pos);
	}
	// Create new views (invoked by the layout manager)
	
	@Override
	  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final RecyclerView.ViewHolder holder;
		View v ;
			// getItemViewType returns only TYPE_ITEM or TYPE_FOOTER, so the exception branch below
			// is reached only by some other view type.
			if(viewType == TYPE_ITEM){
				v = null;
				// layout_type 1: list layout, 0: grid layout
				if(layout_type==1){
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.seller_shop_goods_list_item, parent, false);
				}else if(layout_type == 0){
					v = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.seller_shop_goods_grid_item, parent, false);
				}
			holder =  new SellerIndexRecyclerViewHolder(v);
		  } else if(viewType == TYPE_FOOTER){
			  // With no parent passed to inflate, the root view gets no layout params from a
			  // parent, so full width and wrapped height are set by hand on the next line.
			  View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_footer, null);
			  view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			  holder = new RFooterViewHolder(view,mNoMoreData);
		  } else{
	    	throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types correctly");
	    }
		return holder;
	  }
	@Override
		public int getItemViewType(int position) {
			// Only index size is the footer; with 4 goods getItemCount is 5 and position 4 is the
			// footer, while positions 0 to 3 are goods.
			if (isPositionFooter(position)) {
				return TYPE_FOOTER;
			}
			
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
	  public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
		  
		
		  if(getItemViewType(position)==TYPE_ITEM){
			   final SellerIndexRecyclerViewHolder holder = (SellerIndexRecyclerViewHolder) viewholder;
				// With no header row, the adapter position is already the list index.
				final int real_position = position;
				final GoodsSeller goods = mDataset.get(real_position);
				String image = goods.getThumbnail_path();
				// A null thumbnail path shows the local placeholder image instead of starting a
				// download.
				if(image!=null) mImageLoader.displayImage("http://www.shop.example/"+image, holder.image, mOptions);
		        else holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
				holder.name.setText(goods.getGoods_name());
				// Shows the discount factor times the sale price; a discount of "0.8" and a price
				// of "50" give "￥40.0".
				holder.discount.setText("￥"+Double.parseDouble(goods.getDiscount())*Double.parseDouble(goods.getSale_price()));
				holder.price.setText("￥"+goods.getSale_price());
				final int shop_id = goods.getShop_id();
				final int goods_id = goods.getGoods_id();
				 //set click listener if listener is not null
			    if (mItemClickListener != null) {
			    	holder.image.setOnClickListener(new View.OnClickListener() {
			    	@Override
			        public void onClick(View v) {
			          mItemClickListener.onItemClick(v, shop_id,goods);
			        }
			      });
			    }
		  }else if(getItemViewType(position)==TYPE_HEADER){
	      //    Do nothing since we are not using header yet.
		  }else if(getItemViewType(position)==TYPE_FOOTER){
			  RFooterViewHolder holder = (RFooterViewHolder) viewholder;
			  // Shows a no-more-data text once setEndofData(true) has been called, and a loading
			  // text otherwise.
			  if(mNoMoreData){
			   		holder.getStatus().setText("没有更多数据了.");
			   	}else {
			   		holder.getStatus().setText("正在加载中...");
			   	}
		  }
	  }
	   //Return the size of your dataset (invoked by the layout manager)
	@Override
	  public int getItemCount() {
		// one extra position for the footer view
		return mDataset.size()+1;
	  }
	/**
	 * Receives the tapped image view, the goods' shop id and the goods itself.
	 */
	public interface OnGoodsClickListener {
	    void onItemClick(View view, int shop_id,GoodsSeller goods);
	}
	 private OnGoodsClickListener mItemClickListener;
}
