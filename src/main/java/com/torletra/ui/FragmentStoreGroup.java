/*
 * Shows a pull-to-refresh list of store categories and, on refresh, replaces it with shop names
 * fetched from the server. AndroidAnnotations drives setup: init fills the names list after
 * injection, initView binds that same list to MyAdapter and wires the refresh listener, and the
 * generated subclass runs loadTest on a background thread and getResult on the UI thread. Because
 * the adapter holds the names list object itself rather than a copy, clearing or filling one
 * changes the other. Taps on the first five rows dispatch to per-row actions, the first of which
 * opens the store details screen.
 */
package com.torletra.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.R;
import com.torletra.entity.PostShopListByPage;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.ShopListRequest;
import com.torletra.entity.bean.ShopNew;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.refresh_view.PullToRefreshView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientException;

@EFragment(R.layout.store_group)
public class FragmentStoreGroup extends Fragment implements
		AdapterView.OnItemClickListener {

	public static final String STORE_TYPE = "FragmentStoreGroup";

	public static final String TAG = FragmentStoreGroup.class.getSimpleName();
	private int m_type;

	@ViewById(R.id.list_view)
	ListView listView;
	@RestService
	MyRestClient myRestClient;
	/**
	 * Holds the category labels from init and later the fetched shop names; MyAdapter keeps this
	 * same list object as its backing data.
	 */
	private List<String> names = null;
	private List<String> shares = null;
	private MyAdapter adapter;
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Delay in milliseconds between a pull gesture and the reload, so 2000 is two seconds.
	 */
	public static final int REFRESH_DELAY = 2000;

	/**
	 * Goes through the activity's back handling, which also pops any fragment transaction pushed
	 * onto the back stack.
	 */
	@Click(R.id.back_btn)
	void back() {
		getActivity().onBackPressed();
	}

	public void setType(int type) {
		this.m_type = type;
		Log.v(TAG, "===============selected " + m_type);
	}

	/**
	 * Runs once the rest client is injected and before any views exist, so both lists are ready
	 * when initView builds the adapter, and the request factory is swapped before loadTest first
	 * uses the template.
	 */
	@AfterInject
	protected void init() {
		// 使用 org.apache.http.client
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());

		// Eleven category labels fill the list until the first successful refresh replaces them.
		names = new ArrayList<String>();
		names.add("便利店");
		names.add("鲜花店");
		names.add("餐饮店");
		names.add("文具店");
		names.add("母婴店");
		names.add("蛋糕店");
		names.add("生鲜店");
		names.add("干洗店");
		names.add("五金电器");
		names.add("数码维修");
		names.add("其它");

		shares = new ArrayList<String>();
		shares.add("使用新浪微博分享");
		shares.add("使用短信分享");
		shares.add("取消");

	}

	@AfterViews
	protected void initView() {

		adapter = new MyAdapter(getActivity(), names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 下拉刷新
		mPullToRefreshView = (PullToRefreshView) getActivity().findViewById(
				R.id.pull_to_refresh);
		// findViewById searches the activity's hierarchy, so the layout must already be attached
		// when AfterViews fires. The indicator is cleared right after loadTest queues its
		// background work, so it hides after REFRESH_DELAY rather than when the request ends.
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadTest();
						mPullToRefreshView.setRefreshing(false);
					}
				}, REFRESH_DELAY);
			}
		});
	}

	/**
	 * The generated subclass runs this on a background thread, so the network call does not block
	 * the UI. It asks for page 1 with 15 shops, order_by "0" and shop_type "001". A
	 * RestClientException is logged and the current rows are left unchanged. Only a response with
	 * code 1 is used, and it is cast to PostShopListByPage to reach the shops.
	 */
	@Background
	void loadTest() {
		ShopListRequest jsonParam = new ShopListRequest();
		jsonParam.setPage(1);
		jsonParam.setCount(15);
		jsonParam.setOrder_by("0");
		jsonParam.setShop_type("001");
		ResponseBean para;
		try {
			para = myRestClient.getShopListByPage(jsonParam);
		} catch (RestClientException e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			return;
		}
		if (para.getCode() == 1) {
			// 返回的是 ResponseBean，需强制转换
			List<ShopNew> shoplist = ((PostShopListByPage) para).getShops();
			if (!shoplist.isEmpty()) {
				System.out.println("shopname:" + shoplist.get(0).getShop_name());
			}
			// Handing off to getResult moves the list change onto the UI thread, where adapter
			// data must be changed.
			getResult(shoplist);
		}
	}

	/**
	 * Because the adapter's list and names are one object, clear empties names and the loop
	 * refills it. appendList then finds every entry already present, so it only calls
	 * notifyDataSetChanged. With 15 shops returned, the list shows exactly those 15 names.
	 */
	@UiThread
	public void getResult(List<ShopNew> shoplist) {
		adapter.clear();
		for (int i = 0; i < shoplist.size(); i++) {
			names.add(shoplist.get(i).getShop_name());
		}
		adapter.appendList(names);
	}

	/**
	 * Stores the caller's list object directly, so the fragment's names list and this adapter
	 * always hold the same rows.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<String> list;
		private Context context;

		public MyAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		// 清除数据
		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		// 增加数据
		public void appendList(List<String> list) {
			// Adds only when some incoming entry is missing. With [A, B] held, [B] is skipped,
			// while [B, C] appends both and leaves B twice. Views are refreshed in every case.
			if (list != null && !this.list.containsAll(list)) {
				if (list.size() > 0) {
					this.list.addAll(list);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, so ids shift whenever the rows change.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and its label is reset on each call, so it never keeps a
			// name from an earlier position.
			View view = convertView;
			if (view == null) {
				LayoutInflater mInflater = LayoutInflater.from(context);
				view = mInflater.inflate(R.layout.store_group_item, null);
				String name = list.get(position);
				TextView tt_name = (TextView) view.findViewById(R.id.name);
				tt_name.setText(name);

			} else {
				String name = list.get(position);
				TextView tt_name = (TextView) view.findViewById(R.id.name);
				tt_name.setText(name);
			}
			return view;
		}

	}

	/**
	 * Replaces the content of show_fragment with a new details fragment and records the change on
	 * the back stack, so the back button returns to this list.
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
		// Only rows 0 to 4 below the list's header act. Row 0 opens the details fragment and then
		// calls showDialog.
		switch (position - listView.getHeaderViewsCount()) {
		case 0:

			openStorebyID(0);
			showDialog();
			break;
		case 1:
			Opinion();
			break;
		case 2:
			share();
			break;
		case 3:
			about();
			break;
		case 4:
			moreFree();
			break;

		default:
			break;
		}

	}

	/**
	 * Joins credit lines with newlines and shows them in one long toast.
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
	 * Reads content/<poi> from the app assets line by line, so line breaks are dropped and outer
	 * whitespace is trimmed. A missing asset makes open throw IOException, which reaches the
	 * caller.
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
