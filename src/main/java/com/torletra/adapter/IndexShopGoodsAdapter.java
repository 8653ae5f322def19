/*
 * A RecyclerView adapter for the home list: position 0 is a banner header, positions 1 to n are
 * shop rows, and the last position is a loading/end footer. Shop rows map to mDataset by
 * subtracting one, and each row shows up to four discounted goods in fixed slots. Each time the
 * header binds, initBanner rebuilds the dot indicators and the banner image views, feeds them to a
 * BannerAdapter kept on the holder, and attaches a page listener that recolours the dots. Callers
 * register the click listeners through the setters, and after setList, insert or setEndofData they
 * must refresh the list themselves.
 */
package com.torletra.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.R;
import com.torletra.adapter.viewholder.IndexRecyclerViewHolder;
import com.torletra.adapter.viewholder.RFooterViewHolder;
import com.torletra.adapter.viewholder.RecyclerHeaderViewHolder;
import com.torletra.entity.bean.Banner;
import com.torletra.entity.bean.IndexShopGoods;
import com.torletra.entity.bean.MostDiscountGoods;
import com.torletra.widgets.jazzviewpager.JazzyViewPager;

import java.util.List;

public class IndexShopGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Holds shops only; the header and footer are not in the list, so adapter positions are one
	 * ahead of indices here.
	 */
	private List<IndexShopGoods> mDataset = null;
	private List<Banner> mBanners = null;
	private ImageView[] mImageViews;// 存放轮播Image的集合
	private ImageView[] mIndicators;// 存放点的集合
	private Context mContext;
	private boolean mNoMoreData;// 记录没有更多数据的标记
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;
	ImageLoader mImageLoader;// 图片加载器
	DisplayImageOptions mOptions;// 图片显示配置
	/**
	 * This is handed to the BannerAdapter only when initBanner first creates it for a header
	 * holder, so set it before the header is first bound.
	 */
	private BannerAdapter.OnBannerClickLitener mOnBannerItemClickLitener;

	public void setOnBannerItemClickLitener(BannerAdapter.OnBannerClickLitener listener) {
		this.mOnBannerItemClickLitener = listener;
	}

	private OnItemClickListener mOnItemClickLitener;
	private OnStoreClickListener mStoreClickListener;// 门店点击监听器
	private OnGoodsClickListener mOnGoodsItemClickListener;// 商品点击监听器

	public void setOnItemClickListener(OnItemClickListener listener) {

		this.mOnItemClickLitener = listener;
	}

	public void setOnStoreClickListener(OnStoreClickListener listener) {

		this.mStoreClickListener = listener;
	}

	public void setOnGoodsItemClickListener(OnGoodsClickListener listener) {

		this.mOnGoodsItemClickListener = listener;
	}

	public IndexShopGoodsAdapter(List<IndexShopGoods> dataset, List<Banner> banners, ImageLoader imageloader,
			DisplayImageOptions options, Context context) {

		mDataset = dataset;
		mImageLoader = imageloader;
		mOptions = options;
		mBanners = banners;
		mContext = context;
		mNoMoreData = false;
	}

	/**
	 * Only swaps the references; nothing is notified, so the caller must refresh the RecyclerView.
	 */
	public void setList(List<IndexShopGoods> myDataset, List<Banner> banners) {
		mDataset = myDataset;
		mBanners = banners;
	}

	/**
	 * Read when the footer binds and also passed to each new footer holder, so the footer text
	 * changes on the next bind.
	 */
	public void setEndofData(boolean nomore) {
		mNoMoreData = nomore;
	}

	public void append(List<IndexShopGoods> myDataset, int position) {
		insert(myDataset, position);
	}

	/**
	 * Replaces the whole list with the one given rather than splicing; position is not read and no
	 * notification is sent.
	 */
	public void insert(List<IndexShopGoods> myDataset, int position) {

		mDataset = myDataset;
	}

	public void remove(int position) {

		// The adapter position counts the header, so adapter position 3 removes mDataset index 2.
		mDataset.remove(position - 1);
		notifyItemRemoved(position);
	}

	public interface OnStoreClickListener {
		void onItemClick(View view, int shop_id);
	}

	public interface OnGoodsClickListener {
		void onItemClick(View view, int shop_id, MostDiscountGoods goods);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	// 数据条目数加上头部和尾部
	@Override
	public int getItemCount() {
		// With an empty dataset the count is 2, so the header sits at 0 and the footer at 1.
		return mDataset.size() + 2;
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
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_item_new, parent, false);

			viewHolder = new IndexRecyclerViewHolder(v);

		} else if (viewType == TYPE_HEADER) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_header, parent, false);
			viewHolder = new RecyclerHeaderViewHolder(v);

		} else if (viewType == TYPE_FOOTER) {

			// Inflated without a parent, so full-width, wrap-height layout params are set by hand.
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_footer, null);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParam);

			viewHolder = new RFooterViewHolder(view, mNoMoreData);

		} else {
			// Only the three constants returned by getItemViewType are handled; any other type
			// throws.
			throw new RuntimeException("There is no type that matches the type " + viewType
					+ " + make sure your using types correctly");
		}

		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {

		// The header test runs first. With 3 shops the count is 5: position 0 is the header, 1 to
		// 3 are items and 4 is the footer.
		return isPositionHeader(position) ? TYPE_HEADER : isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;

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

			final IndexRecyclerViewHolder holder = (IndexRecyclerViewHolder) viewholder;
			// Removes the header offset: adapter position 1 is mDataset index 0.
			int real_position = position - 1;
			IndexShopGoods data = mDataset.get(real_position);

			// This list is sized right away, so each shop must carry a non-null goods list.
			final List<MostDiscountGoods> goods = data.getMost_discount_goods();// 最低折扣数据
			int goods_count = goods.size();

			String image_shop = mDataset.get(real_position).getShop_photo();
			// Without a shop photo path, the pending load for this recycled view is cancelled so
			// an earlier request cannot replace the placeholder.
			if (image_shop != null) {
				mImageLoader.displayImage("http://www.mall-images.example/" + image_shop, holder.shop_photo, mOptions);
			} else {
				mImageLoader.cancelDisplayTask(holder.shop_photo);
				holder.shop_photo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
			}

			holder.shop_name.setText(mDataset.get(real_position).getShop_name());
			holder.shop_distance.setText(mDataset.get(real_position).getDistance() + "千米");

			final int shop_id = mDataset.get(real_position).getShop_id();
			holder.shop_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Requires setOnStoreClickListener to have been called before a shop header is
					// tapped.
					mStoreClickListener.onItemClick(v, shop_id);
				}
			});
			// Slot k shows only when there are more than k goods: with 2 goods, slots 1 and 2 show
			// and 3 and 4 are hidden. Hiding matters because a recycled holder may still show
			// goods from a row that had more.
			if (goods_count >= 1) {
				holder.item1.setVisibility(View.VISIBLE);
				String image_goods1 = goods.get(0).getThumbnail_path();
				holder.goods_price_discount1.setText("￥" + goods.get(0).getSale_price());
				holder.goods_price1.setText("￥" + goods.get(0).getDis_price());
				// With no thumbnail path, this image view gets the placeholder.
				if (image_goods1 != null) {
					mImageLoader.displayImage("http://www.mall-images.example/" + image_goods1, holder.goods_photo1, mOptions);
				} else {
					mImageLoader.cancelDisplayTask(holder.goods_photo1);
					holder.goods_photo1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
				}

				holder.goods_photo1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener gets the shop id and goods list captured at bind time,
						// together with this slot's index.
						mOnGoodsItemClickListener.onItemClick(v, shop_id, goods.get(0));
					}
				});
			} else {
				holder.item1.setVisibility(View.GONE);
			}
			if (goods_count >= 2) {
				holder.item2.setVisibility(View.VISIBLE);
				String image_goods2 = goods.get(1).getThumbnail_path();
				holder.goods_price_discount2.setText("￥" + goods.get(1).getSale_price());
				holder.goods_price2.setText("￥" + goods.get(1).getDis_price());
				if (image_goods2 != null) {
					mImageLoader.displayImage("http://www.mall-images.example/" + image_goods2, holder.goods_photo2, mOptions);
				} else {
					mImageLoader.cancelDisplayTask(holder.goods_photo2);
					holder.goods_photo2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
				}
				holder.goods_photo2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mOnGoodsItemClickListener.onItemClick(v, shop_id, goods.get(1));
					}
				});
			} else {
				holder.item2.setVisibility(View.GONE);
			}
			if (goods_count >= 3) {
				holder.item3.setVisibility(View.VISIBLE);
				String image_goods3 = goods.get(2).getThumbnail_path();
				holder.goods_price_discount3.setText("￥" + goods.get(2).getSale_price());
				holder.goods_price3.setText("￥" + goods.get(2).getDis_price());
				if (image_goods3 != null) {
					mImageLoader.displayImage("http://www.mall-images.example/" + image_goods3, holder.goods_photo3, mOptions);
				} else {
					mImageLoader.cancelDisplayTask(holder.goods_photo3);
					holder.goods_photo3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
				}
				holder.goods_photo3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mOnGoodsItemClickListener.onItemClick(v, shop_id, goods.get(2));
					}
				});
			} else {
				holder.item3.setVisibility(View.GONE);
			}
			if (goods_count >= 4) {
				holder.item4.setVisibility(View.VISIBLE);
				String image_goods4 = goods.get(3).getThumbnail_path();
				holder.goods_price_discount4.setText("￥" + goods.get(3).getSale_price());
				holder.goods_price4.setText("￥" + goods.get(3).getDis_price());
				if (image_goods4 != null) {
					mImageLoader.displayImage("http://www.mall-images.example/" + image_goods4, holder.goods_photo4, mOptions);
				} else {
					mImageLoader.cancelDisplayTask(holder.goods_photo4);
					holder.goods_photo4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
				}
				holder.goods_photo4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mOnGoodsItemClickListener.onItemClick(v, shop_id, goods.get(3));
					}
				});
			} else {
				holder.item4.setVisibility(View.GONE);
			}

			// Attached only if a listener is set at bind time; it gets the adapter position, which
			// includes the header offset.
			if (mOnItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = position;
						mOnItemClickLitener.onItemClick(holder.itemView, pos);
					}
				});
			}
		} else if (getItemViewType(position) == TYPE_HEADER) {

			// The banner is rebuilt each time the header binds, not only when it is created.
			RecyclerHeaderViewHolder holder = (RecyclerHeaderViewHolder) viewholder;

			// 初始化轮播图与指示点
			initBanner(holder);
		} else if (getItemViewType(position) == TYPE_FOOTER) {

			RFooterViewHolder holder = (RFooterViewHolder) viewholder;

			// The footer shows the end-of-data text once setEndofData(true) has been called, and
			// the loading text otherwise.
			if (mNoMoreData) {
				holder.getStatus().setText("没有更多数据了.");
			} else {
				holder.getStatus().setText("正在加载中...");
			}

		}

	}

	private void initBanner(RecyclerHeaderViewHolder holder) {

		// Clears the old dots so rebinding the header does not add a second set.
		holder.banner_indicator.removeAllViews();

		// One dot and one image view per banner; both arrays are replaced, so setImageBackground
		// then works on the new dots.
		int count = mBanners.size();

		// 存放点的集合
		mIndicators = new ImageView[count];

		// 存放轮播Image的集合
		mImageViews = new ImageView[count];

		// With no banners the indicator row is hidden and both loops below do nothing.
		if (count < 1) {
			holder.banner_indicator.setVisibility(View.GONE);
		} else {
			holder.banner_indicator.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < mIndicators.length; i++) {

			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// Every dot after the first gets a left margin of 10 pixels.
			if (i != 0)
				params.leftMargin = 10;
			imageView.setLayoutParams(params);

			// 保存到集合中
			mIndicators[i] = imageView;

			// The first dot starts selected to match setCurrentItem(0) below.
			if (i == 0) {
				mIndicators[i].setBackgroundResource(R.drawable.dot_white);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.dot_gray);
			}

			holder.banner_indicator.addView(imageView);
		}

		// New image views are made on every bind and passed to the banner adapter along with
		// mBanners.
		for (int i = 0; i < mImageViews.length; i++) {

			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 保存到集合中
			mImageViews[i] = imageView;
		}

		holder.banner.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		holder.banner.setCurrentItem(0);

		// The banner adapter is created once per header holder and stored on it; later binds only
		// push the new banners and views.
		if (holder.banner_adapter == null) {

			holder.banner_adapter = new BannerAdapter(holder.banner, mBanners, mImageViews, mImageLoader, mOptions);
			holder.banner_adapter.setOnBannerClickLitener(mOnBannerItemClickLitener);
			holder.banner.setAdapter(holder.banner_adapter);
		} else {

			holder.banner_adapter.updateData(mBanners, mImageViews);
		}

		// A fresh listener replaces the previous one on each bind.
		holder.banner.setOnPageChangeListener(new MyPageChangeListener());
	}

	// 设置选中的tip的背景
	private void setImageBackground(int selectItemsIndex) {

		// Only the dot at the selected index turns white: selecting 2 of 4 gives gray, gray,
		// white, gray. An index outside the array leaves all dots gray.
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.dot_white);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.dot_gray);
			}
		}
	}

	// 当滚动时
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Page indices map straight onto dot indices because there is one dot per banner page.
			setImageBackground(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
