/*
 * Binds a list of orders into deliver_list_card views. Each card shows the order number, submit
 * time, shop, status label, receiver, phone, address, remark, item count and total paid. Each card
 * also nests a ProductAdapter listing that order's goods. Clicks on the shop name, phone, accept
 * and decline controls go to OnRVClickListener with action codes 36, 37, 38 and 39. The phone
 * click passes the phone number and the others pass the order number, each with the shop id.
 * Clicks on nested goods rows go to the static OnItemClickListener shared by every instance.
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
import com.torletra.adapter.viewholder.DeliverViewHolder;
import com.torletra.entity.bean.GoodsInOrder;
import com.torletra.entity.bean.OrderList;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DeliverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<OrderList> list;
	private OnRVClickListener mRVClickListener;
	private Context context;
	/**
	 * Static and package-visible, so the static nested ProductAdapter can call it. The last value
	 * set on any instance wins.
	 */
	static OnItemClickListener mOnItemClickListener;
	/**
	 * Overwritten on every bind, so it holds the goods of the most recently bound order.
	 */
	private List<GoodsInOrder> goodslist;

	/**
	 * Example: 36.5 formats as "36.50", and 0.5 as ".50".
	 */
	static DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * 利用接口回调来实现item的点击事件
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position, GoodsInOrder goods);
	}

	public interface OnRVClickListener {
		void onItemClick(View view, String value, int shop_id, int action);
	}

	public void setOnItemClickListener(
			OnItemClickListener listener
	) {
		this.mOnItemClickListener = listener;
	}

	public void setOnRVClickListener(
			OnRVClickListener listener
	) {
		this.mRVClickListener = listener;
	}

	public DeliverAdapter(Context context, List<OrderList> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<OrderList> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public OrderList getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
		final DeliverViewHolder holder = (DeliverViewHolder) viewholder;

		final OrderList orders = getItem(position);
		// Counts units, not distinct goods: quantities 1 and 3 give 4.
		int count = 0;
		for (GoodsInOrder goods : orders.getGoods())
			count += goods.getQuantity();

		String _status = orders.getStatus();

		holder.order_no.setText("订单编号: " + orders.getOrder_no());
		holder.order_create_date.setText("提交时间: "+orders.getSubmit_time());
		holder.name.setText(orders.getShop_name());
		holder.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRVClickListener.onItemClick(v, orders.getOrder_no(),  orders.getShop_id(), 36);
			}
		});
		// The status string is parsed as an int; non-numeric text throws, and codes outside 0 to 3
		// show an empty label.
		holder.status.setText(getOrderStatus(Integer.valueOf(_status)));
		holder.receiver.setText("收货人: " + orders.getReceiver());
		holder.phone.setText("联系电话: " + orders.getPhone());
		holder.address.setText("收货地址: " + orders.getSend_address());
		holder.remark.setText("备注: " + orders.getRemark());
		holder.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRVClickListener.onItemClick(v, orders.getPhone(),  orders.getShop_id(), 37);
			}
		});
		// The total adds subtotal and freight, so "30.5" and "6" give 36.5, shown as "36.50". The
		// subtotal and freight text appear unformatted.
		double total_price = Double.parseDouble(orders.getSale_money())+Double.parseDouble(orders.getFreight());
		holder.order_details.setText("共 " + count + " 件商品, 小计￥" + orders.getSale_money() + ", 运费￥" + orders.getFreight() + "  " +
				"实付: "
		);
		holder.price.setText("￥" + df.format(total_price));

		goodslist = orders.getGoods();
		// A fresh nested adapter is made on each bind, so a recycled card shows the goods of its
		// new order.
		ProductAdapter productAdapter =  new ProductAdapter(context,orders.getShop_id(),goodslist);
		holder.order_products.setAdapter(productAdapter);

		// Accept and decline send the same order number and shop id; only the codes 38 and 39 tell
		// them apart.
		holder.btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRVClickListener.onItemClick(v, orders.getOrder_no(), orders.getShop_id(), 38);
			}
		});
		holder.btn_decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRVClickListener.onItemClick(v, orders.getOrder_no(), orders.getShop_id(), 39);
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.deliver_list_card, parent, false);
		return new DeliverViewHolder(v);
	}



	/**
	 * Same mapping as the label table used in CouponAdapter: codes 0 to 3, else empty.
	 */
	static String getOrderStatus(int status) {
		String value = "";
		if (status == 0)
			value = "已提交";
		else if (status == 1)
			value = "已发货";
		else if (status == 2)
			value = "交易成功";
		else if (status == 3)
			value = "交易取消";

		return value;
	}

	/**
	 * Static, so it holds no reference to the outer adapter; it reaches only the outer static
	 * listener.
	 */
	public static class ProductAdapter extends BaseAdapter {

		protected static ImageLoader imageLoader;
		protected static DisplayImageOptions options;
		static {
			// Every instance shares the ImageLoader singleton.
			imageLoader = ImageLoader.getInstance();

		}

		private Context context;
		private List<GoodsInOrder> list;

		static class ViewHolder {
			ImageView image;
			TextView name;
			TextView price_discount;
			TextView price;
			TextView weight;

			TextView quantity;
		}

		/**
		 * Passed back on item clicks in place of a row position.
		 */
		int shop_id;

		public ProductAdapter(Context context, int shop_id, List<GoodsInOrder> list) {

			this.context = context;
			this.shop_id = shop_id;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public GoodsInOrder getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflates and looks up the views once per new row and caches them in the tag;
			// recycled rows reuse the holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.order_item_item, null);

				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.price_discount = (TextView) convertView.findViewById(R.id.price_discount);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				// The strike-through is added only on inflation and remains on recycled rows
				// because it sits on the view's paint.
				holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final GoodsInOrder goods = getItem(position);

			imageLoader.displayImage("http://www.shop.example/" + goods.getThumbnail_path(), holder.image, options);
			holder.name.setText(goods.getGoods_name());

			int goods_quantity = goods.getQuantity();
			// The line total is unit price times quantity, rounded to two decimals and reparsed.
			// Printing the double drops trailing zeros, so 10 × 3 shows "￥30.0".
			double price = Double.valueOf(goods.getSale_price()) * goods_quantity;
			price = Double.valueOf(String.format(Locale.US, "%.2f", price));

			double price_discount = Double.valueOf(goods.getDiscount_price()) * goods_quantity;
			price_discount = Double.valueOf(String.format(Locale.US, "%.2f", price_discount));

			holder.price_discount.setText("￥"+price_discount);
			holder.price.setText("￥" + price);
			holder.quantity.setText("购买数量：" + goods_quantity);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the adapter's shop id in the int slot of onItemClick, together with
					// the clicked goods.
					mOnItemClickListener.onItemClick(v, shop_id, goods);
				}
			});

			return convertView;
		}

	}
}
