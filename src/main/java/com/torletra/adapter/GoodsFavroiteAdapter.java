/*
 * Lists favorited goods in a ListView with a thumbnail, name, spec, brand, origin, a
 * struck-through original price and a computed discounted price. getView inflates a row only when
 * no recycled view is passed in, caches the row's child views in a ViewHolder tag, and rebinds
 * every field on each call. setList replaces the list and notifies the view itself. Both prices
 * are rounded to two decimals before they are displayed.
 */
package com.torletra.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.R;
import com.torletra.entity.bean.GoodsFavorite;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class GoodsFavroiteAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsFavorite> list;
	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	/**
	 * Locale.US fixes the dot as the decimal separator, so the formatted text parses back through
	 * Double.valueOf in any device locale.
	 */
	DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
	public GoodsFavroiteAdapter(Context context, List<GoodsFavorite> list, ImageLoader imageLoader, DisplayImageOptions options) {
		super();
		this.context = context;
		this.list = list;
		this.mImageLoader = imageLoader;
		this.mOptions = options;
	}
	
	/**
	 * Notifies right after the swap, so the ListView redraws with the new list without a separate
	 * call.
	 */
	public void setList(List<GoodsFavorite> data) {
		this.list = data;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GoodsFavorite getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsFavorite goods = getItem(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			
			convertView = LayoutInflater.from(context).inflate(R.layout.favorite_goods_list_item, null);
			
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.spec = (TextView) convertView.findViewById(R.id.goods_spec);
			holder.brand = (TextView) convertView.findViewById(R.id.goods_brand);
			holder.locality = (TextView) convertView.findViewById(R.id.goods_locality);
			holder.price_discount = (TextView) convertView.findViewById(R.id.price_discount);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			// The strike-through is added once, when the row is created; the flag stays on the
			// recycled TextView's paint, so later binds need not reapply it.
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, recycled views included, so a reused ImageView is retargeted to the
		// current item's thumbnail.
		mImageLoader.displayImage("http://www.mall.example/" + goods.getThumbnail_path(), holder.image, mOptions);
		
		
		double price_original = Double.valueOf(goods.getSale_price());
		// Rounds the sale price to two decimals by formatting it and parsing the text back. For
		// example, 19.9 becomes "19.90" and then 19.9 again.
		price_original = Double.valueOf(df.format(price_original));
		// The discount acts as a multiplier on the rounded price. For example, 0.8 × 19.9 gives
		// roughly 15.92 plus floating error, which the %.2f round trip on the next line trims to
		// 15.92.
		double price_real = Double.valueOf(goods.getDiscount()) * price_original;
		price_real = Double.valueOf(String.format(Locale.US, "%.2f", price_real));
		
		holder.name.setText(goods.getGoods_name());
		holder.spec.setText(goods.getGoods_spec());
		holder.brand.setText("品牌:" + " " + goods.getGoods_brand());
		holder.locality.setText("产地:" + " " + goods.getGoods_locality());
		// The doubles are concatenated directly, so trailing zeros vanish: a price of 19.90 shows
		// as ￥19.9.
		holder.price_discount.setText("￥" + price_real);
		holder.price.setText("￥" + price_original);
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView spec;
		TextView brand;
		TextView price_discount;
		TextView price;
		TextView locality;
	}

}
