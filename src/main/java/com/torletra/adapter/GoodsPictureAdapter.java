/*
 * A pager adapter that shows one goods photo per page in a JazzyViewPager, using the ImageViews
 * the caller supplies. Page count comes from the view list. Each page's ImageView gets its photo
 * from the image loader and is registered with the pager by position. Removing a page looks the
 * view up by position again.
 */
package com.torletra.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.entity.bean.GoodsPhoto;
import com.torletra.widgets.jazzviewpager.JazzyViewPager;
import com.torletra.widgets.jazzviewpager.OutlineContainer;

import java.util.List;

public class GoodsPictureAdapter extends PagerAdapter {

	private List<GoodsPhoto> mPhotos = null;
	private List<ImageView> mImageViews;
	private DisplayImageOptions mOptions;
	private OnBannerClickLitener mOnBannerItemClickLitener;
	private JazzyViewPager mViewPager;

	public GoodsPictureAdapter(JazzyViewPager viewpager, List<GoodsPhoto> photos, List<ImageView> imageviews,
			DisplayImageOptions options) {

		mViewPager = viewpager;
		mPhotos = photos;
		mImageViews = imageviews;
		mOptions = options;
	}

	public interface OnBannerClickLitener {
		void onItemClick(View view, GoodsPhoto photo);
	}

	public void updateData(List<GoodsPhoto> photos, List<ImageView> imageviews) {

		mPhotos = photos;
		mImageViews = imageviews;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged in updateData rebuild all pages
		// from the new lists.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// The count follows mImageViews, so mPhotos needs at least as many entries or
		// instantiateItem fails on a missing index.
		return mImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The pager may wrap a page in an OutlineContainer, whose first child is the ImageView
		// returned by instantiateItem.
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == obj;
		} else {
			return view == obj;
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		ImageView iv = mImageViews.get(position);

		ImageLoader.getInstance().displayImage("http://www.mall-images.example/" + mPhotos.get(position).getPhoto_path(), iv, mOptions);

		((ViewPager) container).addView(iv, 0);
		// This registration is what lets destroyItem find the view again with
		// findViewFromObject(position).
		mViewPager.setObjectForPosition(iv, position);
		return iv;
	}
}
