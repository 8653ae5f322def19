/*
 * Displays a shopping cart grouped by shop: each shop contributes a title row followed by its
 * goods rows, and one footer row ends the list. Positions run flat across all shops, and the
 * CartCalculater maps each one to a shop index and a goods index and also holds the selection
 * flags and each shop's edit mode. Because of that, setList with a non-empty list must run before
 * rows are bound so that the title positions exist. Checking goods or a shop, leaving edit mode
 * and emptying the cart are reported to the fragment as Handler Messages, with arg1 carrying a
 * CartFragment code and arg2 a goods id or shop index.
 */
package com.torletra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.R;
import com.torletra.adapter.viewholder.CartHeaderVH;
import com.torletra.adapter.viewholder.CartItemVH;
import com.torletra.adapter.viewholder.RFooterViewHolder;
import com.torletra.entity.bean.Goods;
import com.torletra.entity.bean.MostDiscountGoods;
import com.torletra.entity.bean.ShopCartItem;
import com.torletra.fragment.CartFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ShopCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_FOOTER = 2;
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	private List<ShopCartItem> mDataset;
	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	private CartCalculater mCartcalculater;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Flat positions of shop title rows, taken from the calculator in setList; a position is a
	 * header only if it appears here.
	 */
	private List<Integer> shop_title_position_list;
	public static final String TAG = ShopCartAdapter.class.getSimpleName();
	/**
	 * US symbols force a period as the decimal separator, so the text this produces can be parsed
	 * back by Double.valueOf in initGoods.
	 */
	DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));   
	private OnItemClickListener mOnItemClickLitener; 
	private OnDeleteListener mOnDeleteListener; 
	private OnStoreClickListener mStoreClickListener;
	private OnGoodsClickListener mOnGoodsItemClickListener;
	public void setOnDeleteListener(OnDeleteListener listener){
		mOnDeleteListener = listener;
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickLitener = listener;
	}
	public void setOnStoreClickListener(OnStoreClickListener listener){
		mStoreClickListener = listener;
	}
	public void setOnGoodsItemClickListener(OnGoodsClickListener listener){
		mOnGoodsItemClickListener = listener;
	}
	public ShopCartAdapter(List<ShopCartItem> dataset,CartCalculater cartcalculater,Handler handler
			,ImageLoader imageLoader,DisplayImageOptions options, Context context) {
		mDataset = dataset;
		mImageLoader = imageLoader;
		mOptions = options;
		mContext = context;
		mHandler = handler;
		this.mCartcalculater = cartcalculater;
	}

	private class VIEW_TYPES {
		public static final int Header = 1;
		public static final int Normal = 2;
		public static final int Footer = 3;
	}
	
	/**
	 * A non-empty list makes the calculator compute title positions, which are cached here. An
	 * empty list resets the calculator and sends UPDATE_PRICE so the fragment can refresh its
	 * totals. In that case getItemCount is 1 and position 0 resolves to the footer before the
	 * title list is consulted. No notify call is made.
	 */
	public void setList(List<ShopCartItem> myDataset) {
		mDataset = myDataset;
		if(mDataset.size()>0){
			mCartcalculater.setTitilePosition(myDataset);
			shop_title_position_list = mCartcalculater.getShopTitlePositionList();
		}else{
			mCartcalculater.reset();
			Message msg = new Message();
			msg.arg1 = CartFragment.UPDATE_PRICE;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Debug output only; it needs the title list that setList fills.
	 */
	public void printTitlePosition(){
		for(int position:shop_title_position_list){
			Log.d(TAG,"shop_title_position_list : "+position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final RecyclerView.ViewHolder holder;
		View v;
		if (viewType == TYPE_ITEM) {
			v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.cart_list_item, parent, false);
			holder = new CartItemVH(v);

		} else if (viewType == TYPE_HEADER) {
			v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.cart_list_header, parent, false);
			holder = new CartHeaderVH(v);

		} else if (viewType == TYPE_FOOTER) {
			// Same reason as the item layouts: no parent is passed to inflate, so the layout
			// params are set explicitly.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_footer, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new RFooterViewHolder(view, true);
		} else {
			throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types correctly");
		}
		return holder;
	}
	@Override
	public int getItemViewType(int position) {
		// The footer test runs first, so the last position is always the footer; only after that
		// are listed title positions treated as headers.
		if (isPositionFooter(position)) {
			return TYPE_FOOTER;
		}
		if (isPositionHeader(position)) {
			return TYPE_HEADER;
		}

		return TYPE_ITEM;
	}

	private boolean isPositionHeader(int position) {
		if (shop_title_position_list.contains(position)) {
			return true;
		}
		return false;
	}

	private boolean isPositionFooter(int position) {
		return position + 1 == getItemCount();
	}
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {

		if(getItemViewType(position) == TYPE_ITEM){
			initGoods(viewholder,position);
		}else if(getItemViewType(position) ==TYPE_HEADER){
			initStore(viewholder, position);
		}else if(getItemViewType(position) == TYPE_FOOTER){
			RFooterViewHolder holder = (RFooterViewHolder) viewholder;
			// The cart footer shows no status text.
			holder.getStatus().setText("");
		}

	}
	/**
	 * Binds one goods row, fetching its Goods from the calculator by flat position; every listener
	 * set here captures that bound position.
	 */
	private void initGoods(RecyclerView.ViewHolder viewholder,final int position){
		final Goods goods = mCartcalculater.getGoods(position);
		final CartItemVH holder = (CartItemVH) viewholder;
		// Closes the swipe menu, then hands the goods to the delete listener, which must have been
		// set through setOnDeleteListener before any tap.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.swipeItem.close();
				mOnDeleteListener.onItemDelete(v,goods);
			}
		});
		/*---因为RecyclerView的item会循环利用，setChecked()会让onCheckChanged()方法执行，导致有些商品的选择状态错误，
		所以先移除监听再设置选择状态
		 */
		holder.check.setOnCheckedChangeListener(null);
		
		// The flat position is split by the calculator into a shop index and a goods index, and
		// the stored flag is read with them.
		if(mCartcalculater.getSelectionStatus(mCartcalculater.getShopPosition(position),mCartcalculater.getGoodsPosition(position))){
			holder.check.setChecked(true);
		}else{
			holder.check.setChecked(false);
		}
		
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d(TAG,"--"+position+" is shop : "+mCartcalculater.getShopPosition(position)
						+" , goods : "+mCartcalculater.getGoodsPosition(position) +" is selected : "+isChecked);
				mCartcalculater.setSelectionStatus(mCartcalculater.getShopPosition(position)
						, mCartcalculater.getGoodsPosition(position), isChecked);
				// arg1 says whether the goods was selected or unselected, and arg2 carries its
				// goods id.
				Message msg = new Message();
				if(isChecked) msg.arg1 = CartFragment.SELECTED;
				else msg.arg1 = CartFragment.UNSELECTED;
				msg.arg2 = goods.getGoods_id();
				mHandler.sendMessage(msg);
				
			}
		});

		// The thumbnail path is appended to a fixed host prefix.
		mImageLoader.displayImage("http://www.shop.example/"+goods.getThumbnail_path(), holder.image, mOptions);

		// Both buttons route through setQuantity with this row's flat position.
		holder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setQuantity(position,"minus");
			}
		});
		holder.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setQuantity(position,"plus");
			}
		});

		int goods_quantity = goods.getQuantity();
		// Sale price times quantity, rounded to two places by formatting and parsing back: "12.5"
		// times 3 is 37.5, which formats as "37.50", parses to 37.5 and is shown as "￥37.5".
		double price_original = Double.valueOf(goods.getSale_price())*goods_quantity;
		//转为两位小数格式
		price_original=Double.valueOf(df.format(price_original));

		holder.name.setText(goods.getGoods_name());
		// The discounted amount is shown exactly as the goods object supplies it.
		holder.price_discount.setText("￥"+goods.getMoney());
		holder.price.setText("￥"+price_original);
		holder.quantity_update.setText(String.valueOf(goods_quantity));

		// In edit mode the quantity stepper is shown and the label omits the number; otherwise the
		// stepper is hidden and the label carries the quantity.
		if (mCartcalculater.getStoreUpdateStatus(position)) {
			holder.update.setVisibility(View.VISIBLE);
			holder.quantity.setText("购买数量: ");
		} else {
			holder.update.setVisibility(View.INVISIBLE);
			holder.quantity.setText("购买数量: " + goods_quantity);
		}
		
		holder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shop id comes from the dataset entry at the shop index; the item click
				// listener must have been set before any tap.
				int shop_id = mDataset.get(mCartcalculater.getShopPosition(position)).getShop_id();
				mOnItemClickLitener.onItemClick(holder.itemView, shop_id,goods);
			}
		});
		
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int shop_id = mDataset.get(mCartcalculater.getShopPosition(position)).getShop_id();
				mOnItemClickLitener.onItemClick(holder.itemView, shop_id,goods);
			}
		});
	}
	
	/**
	 * Binds a shop title row; the title's flat position is converted to the shop's index in
	 * mDataset.
	 */
	private void initStore(RecyclerView.ViewHolder viewholder,final int position){
					final int shop_position = mCartcalculater.getShopPosition(position);
					final CartHeaderVH holder = (CartHeaderVH) viewholder;
					
					holder.shop_name.setText(mDataset.get(shop_position).getShop_name());

					// As in initGoods, the state is restored before the listener is attached.
					holder.shop_check.setOnCheckedChangeListener(null);
					holder.shop_check.setChecked(mCartcalculater.getSelectSatutsStore(shop_position));
					holder.shop_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The shop's flag is set first, and then the calculator recomputes the
							// per-shop and whole-cart flags from it.
							mCartcalculater.setStoreSelection(shop_position, isChecked);
							mCartcalculater.updateStoreSelectStatus();
							mCartcalculater.updateAllSelectStatus();
							// Each goods of the shop goes to the handler as its own checkbox does.
							for (Goods goods : mDataset.get(shop_position).getGoods()) {
								Message msg = new Message();
								msg.arg1 = isChecked ? CartFragment.SELECTED : CartFragment.UNSELECTED;
								msg.arg2 = goods.getGoods_id();
								mHandler.sendMessage(msg);
							}
							// Rebinding redraws every goods checkbox from the calculator;
							// initGoods detaches each checkbox listener before setting its state,
							// so the rebind sends no extra messages.
							notifyDataSetChanged();
						}
					});

					holder.shop_edit.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Toggles this shop's edit mode. Leaving edit mode restores
									// the grey edit label and sends UPDATE_QUANTITY with the shop
									// index. Entering it shows a red done label.
									// notifyDataSetChanged only schedules the rebind, so the
									// status set after it is already in place when the rows are
									// bound again.
									if (mCartcalculater.getStoreUpdateStatus(position)) {
										holder.shop_edit.setText("编辑");
										holder.shop_edit.setTextColor(Color.parseColor("#434343"));
										holder.shop_isUpdateMode = false;
										notifyDataSetChanged();
										mCartcalculater.setStoreUpdateStatus(position, false);
										Message msg = new Message();
										msg.arg1 = CartFragment.UPDATE_QUANTITY;
										msg.arg2 = mCartcalculater.getShopPosition(position);
										mHandler.sendMessage(msg);

									} else {
										holder.shop_edit.setText("完成");
										holder.shop_edit.setTextColor(Color.parseColor("#a50505"));
										holder.shop_isUpdateMode = true;
										notifyDataSetChanged();
										mCartcalculater.setStoreUpdateStatus(position, true);
									}
								}
							}
					);
	}
		
	/**
	 * Changes the quantity stored in the calculator's Goods object. "minus" never goes below 1, so
	 * a quantity of 1 stays 1. "plus" has no upper bound. Any other string changes nothing but
	 * still refreshes. No message is sent from here.
	 */
	void setQuantity(int pos,String operation){
		int quantity = mCartcalculater.getGoods(pos).getQuantity();
		if (operation.equals("minus")) {
			if (quantity > 1) {
				quantity--;
				mCartcalculater.getGoods(pos).setQuantity(quantity);
			}
		} else if (operation.equals("plus")) {
			quantity++;
			mCartcalculater.getGoods(pos).setQuantity(quantity);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {

		// One title row per shop plus its goods, plus the footer: shops with 2 and 1 goods give
		// (2+1)+(1+1)+1 = 6 rows.
		int i = 0;
		for (ShopCartItem cart : mDataset) {
			i += (cart.getGoods().size() + 1);
		}
		// one title row per shop plus its goods, and one footer row
		return i + 1;
	}
	/**
	 * Called with the row's item view, the shop id and the tapped goods.
	 */
	public interface OnItemClickListener{
		void onItemClick(View view, int shop_id,Goods goods);
	}
	/**
	 * Called after the row's swipe menu is closed, with the goods to delete.
	 */
	public interface OnDeleteListener{
		void onItemDelete(View view, Goods goods);
	}
	public interface OnStoreClickListener{
		void onItemClick(View view, int shop_id);
	}
	public interface OnGoodsClickListener{
		void onItemClick(View view, MostDiscountGoods goods);
	}
}
