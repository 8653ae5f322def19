/*
 * Shows a list of Cupon items in cupon_list_card views. Each card's use button forwards the
 * coupon's shop name and shop id to the OnRVClickListener with action code 35. The rest of the
 * card is not bound here.
 */
package com.torletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torletra.R;
import com.torletra.adapter.viewholder.CouponViewHolder;
import com.torletra.entity.bean.Cupon;
import com.torletra.entity.bean.GoodsInOrder;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Cupon> list;

	private OnRVClickListener mRVClickListener;
	private Context context;
	/**
	 * Static, so the last listener set on any instance replaces it for all instances.
	 */
	private static OnItemClickListener mOnItemClickListener;
	private List<GoodsInOrder> goodslist;

	/**
	 * Pattern "#.00" gives two decimals and drops a leading zero: 0.5 formats as ".50".
	 */
	static DecimalFormat df = new DecimalFormat("#.00");

	/**
	 * 利用接口回调来实现item的点击事件
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position, GoodsInOrder goods);
	}

	public interface OnRVClickListener {
		/**
		 * action tells the receiver which control was clicked; this adapter sends 35.
		 */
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

	public CouponAdapter(Context context, List<Cupon> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<Cupon> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Cupon getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// RecyclerView sizes the list from this; getCount, getItem and getItemId are plain
		// accessors over the same list.
		return list.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
		final CouponViewHolder holder = (CouponViewHolder) viewholder;

		final Cupon orders = getItem(position);
		holder.btn_use.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs setOnRVClickListener to have run first, or the click throws
				// NullPointerException.
				mRVClickListener.onItemClick(v, orders.getShop_name(), orders.getShop_id(), 35);
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.cupon_list_card, parent, false);
		return new CouponViewHolder(v);
	}



	/**
	 * Maps status codes 0 to 3 to a label; any other code gives an empty string.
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

}
