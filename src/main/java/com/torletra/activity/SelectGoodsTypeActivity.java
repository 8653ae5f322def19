/*
 * Lets the user pick a goods category for the shop whose id arrives as the SHOP_ID extra, and
 * returns the choice to the caller as an activity result. Top-level types are fetched in the
 * background and shown as groups of an expandable list. Tapping a group's expand area fetches that
 * group's subtypes and expands it; tapping a group's title or a subtype ends the screen with
 * RESULT_OK. product_category and product_category_child are shared by reference between the
 * activity and EPAdapter. The child list is kept index-parallel to the groups, so entry i holds
 * the subtypes of group i.
 */
package com.torletra.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.Log;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.PostShopGoodsTypeChild;
import com.torletra.entity.PostShopGoodsTypeParent;
import com.torletra.entity.bean.ShopGoodsType;
import com.torletra.entity.bean.ShopId;
import com.torletra.entity.bean.ShopParentId;
import com.torletra.http.MyRestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientException;

@EActivity(R.layout.select_goods_type)
public class SelectGoodsTypeActivity extends BaseActivity {
	private static final String TAG = SelectGoodsTypeActivity.class
			.getSimpleName();

	@ViewById(R.id.list_view)
	ExpandableListView list_view;

	EPAdapter adapter;

	@Pref
	MyPrefs_ myPrefs;

	@RestService
	MyRestClient myRestClient;

	String token = "";
	private int shop_id;
	private boolean isRefresh = false;
	private List<ShopGoodsType> product_category = null;
	private List<List<ShopGoodsType>> product_category_child = null;
	private int child_groupId = -1;
	private int child_childId = -1;
	// goodstypeparent最外层分类
	List<ShopGoodsType> goodstypeparent;
	// goodstypechild内层分类
	List<ShopGoodsType> goodstypechild;

	@AfterInject
	protected void init() {
		// A missing extra gives shop id 0, which is still sent to the server.
		shop_id = getIntent().getIntExtra("SHOP_ID", 0);
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		// Both lists are created before initView because the adapter is handed these same
		// instances, and later updates change them in place rather than replacing them.
		product_category = new ArrayList<ShopGoodsType>();
		product_category_child = new ArrayList<List<ShopGoodsType>>();

	}

	@AfterViews
	protected void initView() {
		adapter = new EPAdapter(SelectGoodsTypeActivity.this, product_category,
				product_category_child);
		list_view.setAdapter(adapter);
		list_view.setGroupIndicator(null);
		// Returning true consumes group-row clicks, so the list never expands or collapses by
		// itself. Expansion is driven only by the listeners set in getGroupView.
		list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
			
		});
		list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Records the last tapped child's position; the selection itself is returned by
				// openGoodsList.
				child_groupId = groupPosition;
				child_childId = childPosition;
				openGoodsList(groupPosition, childPosition, true);	
				return true;
			}
		});
		getGroupTypes(shop_id);
	}
	
	@UiThread
	void updateGroupUI(List<ShopGoodsType> group)
	{
		product_category.addAll(group);
		adapter.notifyDataSetChanged();
	}
	
	@UiThread
	void collapseGroup(int groupPos)
	{
		list_view.collapseGroup(groupPos);
	}
	
	@UiThread
	void updateChildUI(int groupPos, List<ShopGoodsType> child)
	{
		// Refills the existing inner list instead of replacing it, so the adapter's reference
		// stays valid. This needs getGroupTypes to have added a list at groupPos first, or get
		// throws. Old subtypes are dropped, so repeated expands do not duplicate rows.
		product_category_child.get(groupPos).clear();
		product_category_child.get(groupPos).addAll(child);
		adapter.notifyDataSetChanged();
		// Expands with animation only after the data is in place, so the group opens showing its
		// new children.
		list_view.expandGroup(groupPos, true);
		
	}

	@UiThread
	public void loadShopData() {
		// Acts once per flag set by getShopGoodsTypes; further calls do nothing until the flag is
		// set again.
		if (isRefresh) {
			isRefresh = false;
			adapter.setList(product_category, product_category_child);
		}
	}
	
	/**
	 * Builds the result for a tap. For a child, GOODS_TYPE joins the parent and child type ids
	 * with a comma, e.g. parent 3 and child 17 give "3,17". For a group it is just the group id,
	 * e.g. "3", and childPosition is ignored. GOODS_TYPE_ID and GOODS_TYPE_NAME always describe
	 * the tapped item itself.
	 */
	void openGoodsList(int groupPosition, int childPosition, boolean isChild)
	{
		String goods_type = "";
		ShopGoodsType item = null;
		if(isChild)
		{
			item = product_category_child.get(groupPosition).get(childPosition);
			goods_type = product_category.get(groupPosition).getGoods_type_id()
					+ "," + item.getGoods_type_id();
		}else
		{
			item = product_category.get(groupPosition);
			goods_type = item.getGoods_type_id()+"";
		}
		Intent intent = new Intent();
		intent.putExtra("GOODS_TYPE_ID", item.getGoods_type_id());
		intent.putExtra("GOODS_TYPE_NAME", item.getGoods_type_name());
		intent.putExtra("GOODS_TYPE", goods_type);
		
		// The result is set before the screen closes so that the caller receives it.
		setResult(RESULT_OK, intent);
		
		super.onBackPressed();
	}

	@Click(R.id.btn_left)
	void back() {
		onBackPressed();
	}

	/**
	 * Fetches top-level types for the shop. A RestClientException or a code other than 1 leaves
	 * the list empty and shows the user nothing.
	 */
	@Background
	void getGroupTypes(int shopid) {
		ShopId param = new ShopId();
		param.setShop_id(shopid);
		PostShopGoodsTypeParent bean = null;
		try {
			bean = myRestClient.getShopGoodsTypeParent(param);
		} catch (RestClientException e) {
			return;
		}
		if (bean != null && bean.getCode() == 1) {
			List<ShopGoodsType> groups = bean.getShop_goods_type_parent();
			// One inner list is rebuilt per group before the groups reach the UI, so
			// getChildrenCount has an entry for every group position the adapter can ask about.
			product_category_child.clear();
			for(int i=0; i<groups.size(); i++)
			{
				product_category_child.add(new ArrayList<ShopGoodsType>());
			}
			updateGroupUI(groups);
		}
	}
	
	@Background
	void getChildData(int index)
	{
		ShopParentId param = new ShopParentId();
		// Uses the group's own shop id, with its type id as parent, so the request follows the row
		// rather than the intent's shop id.
		param.setShop_id(product_category.get(index).getShop_id());
		param.setParent_id(product_category.get(index).getGoods_type_id());
		PostShopGoodsTypeChild child = null;
		try {
			child = myRestClient.getShopGoodsTypeChild(param);
		} catch (RestClientException e) {
			return;
		}
		if (child != null && child.getCode() == 1) {
			List<ShopGoodsType> childs = child.getShop_goods_type_child();
			// A failed request or a code other than 1 leaves the group's previous children and
			// expansion state untouched.
			updateChildUI(index, childs);
		}
	}
	
	

	/**
	 * Loads the parents and then their subtypes on the same background thread, one request per
	 * parent in sequence. A failed request is logged and skipped rather than stopping the loop.
	 * Parents are appended to product_category; the flag and loadShopData then hand the lists to
	 * the adapter again.
	 */
	@Background
	void getShopGoodsTypes(int id) {
		ShopId shopid = new ShopId();
		ShopParentId shopparentid = new ShopParentId();
		shopid.setShop_id(id);
		shopparentid.setShop_id(id);
		PostShopGoodsTypeParent bean = null;
		try {
			bean = myRestClient.getShopGoodsTypeParent(shopid);
		} catch (RestClientException e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
		}
		if (bean != null && bean.getCode() == 1) {
			goodstypeparent = bean.getShop_goods_type_parent();
			if (goodstypeparent != null) {
				for (int i = 0; i < goodstypeparent.size(); i++) {
					product_category.add(goodstypeparent.get(i));
					int parent_id = goodstypeparent.get(i).getGoods_type_id();
					shopparentid.setParent_id(parent_id);
					PostShopGoodsTypeChild child = null;
					try {
						child = myRestClient.getShopGoodsTypeChild(shopparentid);
					} catch (RestClientException e) {
						Log.d(TAG, String.valueOf(e.getMessage()));
					}
					if (child != null && child.getCode() == 1) {
						goodstypechild = child.getShop_goods_type_child();
						List<Map<String, ShopGoodsType>> item_child = new ArrayList<Map<String, ShopGoodsType>>();
						if (goodstypechild != null) {
							for (int j = 0; j < goodstypechild.size(); j++) {
								Map<String, ShopGoodsType> map = new HashMap<String, ShopGoodsType>();
								map.put(goodstypeparent.get(i)
										.getGoods_type_name(),
										goodstypechild.get(j));
								item_child.add(map);
							}
						}
					}
				}
			}
		}
		isRefresh = true;
		loadShopData();

	}

	/**
	 * Reads the activity's two lists directly, so every count and item it reports reflects their
	 * current contents. Callers must notify it after changing them, as the UiThread methods do.
	 */
	public class EPAdapter extends BaseExpandableListAdapter {

		private List<ShopGoodsType> product_category = null;
		private List<List<ShopGoodsType>> product_category_child = null;
		private Context context;

		
		public EPAdapter(Context context,
				List<ShopGoodsType> product_category,
				List<List<ShopGoodsType>> product_category_child) {
			this.context = context;
			this.product_category = product_category;
			this.product_category_child = product_category_child;
		}

		/**
		 * Swaps the lists the adapter reads and redraws. Passing the activity's own lists keeps
		 * the two views of the data in step.
		 */
		public void setList(List<ShopGoodsType> list,
				List<List<ShopGoodsType>> list_child) {
			this.product_category = list;
			this.product_category_child = list_child;
			this.notifyDataSetChanged();
		}

		/**
		 * Empties the lists it holds; when these are the activity's shared lists, the activity's
		 * data is cleared too.
		 */
		public void clear() {
			product_category.clear();
			product_category_child.clear();
			this.notifyDataSetChanged();
		}

		public int getGroupCount() {
			return product_category.size();
		}

		/**
		 * Throws if groupPosition has no inner list, which is why the inner lists are kept
		 * index-parallel to the groups.
		 */
		public int getChildrenCount(int groupPosition) {
			return product_category_child.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return product_category.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return product_category_child.get(groupPosition).get(childPosition);
		}

		/**
		 * Ids are the positions themselves, so they stay stable only while the lists are not
		 * reordered.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return true;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			LinearLayout view = (LinearLayout) LinearLayout.inflate(context,
					R.layout.store_product_search_group, null);
			TextView group_text = (TextView) view.findViewById(R.id.group_text);
			ImageView group_state = (ImageView) view
					.findViewById(R.id.group_image);
			RelativeLayout expand_group = (RelativeLayout) view.findViewById(R.id.expand_group);
			group_text.setText(product_category.get(groupPosition)
					.getGoods_type_name());
			// Tapping the title selects the whole group as the result.
			group_text.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {					
					openGoodsList(groupPosition, 0, false);
				}
			});
			// The expand area toggles. When the group is expanded it only collapses; when
			// collapsed it fetches the subtypes again, and updateChildUI expands the group once
			// they arrive. Each expand therefore makes a new request.
			if (isExpanded) {
				group_state.setImageResource(R.drawable.list_arrow_up);
				expand_group.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						collapseGroup(groupPosition);
					}
				});
				
			} else {
				group_state.setImageResource(R.drawable.list_arrow_down);
				expand_group.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getChildData(groupPosition);
					}
				});
			}
			return view;
		}

		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// The child layout's root is itself a TextView, so the inflated view serves directly
			// as the label.
			TextView view = (TextView) RelativeLayout.inflate(context,
					R.layout.store_product_search_child, null);
			TextView group_text = view;
			final ShopGoodsType item = product_category_child.get(groupPosition)
					.get(childPosition);
			group_text.setText(item.getGoods_type_name());
			return view;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Builds a text row 48 pixels high, since AbsListView.LayoutParams sizes are given in
		 * pixels.
		 */
		private TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 48);

			TextView textView = new TextView(context);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(32, 0, 0, 0);
			return textView;
		}
	}
}
