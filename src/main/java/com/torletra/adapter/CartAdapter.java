/*
 * Drives a RecyclerView in which position 0 is a header with a swipeable banner pager and dot
 * indicators, and each later position shows one shop with up to two of its most-discounted goods.
 * Both layouts share one ViewHolder class, and its lookups return null for ids the inflated layout
 * lacks. Binding the header rebuilds the dots and page views and installs an inner PagerAdapter
 * and page listener. The page listener recolours the dots held in mIndicators, so that field
 * belongs to the most recently bound header. Taps on the row, the shop photo, a goods photo or a
 * banner page go to four separately registered listeners.
 */
package com.torletra.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.R;
import com.torletra.entity.bean.Banner;
import com.torletra.entity.bean.IndexShopGoods;
import com.torletra.entity.bean.MostDiscountGoods;
import com.torletra.widgets.jazzviewpager.JazzyViewPager;
import com.torletra.widgets.jazzviewpager.OutlineContainer;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /**
     * The row listener is checked for null at bind time. The store, goods and banner listeners are
     * invoked directly, so they must be registered before the matching view can be tapped.
     */
    private OnItemClickListener mOnItemClickLitener;
    private OnStoreClickListener mStoreClickListener;
    private OnGoodsClickListener mOnGoodsItemClickListener;
    private OnBannerClickLitener mOnBannerItemClickLitener;
    /**
     * getItemViewType yields TYPE_HEADER for position 0 and TYPE_ITEM for every other position.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickLitener = listener;
    }

    public void setOnStoreClickListener(OnStoreClickListener listener) {
        mStoreClickListener = listener;
    }

    public void setOnGoodsItemClickListener(OnGoodsClickListener listener) {
        mOnGoodsItemClickListener = listener;
    }

    public void setOnBannerItemClickLitener(OnBannerClickLitener mOnBannerItemClickLitener) {
        this.mOnBannerItemClickLitener = mOnBannerItemClickLitener;
    }

    /**
     * Serves both the header and the shop row layouts. Fields whose id is absent from the inflated
     * layout stay null, so only the fields of the matching layout may be used for a given view
     * type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView shop_distance;
        public View mView;
        public TextView shop_name;
        public ImageView shop_photo;
        public TextView shop_type;
        public ImageView goods_photo1;
        public ImageView goods_photo2;
        public TextView goods_name1;
        public TextView goods_name2;
        public TextView goods_price_discount1;
        public TextView goods_price_discount2;
        public TextView goods_price1;
        public TextView goods_price2;

        public JazzyViewPager banner;

        public LinearLayout banner_indicator;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            shop_photo = (ImageView) v.findViewById(R.id.store_image);
            shop_name = (TextView) v.findViewById(R.id.store_name);
            shop_type = (TextView) v.findViewById(R.id.store_type);
            shop_distance = (TextView) v.findViewById(R.id.store_distance);

            goods_photo1 = (ImageView) v.findViewById(R.id.image1);
            goods_photo2 = (ImageView) v.findViewById(R.id.image2);
            goods_name1 = (TextView) v.findViewById(R.id.name1);
            goods_name2 = (TextView) v.findViewById(R.id.name2);
            // The views with ids price1 and price2 are the ones struck through and get the sale
            // price. The views with ids discount1 and discount2 get the discounted price.
            goods_price_discount1 = (TextView) v.findViewById(R.id.price1);
            goods_price_discount2 = (TextView) v.findViewById(R.id.price2);
            goods_price1 = (TextView) v.findViewById(R.id.discount1);
            goods_price2 = (TextView) v.findViewById(R.id.discount2);

            // Guarded because findViewById yields null when the layout has no such id. Strike-through
            // is added to the paint's existing flags.
            if (goods_price_discount1 != null) {
                goods_price_discount1.getPaint().setFlags(goods_price_discount1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (goods_price_discount2 != null) {
                goods_price_discount2.getPaint().setFlags(goods_price_discount2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Used only by initBanner, that is, on header holders.
            banner = (JazzyViewPager) v.findViewById(R.id.index_product_images_container);
            banner_indicator = (LinearLayout) v.findViewById(R.id.index_product_images_indicator);

        }
    }

    private Context mContext;
    private List<IndexShopGoods> mDataset;
    private List<Banner> mBanners;
    /**
     * Dots and page views built by the latest initBanner call. setImageBackground reads
     * mIndicators whenever the page changes.
     */
    private ImageView[] mIndicators;
    private ImageView[] mImageViews;

    ImageLoader mImageLoader;
    DisplayImageOptions mOptions;

    public CartAdapter(List<IndexShopGoods> dataset, List<Banner> banners,
                       ImageLoader imageLoader, DisplayImageOptions options, Context context) {
        mDataset = dataset;
        mImageLoader = imageLoader;
        mOptions = options;
        mBanners = banners;
        mContext = context;
    }

    /**
     * Replaces both the shop list and the banner list and redraws every row, including the banner
     * header.
     */
    public void setList(List<IndexShopGoods> myDataset, List<Banner> banners) {
        mDataset = myDataset;
        mBanners = banners;
        this.notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_item, parent, false);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_header, parent, false);
        } else if (viewType == TYPE_FOOTER) {
            // The footer branch inflates the same shop row layout as ordinary items.
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_item, parent, false);
        }
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position after 0 is a shop row. With 2 shops getItemCount is 3, giving the header
        // at 0 and rows at 1 and 2.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        return position == 0;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Position 0 is the header, so shop rows index mDataset with position - 1.
            IndexShopGoods data = mDataset.get(position - 1);
            final List<MostDiscountGoods> goods = data.getMost_discount_goods();

            // getMost_discount_goods must not return null, since size() is called on it directly;
            // the size decides how many goods slots are filled.
            int goods_count = goods.size();
            String image_shop = mDataset.get(position - 1).getShop_photo();
            // A null shop photo path starts no image load.
            if (!(image_shop == null)) {
                mImageLoader.displayImage("http://www.store.example/" + image_shop,
                        holder.shop_photo, mOptions);
            }
            holder.shop_name.setText(mDataset.get(position - 1).getShop_name());
            holder.shop_type.setText(mDataset.get(position - 1).getShop_type());
            // Distance is shown as the String.valueOf of its value, with no unit or rounding
            // added.
            holder.shop_distance.setText(String.valueOf(mDataset.get(position - 1).getDistance()));
            holder.shop_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop id is looked up again from mDataset at tap time using the captured
                    // position, so it reads whichever list is current then.
                    mStoreClickListener.onItemClick(v, mDataset.get(position - 1).getShop_id());
                }
            });

            // With zero goods neither slot is touched. With one, slot one is filled and slot two
            // is cleared below. With two or more, only the first two are shown.
            if (goods_count >= 1) {
                String image_goods1 = goods.get(0).getThumbnail_path();
                holder.goods_name1.setText(goods.get(0).getGoods_name());
                // The sale price goes to the struck-through view and the discounted price to the
                // plain one.
                holder.goods_price_discount1.setText("￥" + goods.get(0).getSale_price());
                holder.goods_price1.setText("￥" + goods.get(0).getDis_price());
                if (image_goods1 != null) {
                    mImageLoader.displayImage("http://www.store.example/" + image_goods1
                            , holder.goods_photo1, mOptions);
                }
                holder.goods_photo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnGoodsItemClickListener.onItemClick(v, goods.get(0));
                    }
                });
                // Slot two is filled when at least two goods are present, and cleared otherwise.
                if (goods_count >= 2) {
                    String image_goods2 = goods.get(1).getThumbnail_path();
                    holder.goods_name2.setText(goods.get(1).getGoods_name());

                    holder.goods_price_discount2.setText("￥" + goods.get(1).getSale_price());
                    holder.goods_price2.setText("￥" + goods.get(1).getDis_price());
                    if (image_goods2 != null) {
                        mImageLoader.displayImage("http://www.store.example/" + image_goods2
                                , holder.goods_photo2, mOptions);
                    }
                    holder.goods_photo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnGoodsItemClickListener.onItemClick(v, goods.get(1));
                        }
                    });
                } else {
                    holder.goods_name2.setText("");
                    holder.goods_price_discount2.setText("");
                    holder.goods_price2.setText("");
                    // Cancelling the pending load stops an image requested for this view's earlier
                    // row from landing after the slot was cleared. The click listener is removed
                    // too, so the empty slot reports nothing.
                    mImageLoader.cancelDisplayTask(holder.goods_photo2);
                    holder.goods_photo2.setImageDrawable(null);
                    holder.goods_photo2.setOnClickListener(null);
                }
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the dataset index position - 1, not the adapter
                        // position.
                        mOnItemClickLitener.onItemClick(holder.itemView, position - 1);
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {
            // The header is rebuilt from mBanners on each bind, which discards earlier dots and
            // page views.
            initBanner(holder);
        }
    }

    private void initBanner(ViewHolder holder) {
        // Old dots are removed first so repeated binds do not stack indicators.
        holder.banner_indicator.removeAllViews();
        final int count = mBanners.size();
        mIndicators = new ImageView[count];
        mImageViews = new ImageView[count];
        // The dot row is hidden when there are no banners.
        if(count < 1){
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
            // The first dot starts white, as selected, with no left margin. Each later dot is gray
            // and spaced 10 pixels from the one before it.
            if (i != 0) {
                params.leftMargin = 10;
            }
            imageView.setLayoutParams(params);
            mIndicators[i] = imageView;
            if (i == 0) {
                mIndicators[i].setBackgroundResource(R.drawable.dot_white);
            } else {
                mIndicators[i].setBackgroundResource(R.drawable.dot_gray);
            }

            holder.banner_indicator.addView(imageView);
        }

        // Page views are created fresh each time, count of them to match mBanners, which MyAdapter
        // indexes by the same position.
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews[i] = imageView;
        }

        holder.banner.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);

        holder.banner.setCurrentItem(0);
        // The pager gets a new MyAdapter that holds this call's page views, and a page listener
        // that drives the dots.
        holder.banner.setAdapter(new MyAdapter(holder.banner, mBanners, mImageViews, mImageLoader, mOptions));
        holder.banner.setOnPageChangeListener(new MyPageChangeListener());

        // With zero or one banner, swallow touches so the pager cannot be swiped
        holder.banner.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false with two or more banners lets the pager handle the touch
                        // and swipe normally.
                        if (count == 0 || count == 1) {
                            return true;
                        }
                        return false;
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty shop list still shows the banner row.
        return mDataset.size() + 1;
    }

    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    /**
     * Colours the dot at selectItemsIndex white and all others gray; with 4 dots and index 2, dots
     * 0, 1 and 3 are gray. It uses mIndicators from the latest initBanner, so the index must be
     * below its length.
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < mIndicators.length; i++) {
            if (i == selectItemsIndex) {
                mIndicators[i].setBackgroundResource(R.drawable.dot_white);
            } else {

                mIndicators[i]
                        .setBackgroundResource(R.drawable.dot_gray);
            }
        }
    }


// 实现OnPageChangeListener接口
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The page index maps one-to-one to the dot index, since both arrays are sized from
            // the same banner count.
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

    }

    /**
     * Inner pager adapter, so that banner taps reach this CartAdapter's banner listener. Its page
     * count follows the view array, which initBanner sizes to mBanners.
     */
    class MyAdapter extends PagerAdapter {
        private JazzyViewPager mViewPager;
        private List<Banner> mBanners;
        private ImageView[] mImageViews;
        private ImageLoader mImageLoader;
        private DisplayImageOptions mOptions;

        public MyAdapter(JazzyViewPager viewpager, List<Banner> banners, ImageView[] imageviews,
                         ImageLoader imageLoader, DisplayImageOptions options) {
            mViewPager = viewpager;
            mBanners = banners;
            mImageViews = imageviews;
            mImageLoader = imageLoader;
            mOptions = options;
        }

        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // JazzyViewPager may wrap a page in an OutlineContainer, so the page object is
            // compared with that container's first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        /**
         * Finds the view through the position map that setObjectForPosition fills in
         * instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Views are not created here; each is taken from the array initBanner built, one per
            // position.
            ImageView iv = mImageViews[position];
            ImageLoader.getInstance().displayImage(
                    "http://www.store.example/" + mBanners.get(position).getPicture_url(), iv, mOptions);
            ((ViewPager) container).addView(iv, 0);
            mViewPager.setObjectForPosition(iv, position);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnBannerItemClickLitener.onItemClick(v, mBanners.get(position));
                }
            });

            return iv;
        }
    }

    /**
     * position is the index into the shop list, one less than the adapter position.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the id of the shop whose photo was tapped.
     */
    public static interface OnStoreClickListener {
        void onItemClick(View view, int shoppid);
    }

    /**
     * Receives the goods entry shown in the tapped slot.
     */
    public static interface OnGoodsClickListener {
        void onItemClick(View view, MostDiscountGoods goods);
    }

    public static interface OnBannerClickLitener {
        void onItemClick(View view, Banner banner);
    }
}
