/*
 * Binds a seller's orders to RecyclerView cards with the same order fields, status label and paid
 * total as the buyer-side list, but through the seller card layout and OrderViewHolderSeller.
 * onBindViewHolder labels the card with the receiver as buyer, hides the comment button and shows
 * the buy-again button only for status 0, then attaches a nested ProductAdapter for goods rows.
 * Button and text taps reach OnRVClickListener with an action code, and goods-row taps reach the
 * static OnItemClickListener shared across instances. Neither listener is null-checked, so both
 * must be set before rows can be tapped.
 */
package com.torletra.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.R;
import com.torletra.adapter.viewholder.OrderViewHolderSeller;
import com.torletra.entity.bean.GoodsInOrder;
import com.torletra.entity.bean.SellerOrderList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 商家订单列表
 */
public class SellerOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * Held by reference; replacing it through setList needs an adapter notification before the
	 * list redraws.
	 */
	private List<SellerOrderList> list;
	/**
	 * Replaced with a new ArrayList on every bind and handed to that bind's ProductAdapter.
	 */
	private List<GoodsInOrder> goodslist;
	/**
	 * Two fixed decimals with a '.' separator whatever the device locale; ProductAdapter parses
	 * this output back into a Double.
	 */
	static DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

	public interface OnItemClickListener {
		void onItemClick(View view, int shop_id, GoodsInOrder goods);
	}

	/**
	 * Codes passed here: 31 cancel, 32 delete, 34 buy-again button, 35 comment button, 36 name
	 * text, and 37 phone, which puts the phone number where the order number goes.
	 */
	public interface OnRVClickListener {
		void onItemClick(View view, String order_no, int shop_id, int action);
	}

	/**
	 * Static so the static nested ProductAdapter can call it; whichever listener was set last on
	 * any SellerOrderAdapter serves all goods rows.
	 */
	static OnItemClickListener mOnItemClickListener; // 订单列表子项商品详情点击事件
	private OnRVClickListener mRVClickListener; // 订单列表点击事件

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public void setOnRVClickListener(OnRVClickListener listener) {
		this.mRVClickListener = listener;
	}

	public SellerOrderAdapter(Context context, List<SellerOrderList> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void setList(List<SellerOrderList> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public SellerOrderList getItem(int position) {
		return list.get(position);
	}

	/**
	 * Overrides RecyclerView.Adapter.getItemId with the position; this only takes effect when
	 * stable ids are enabled.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		int count = 0;
		final OrderViewHolderSeller holder = (OrderViewHolderSeller) viewholder;
		// INVISIBLE rather than GONE keeps the comment button's space, so the card layout doesn't
		// shift; it is reapplied on every bind.
		holder.btn_comment.setVisibility(View.INVISIBLE);
		final SellerOrderList orders = getItem(position);

		final String _status = orders.getStatus();
		holder.order_no.setText("订单编号: " + orders.getOrder_no());
		holder.order_create_date.setText("提交时间: " + orders.getSubmit_time());
		// The name text shows the receiver as the buyer, yet tapping it still sends action 36 with
		// the shop id.
		holder.name.setText("买家: " + orders.getReceiver());
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRVClickListener.onItemClick(v, orders.getOrder_no(),
						orders.getShop_id(), 36);
			}
		});
		// A non-numeric status makes Integer.valueOf throw; 0–3 map to labels, anything else to
		// "".
		holder.status.setText(getOrderStatus((Integer.valueOf(_status))));
		holder.receiver.setText("收货人: " + orders.getReceiver());
		holder.phone.setText("联系电话: " + orders.getPhone());
		holder.address.setText("收货地址: " + orders.getSend_address());
		holder.remark.setText("备注: " + orders.getRemark());
		holder.phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRVClickListener.onItemClick(v, orders.getPhone(),
						orders.getShop_id(), 37);
			}
		});
		// Totals are parsed from strings: sale money "20" plus freight "5.5" is 25.5, displayed by
		// df as "￥25.50".
		double totalprice = Double.parseDouble(orders.getSale_money())
				+ Double.parseDouble(orders.getFreight());
		holder.order_details.setText("共 " + count + " 件商品, 小计￥"
				+ orders.getSale_money() + ", 运费￥" + orders.getFreight()
				+ "  实付: ");
		holder.price.setText("￥" + df.format(totalprice));
		// Each of the four statuses sets both buttons, because a recycled holder carries the
		// previous row's visibility, and buy-again shows only while the order is submitted; other
		// statuses leave both buttons unchanged.
		if (_status.equals("0")) {// 已提交
			holder.btn_deleter.setText("取消订单");
			holder.btn_deleter.setVisibility(View.VISIBLE);
			holder.btn_buy_again.setVisibility(View.VISIBLE);
		} else if (_status.equals("1")) { // 已发货
			holder.btn_deleter.setText("");
			holder.btn_deleter.setVisibility(View.GONE);
			holder.btn_buy_again.setVisibility(View.INVISIBLE);
		} else if (_status.equals("2")) { // 交易成功
			holder.btn_deleter.setText("删除订单");
			holder.btn_deleter.setVisibility(View.VISIBLE);
			holder.btn_buy_again.setVisibility(View.INVISIBLE);
		} else if (_status.equals("3")) { // 交易取消
			holder.btn_deleter.setText("删除订单");
			holder.btn_deleter.setVisibility(View.VISIBLE);
			holder.btn_buy_again.setVisibility(View.INVISIBLE);
		}
		goodslist = new ArrayList<GoodsInOrder>();
		
		// The shop id goes with the product adapter so that goods-row clicks can report it.
		ProductAdapter productAdapter = new ProductAdapter(context,
				orders.getShop_id(), goodslist);
		holder.order_products.setAdapter(productAdapter);

		holder.btn_buy_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRVClickListener.onItemClick(v, orders.getOrder_no(),
						orders.getShop_id(), 34);
			}
		});

		holder.btn_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRVClickListener.onItemClick(v, orders.getOrder_no(),
						orders.getShop_id(), 35);
			}
		});
		// The status captured at bind time picks the action, 31 for "0" and 32 for "2" or "3"; for
		// "1" the button is gone and nothing is sent.
		holder.btn_deleter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_status.equals("0")) {// 已提交
					mRVClickListener.onItemClick(v, orders.getOrder_no(),
							orders.getShop_id(), 31);
				} else if (_status.equals("2") || _status.equals("3")) {
					mRVClickListener.onItemClick(v, orders.getOrder_no(),
							orders.getShop_id(), 32);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		// Inflates the seller card; parent supplies the layout params, while attachToRoot false
		// leaves attaching to RecyclerView.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.order_list_card_seller, parent, false);
		return new OrderViewHolderSeller(v);
	}

	/**
	 * Goods-row adapter for a card's nested list; being static, it reaches the outer df and
	 * listener but no outer instance.
	 */
	public static class ProductAdapter extends BaseAdapter {
		private Context context;
		private List<GoodsInOrder> list;
		int shop_id;
		protected static ImageLoader imageLoader = ImageLoader.getInstance();
		protected static DisplayImageOptions options;

		public ProductAdapter(Context context, int shop_id,
				List<GoodsInOrder> list) {
			super();
			this.context = context;
			this.shop_id = shop_id;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public GoodsInOrder getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup v) {
			ViewHolder holder;
			// First use inflates the row and caches its child views in a tagged holder; later
			// calls for a recycled row go straight to the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.order_item_item, null);
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.price_discount = (TextView) view
						.findViewById(R.id.price_discount);
				holder.price = (TextView) view.findViewById(R.id.price);
				// Strike-through is added to the paint's flags, so the original price appears
				// crossed out.
				holder.price.getPaint().setFlags(holder.price.getPaint().getFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				holder.quantity = (TextView) view.findViewById(R.id.quantity);
				// The holder is stored only here, so the strike-through flag above is applied once
				// per inflated row and stays through reuse.
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final GoodsInOrder goods = getItem(position);
			// The goods' thumbnail path is joined to a fixed host, and the image loads
			// asynchronously with the shared static options.
			imageLoader.displayImage("http://www.mallsite.example/"
					+ goods.getThumbnail_path(), holder.image, options);
			holder.name.setText(goods.getGoods_name());
			int goods_quantity = goods.getQuantity();
			// Line price is unit price × quantity, rounded by df then reparsed: 4.25 × 3 = 12.75 →
			// "￥12.75", but 5 × 2 loses its trailing zero and shows "￥10.0".
			Double totalprice = Double.valueOf(goods.getSale_price())
					* goods_quantity;
			totalprice = Double.valueOf(df.format(totalprice));
			Double total_price_discount = Double.valueOf(goods
					.getDiscount_price())
					* goods_quantity;
			// Locale.US keeps '.' as the separator so Double.valueOf can parse the text; e.g. 2.5
			// × 3 = 7.5 → "7.50" → "￥7.5".
			total_price_discount = Double.valueOf(String.format(Locale.US, "%.2f",
					total_price_discount));
			holder.price_discount.setText("￥" + total_price_discount);
			holder.price.setText("￥" + totalprice);
			holder.quantity.setText("购买数量：" + goods_quantity);

			// Binding the listener again on each call keeps the tapped goods in step with the
			// position shown.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemClick(v, shop_id, goods);
				}
			});
			return view;
		}

		static class ViewHolder {
			ImageView image;
			TextView name;
			TextView weight;
			TextView price_discount;
			TextView price;
			TextView quantity;
		}

	}

	/**
	 * Gives the label for statuses 0–3 and the empty string for any other value; every card's
	 * status text goes through it.
	 */
	static String getOrderStatus(int status) {
		String value = "";
		if (status == 0) {
			value = "已提交";
		} else if (status == 1) {
			value = "已发货";
		} else if (status == 2) {
			value = "交易成功";
		} else if (status == 3) {
			value = "交易取消";
		}
		return value;
	}

}
