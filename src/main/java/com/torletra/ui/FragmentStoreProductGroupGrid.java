/*
 * Shows a grid of product cards, each with name, weight, discounted price, struck-through original
 * price and monthly sales, and opens the store details screen when a cell is tapped. onCreate
 * builds the product list before onCreateView hands it to MyAdapter, so the adapter finds its data
 * ready. The remaining helpers show credits in a toast or read text assets.
 */
package com.torletra.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.R;
import com.torletra.entity.Product;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FragmentStoreProductGroupGrid extends Fragment implements
		AdapterView.OnItemClickListener {

	public static final String STORE_TYPE = "FragmentStoreProductGroupGrid";

	public static final String TAG = FragmentStoreProductGroupGrid.class
			.getSimpleName();
	private int m_type;

	private List<Product> products = null;
	private List<String> shares = null;

	/**
	 * This package-private constructor sets m_type. When the system recreates the fragment it
	 * calls the public no-argument constructor, so m_type then stays 0.
	 */
	FragmentStoreProductGroupGrid(int type) {
		this.m_type = type;
		Log.v(TAG, "===============selected " + m_type);
	}

	public FragmentStoreProductGroupGrid() {
	}

	/**
	 * Adds one Product object nine times, so all nine cells show the same values, and any change
	 * to that object shows in every cell.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		products = new ArrayList<Product>();
		Product product = new Product();
		product.setName("奥利奥");
		product.setWeight("100g");
		product.setDiscountPrice("\uffe57.00");
		product.setPrice("\uffe513.00");
		product.setMonthlySales(20);
		products.add(product);
		products.add(product);
		products.add(product);
		products.add(product);
		products.add(product);
		products.add(product);
		products.add(product);
		products.add(product);
		products.add(product);

		shares = new ArrayList<String>();
		shares.add("使用新浪微博分享");
		shares.add("使用短信分享");
		shares.add("取消");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing container with attachToRoot false takes layout params from the parent without
		// attaching the view; the fragment manager attaches it later.
		View view = inflater.inflate(R.layout.store_product_group_grid,
				container, false);
		GridView listView = (GridView) view.findViewById(R.id.products_grid);
		// The adapter keeps the products list object itself, so later changes to products appear
		// once the data set is notified.
		listView.setAdapter(new MyAdapter(getActivity(), products));
		listView.setOnItemClickListener(this);
		return view;
	}

	public class MyAdapter extends BaseAdapter {
		private List<Product> list;
		private Context context;

		public MyAdapter(Context context, List<Product> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Product getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a cell only when no recycled view is offered, then rebinds all five fields for
		 * this position so a reused cell shows current data.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater mInflater = LayoutInflater.from(context);
				view = mInflater.inflate(
						R.layout.store_product_group_grid_item, null);
			}
			Product product = list.get(position);
			TextView name = (TextView) view.findViewById(R.id.product_name);
			TextView product_weight = (TextView) view
					.findViewById(R.id.product_weight);
			TextView price_discount = (TextView) view
					.findViewById(R.id.price_discount);
			TextView price = (TextView) view.findViewById(R.id.price);
			// OR-ing in the strike-through bit keeps the paint's other flags, and repeating it on
			// a recycled cell changes nothing.
			price.getPaint().setFlags(
					price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			TextView monthly_sales = (TextView) view
					.findViewById(R.id.monthly_sales);
			name.setText(product.getName());
			product_weight.setText(product.getWeight());
			price_discount.setText(product.getDiscountPrice());
			price.setText(product.getPrice());
			// The sales count is appended to the label, so a value of 20 shows the label followed
			// by 20.
			monthly_sales.setText("月销量：" + product.getMonthlySales());
			return view;
		}

	}

	/**
	 * Swaps show_fragment to a fresh details fragment and pushes the change onto the back stack,
	 * so back returns to this grid.
	 */
	private void openStorebyID(int id) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		FragmentStoreDetails details = new FragmentStoreDetails();
		ft.replace(R.id.show_fragment, details);
		ft.addToBackStack("FragmentStoreDetails");
		ft.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every cell tap opens the details screen.
		openStorebyID(position);

	}

	/**
	 * Builds credit lines joined by newlines and shows them in one long toast.
	 */
	public void about() {
		StringBuffer sb = new StringBuffer();
		sb.append("制作者：张三，李四，王五，赵六").append("\n").append("制作时间：2013年5月")
				.append("\n").append("希望大家喜欢！").append("\n")
				.append("www.demo.example提供测试");
		Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_LONG).show();
	}

	public void showDialog() {

	}

	public void Opinion() {

	}

	/**
	 * Returns the asset at content/<poi> as one string with line breaks removed and both ends
	 * trimmed. A missing asset raises IOException to the caller.
	 */
	public String loadHtml(String poi) throws IOException {
		String res = "";
		AssetManager assetMgr = getActivity().getAssets();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				assetMgr.open("content/" + poi)));
		StringBuilder sb = new StringBuilder();
		String line = "";
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		br.close();
		res = sb.toString().trim();
		return res;
	}

	public void moreFree() {

	}

	public void share() {

	}

}
