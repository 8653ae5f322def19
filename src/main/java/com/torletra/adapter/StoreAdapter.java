/*
 * Fills a ListView with shop rows showing a photo, name, star rating, address and distance from a
 * reference location. Shops and ratings are held in two parallel lists read at the same position,
 * and setList replaces both, together with the location, before notifying. getView reuses rows
 * through a tag-held ViewHolder and computes the distance with the Baidu map utilities on every
 * bind.
 */
package com.torletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.R;
import com.torletra.entity.bean.AttentionShop;

import in.flashbulb.coloredratingbar.ColoredRatingBar;

import java.text.DecimalFormat;
import java.util.List;

public class StoreAdapter extends BaseAdapter {

	LatLng my_location_latlng;
	private Context context;
	private List<AttentionShop> list;
	/**
	 * Read at the same index as list, so it must be at least as long; a null entry skips the
	 * rating bar update for that row.
	 */
	private List<Integer> list_rating;
	DisplayImageOptions mOptions;
	ImageLoader mImageLoader;
	/**
	 * Whole metres, used below 1000 m or at exactly 1000 m; df gives two decimals for kilometres.
	 */
	DecimalFormat df_meter = new DecimalFormat("#");  
	DecimalFormat df = new DecimalFormat("#.00");  

	public StoreAdapter(Context context,List<AttentionShop> list, List<Integer> rating
			, ImageLoader imageLoader, DisplayImageOptions opt, LatLng latlng) {
		this.context = context;
		this.list = list;
		list_rating = rating;
		mImageLoader = imageLoader;
		mOptions = opt;
		my_location_latlng = latlng;
	}
	public void setList(List<AttentionShop> data, List<Integer> rating,LatLng latlng){
		list = data;
		list_rating = rating;
		my_location_latlng = latlng;
		notifyDataSetChanged();
	}
	/**
	 * Empties the shop and rating lists in place, so whoever shares these list objects sees them
	 * empty too; no notify call is made.
	 */
	public void clear(){
		list.clear();
		list_rating.clear();
	}
	public int getCount() {
		return list.size();
	}

	public AttentionShop getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final AttentionShop shop = (AttentionShop) this.getItem(position);
		// A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
		// reads the holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.store_favorite_recommand_item,
					null);
			holder.image = (ImageView) convertView.findViewById(R.id.store_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.ratingbar2 = (ColoredRatingBar) convertView
					.findViewById(R.id.ratingbar2);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(shop.getShop_name());
		mImageLoader.displayImage("http://www.shop.example/"+shop.getShop_photo(),holder.image,mOptions);
		// set rating score
		if (list_rating.get(position) != null) {
			holder.ratingbar2.setNumStars(5);
			holder.ratingbar2.setRating(list_rating.get(position));
		}
		holder.address.setText(shop.getShop_address());
		
		//calculate the distance between this shop and current location
		double xzb = Double.parseDouble(shop.getXzb());
		double yzb = Double.parseDouble(shop.getYzb());
		LatLng shopLatLng = new LatLng(yzb, xzb);
		double my_distance = DistanceUtil.getDistance(shopLatLng, my_location_latlng);
		String str_distance;
		// Over 1000 m the distance is shown in kilometres with two decimals, otherwise in whole
		// metres: 1534.6 m shows "1.53千米" and 850.4 m shows "850米".
		if(my_distance>1000.0){
			str_distance = String.valueOf(df.format(my_distance/1000.0))+"千米";
		}else{
			str_distance = String.valueOf(df_meter.format(my_distance))+"米";
		}
		
		holder.distance.setText(str_distance);

		return convertView;
	}

	/**
	 * Caches the row's view lookups so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		ImageView image;
		TextView name;
		ColoredRatingBar ratingbar2;
		TextView address;
		TextView distance;
	}
}
