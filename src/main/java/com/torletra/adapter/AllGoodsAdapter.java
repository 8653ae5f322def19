/*
 * Feeds a RecyclerView with a shop's goods, followed by one trailing footer row that shows whether
 * more data is loading or the list has ended. Callers replace the backing list through setList,
 * append or insert, and change the footer state through setEndofData. layout_type is read when
 * goods views are created and picks a list row or a grid row. Binding reads each goods entry at
 * its own adapter position and loads its thumbnail through the shared ImageLoader with the given
 * display options. Image taps go to the registered listener along with the shop id fixed at
 * construction.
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
import com.torletra.entity.bean.GoodsInfoIndexSearch;

import java.util.List;

public class AllGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read at bind time, so only rows bound after a listener is set get an image click handler.
     */
    private OnGoodsClickListener mItemClickListener;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;


    public void setOnGoodsItemClickListener(OnGoodsClickListener listener) {
        mItemClickListener = listener;
    }

    ImageLoader mImageLoader;
    DisplayImageOptions mOptions;
    private Context mContext;
    private int shop_id;
    private List<GoodsInfoIndexSearch> mDataset;
    /**
     * Footer state: false while more pages may load, true once the caller reports the end. It is
     * read when a footer holder is created and again on every footer bind.
     */
    private boolean mNoMoreData;

    /**
     * The field defaults to 0, so goods rows use the grid layout until setLayoutType(1) is called.
     * It only affects holders created after the change.
     */
    private int layout_type;

    public AllGoodsAdapter(List<GoodsInfoIndexSearch> dataset, int shopid, ImageLoader imageLoader,
                           DisplayImageOptions options, Context context) {
        mDataset = dataset;
        shop_id = shopid;
        mImageLoader = imageLoader;
        mOptions = options;
        mContext = context;
        mNoMoreData = false;
    }

    public void setList(List<GoodsInfoIndexSearch> myDataset, List<Banner> banners) {
        mDataset = myDataset;
    }

    /**
     * Changes only the flag; the footer text follows it on its next bind.
     */
    public void setEndofData(boolean nomore) {
        mNoMoreData = nomore;
    }

    public void setLayoutType(int layout_type){
        this.layout_type = layout_type;
    }

    public void append(List<GoodsInfoIndexSearch> myDataset, int position) {
        insert(myDataset, position);
    }

    public void insert(List<GoodsInfoIndexSearch> myDataset, int position) {
        mDataset = myDataset;
    }

    /**
     * No header row comes before the goods, so adapter positions equal list indices and the same
     * index goes to notifyItemRemoved.
     */
    public void remove(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View v = null;
            // layout_type 1 inflates a list row and 0 a grid row.
            if(layout_type == 1){
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_list_item, parent, false);
            }else if(layout_type == 0){
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_grid_item, parent, false);
            }
            holder = new GoodsViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            // Inflating without a parent drops the root's XML layout params, so params with
            // MATCH_PARENT width and WRAP_CONTENT height are set explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_footer, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new RFooterViewHolder(view, mNoMoreData);
        } else {
            throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer and every earlier one is a goods row. With 3 goods
        // getItemCount is 4, so positions 0 to 2 are items and 3 is the footer.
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


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            GoodsViewHolder holder = (GoodsViewHolder) viewholder;
            // Goods rows need no offset: position n shows mDataset entry n.
            final int real_position = position;
            final GoodsInfoIndexSearch goods = mDataset.get(real_position);

            String image_goods1 = goods.getThumbnail_path();
            // A missing thumbnail path shows the bundled no-image drawable instead of starting a
            // load.
            if (image_goods1 != null) {
                mImageLoader.displayImage("http://www.store.example/" + image_goods1, holder.image, mOptions);
            }else{
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image140));
            }

            holder.name.setText(goods.getGoods_name());
            holder.discount.setText("￥" + goods.getDis_price());
            holder.price.setText("￥" + goods.getSale_price());
            int goods_id = goods.getGoods_id();
            if (mItemClickListener != null) {
                // Only the image is clickable. The listener captures this row's goods object and
                // the adapter's shop_id.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(v, shop_id, goods);
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {
            RFooterViewHolder holder = (RFooterViewHolder) viewholder;
            // Set on every bind so the footer follows the latest setEndofData value: the
            // end-of-data message when true, the loading message otherwise.
            if (mNoMoreData) {
                holder.getStatus().setText("没有更多数据了.");
            } else {
                holder.getStatus().setText("正在加载中...");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still yields a single footer row.
        return mDataset.size() + 1;
    }

    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
        public static final int Footer = 3;
    }


    /**
     * Receives the tapped view, the shop id given to the constructor and the goods entry bound to
     * that row.
     */
    public interface OnGoodsClickListener {
        void onItemClick(View view, int shop_id, GoodsInfoIndexSearch goods);
    }

}
