/*
 * Pages through banner images inside a JazzyViewPager, using one ImageView per position from an
 * array the caller supplies. When the pager asks instantiateItem for a page, it starts loading
 * that banner's picture into the position's view, attaches a click handler, adds the view to the
 * container and registers it with the pager by position. destroyItem later looks the view up by
 * that same position to remove it. updateData swaps both the banner list and the view array and
 * forces every page to be rebuilt.
 */
package com.torletra.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.entity.bean.Banner;
import com.torletra.widgets.jazzviewpager.JazzyViewPager;
import com.torletra.widgets.jazzviewpager.OutlineContainer;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
    private OnBannerClickLitener mOnBannerItemClickLitener;
    private JazzyViewPager mViewPager;
    private List<Banner> mBanners;
    private ImageView[] mImageViews;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public BannerAdapter(JazzyViewPager viewpager, List<Banner> banners, ImageView[] imageviews,
                         ImageLoader imageLoader, DisplayImageOptions options){
        mViewPager = viewpager;
        mBanners = banners;
        mImageViews = imageviews;
        mImageLoader = imageLoader;
        mOptions = options;
    }

    public void setOnBannerClickLitener(OnBannerClickLitener listener) {
        mOnBannerItemClickLitener = listener;
    }

    public void updateData(List<Banner> banners, ImageView[] imageviews){
        mBanners = banners;
        mImageViews = imageviews;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged discard and re-create every page, so updateData
        // shows the new arrays at once.
        return POSITION_NONE;
    }
    public int getCount() {
        // The page count comes from the view array, and instantiateItem indexes mBanners with the
        // same position, so the list must hold at least as many entries as the array.
        return mImageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // JazzyViewPager may wrap a page in an OutlineContainer, in which case the page object is
        // that container's first child.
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
        // Views are not created here; each position reuses the view the caller placed at that
        // index.
        ImageView iv = mImageViews[position];
        ImageLoader.getInstance().displayImage(
                "http://www.store.example/"
                        + mBanners.get(position).getPicture_url(), iv, mOptions);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects a listener to have been registered through setOnBannerClickLitener
                // before any page is tapped.
                mOnBannerItemClickLitener.onItemClick(v, mBanners.get(position));
            }
        });
        ((ViewPager) container).addView(iv, 0);
        mViewPager.setObjectForPosition(iv, position);
        return iv;
    }

    public static interface OnBannerClickLitener
    {
        void onItemClick(View view, Banner banner);

    }
}
