/*
 * Builds a two-level product category list and shows it in an ExpandableListView through the inner
 * adapter. onCreate fills the two shared lists, which onCreateView hands to the adapter. The click
 * listeners then update per-group click counts and the last chosen child, and redraw the rows
 * through notifyDataSetChanged. Choosing a child replaces the show_fragment container with a list
 * or grid product fragment, picked by a view type kept in SharedPreferences. The lists must be
 * filled in onCreate before onCreateView runs, since the adapter reads them by index.
 */
package com.torletra.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentStoreProductSearch extends Fragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Group rows: each map holds one entry whose value is the label shown, and its index in this
	 * list is the group position.
	 */
	private List<Map<String, String>> product_category = null;
	/**
	 * Children per group, indexed in parallel with product_category; an empty inner list marks a
	 * group that the click listener keeps from expanding.
	 */
	private List<List<Map<String, String>>> product_category_child = null;
	/**
	 * Click count per group position, one slot each for positions 0 to 23; its parity stands for
	 * expanded (odd) or collapsed (even), and getGroupView reads it to pick the arrow.
	 */
	private int[] group_checked = new int[24];
	/**
	 * Group and child position of the last clicked child; both stay -1 until the child listener
	 * writes them.
	 */
	private int child_groupId = -1;
	private int child_childId = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		product_category = new ArrayList<Map<String, String>>();

		Map<String, String> listGroupMapAll = new HashMap<String, String>();
		listGroupMapAll.put("商品", "全部商品");
		
		Map<String, String> listGroupMap1 = new HashMap<String, String>();
		listGroupMap1.put("商品", "休闲食品、坚果、特产");
		
		Map<String, String> listGroupMap2 = new HashMap<String, String>();
		listGroupMap2.put("商品", "干货");
		
		Map<String, String> listGroupMap3 = new HashMap<String, String>();
		listGroupMap3.put("商品", "饮料");
		
		Map<String, String> listGroupMap4 = new HashMap<String, String>();
		listGroupMap4.put("商品", "酒类");
		
		Map<String, String> listGroupMap5 = new HashMap<String, String>();
		listGroupMap5.put("商品", "洗护用品");

		// Add order fixes the group positions: 0 is the "all" row and 1 to 5 are the categories,
		// matching the child lists added below in the same order.
		product_category.add(listGroupMapAll);
		product_category.add(listGroupMap1);
		product_category.add(listGroupMap2);
		product_category.add(listGroupMap3);
		product_category.add(listGroupMap4);
		product_category.add(listGroupMap5);

		product_category_child = new ArrayList<List<Map<String, String>>>();
		
		List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
		Map<String, String> map1 = new HashMap<String, String>();
		Map<String, String> map2 = new HashMap<String, String>();
		Map<String, String> map3 = new HashMap<String, String>();
		map1.put("休闲食品", "休闲食品1");
		map2.put("休闲食品", "休闲食品2");
		map3.put("休闲食品", "休闲食品3");
		list1.add(map1);
		list1.add(map2);
		list1.add(map3);

		List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		Map<String, String> map21 = new HashMap<String, String>();
		Map<String, String> map22 = new HashMap<String, String>();
		Map<String, String> map23 = new HashMap<String, String>();
		map21.put("干货", "干货1");
		map22.put("干货", "干货2");
		map23.put("干货", "干货3");
		list2.add(map21);
		list2.add(map22);
		list2.add(map23);
		
		List<Map<String, String>> list3 = new ArrayList<Map<String, String>>();
		Map<String, String> map31 = new HashMap<String, String>();
		Map<String, String> map32 = new HashMap<String, String>();
		Map<String, String> map33 = new HashMap<String, String>();
		Map<String, String> map34 = new HashMap<String, String>();
		map31.put("饮料", "饮料1");
		map32.put("饮料", "饮料2");
		map33.put("饮料", "饮料3");
		map34.put("饮料", "饮料4");
		list3.add(map31);
		list3.add(map32);
		list3.add(map33);
		list3.add(map34);
		
		List<Map<String, String>> list4 = new ArrayList<Map<String, String>>();
		Map<String, String> map41 = new HashMap<String, String>();
		Map<String, String> map42 = new HashMap<String, String>();
		map41.put("酒类", "酒类1");
		map42.put("酒类", "酒类2");
		list4.add(map41);
		list4.add(map42);
		
		List<Map<String, String>> list5 = new ArrayList<Map<String, String>>();
		Map<String, String> map51 = new HashMap<String, String>();
		Map<String, String> map52 = new HashMap<String, String>();
		Map<String, String> map53 = new HashMap<String, String>();
		Map<String, String> map54 = new HashMap<String, String>();
		map51.put("洗护用品", "洗衣、皂类");
		map52.put("洗护用品", "洗发护发");
		map53.put("洗护用品", "化妆品");
		map54.put("洗护用品", "口腔护理");
		list5.add(map51);
		list5.add(map52);
		list5.add(map53);
		list5.add(map54);
		
		List<Map<String, String>> listAll = new ArrayList<Map<String, String>>();
		Map<String, String> map0 = new HashMap<String, String>();
		listAll.add(map0);
		
		// Group 0 gets an empty child list, so the group click listener consumes its click and it
		// never expands.
		product_category_child.add(new ArrayList<Map<String, String>>());
		product_category_child.add(list1);
		product_category_child.add(list2);
		product_category_child.add(list3);
		product_category_child.add(list4);
		product_category_child.add(list5);
		
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The adapter shares the list objects filled in onCreate rather than copies made here, so it
	 * reads whatever they hold when it draws.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.store_product_search, container, false);

		ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.list_view);
		final MyAdapter adapter = new MyAdapter(getActivity(),  product_category, product_category_child);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		// Null removes the default expand indicator; getGroupView draws its own arrow instead.
		listView.setGroupIndicator(null);

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				boolean flag;

				// Returning true reports the click as handled, so a group without children does
				// not expand; returning false lets the list expand or collapse the group itself.
				if (product_category_child.get(groupPosition).isEmpty()) {
					flag = true;
				} else {
					// Each click flips the parity, e.g. 0 → 1 (arrow up) → 2 (arrow down);
					// notifyDataSetChanged redraws the rows so getGroupView sees the new count.
					group_checked[groupPosition] = (group_checked[groupPosition] + 1);
					adapter.notifyDataSetChanged();
					
					flag = false;
				}

				return flag;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				child_groupId = groupPosition;
				child_childId = childPosition;
				
				// Only the child position is passed on; the group position is kept in
				// child_groupId.
				openStoreProudctbyID(childPosition);
				adapter.notifyDataSetChanged();
				
				return false;
			}
		});

		return view;
	}

	/**
	 * Adapter over the two lists passed in; positions are direct indexes into them, and the ids
	 * returned are those positions.
	 */
	public class MyAdapter extends BaseExpandableListAdapter {

		private List<Map<String, String>> product_category = null;
		private List<List<Map<String, String>>> product_category_child = null;
		private Context context;

		public MyAdapter(Context context, List<Map<String, String>> product_category,
				List<List<Map<String, String>>> product_category_child) {
			super();

			this.context = context;
			this.product_category = product_category;
			this.product_category_child = product_category_child;
			
		}

		public int getGroupCount() {
			return product_category.size();
		}

		public int getChildrenCount(int groupPosition) {
			return product_category_child.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return product_category.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return product_category_child.get(groupPosition).get(childPosition);
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ids equal positions, so they stay tied to the same rows only while the lists keep their
		 * order.
		 */
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Inflates a new row on every call instead of reusing convertView, then sets its label and
		 * arrow.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View groupView = null;
			groupView = RelativeLayout.inflate(
					context, R.layout.store_product_search_group, null);
			TextView group_text = null;
			ImageView group_state = null;
			group_text = (TextView) groupView.findViewById(R.id.group_text);
			group_state = (ImageView) groupView.findViewById(R.id.group_image);
			// A one-entry map's values() prints as "[label]", and stripping the brackets leaves
			// the label; a map with several entries would show them joined by ", ".
			group_text.setText(product_category.get(groupPosition).values().toString()
					.replace("[", "").replace("]", ""));
			
			// An odd count means the last click expanded the group, so the arrow points up.
			if (group_checked[groupPosition] % 2 == 1) {
				group_state.setImageResource(R.drawable.list_arrow_up);
			} else {
				// Reached only when this group's own count is even, so the loop always meets an
				// even value and sets the down arrow.
				for (int test : group_checked) {
					if (test == 0 || test % 2 == 0) {
						group_state.setImageResource(R.drawable.list_arrow_down);
					}
				}
			}
			
			return groupView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View childView = null;

			childView = RelativeLayout.inflate(
					context, R.layout.store_product_search_child, null);
			TextView group_text = (TextView) childView
					.findViewById(R.id.child_text);
			// Same bracket stripping as the group rows, applied to the child's one-entry map.
			group_text.setText(product_category_child.get(groupPosition)
					.get(childPosition).values().toString().replace("[", "")
					.replace("]", ""));
			return childView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Builds a plain row TextView 48 pixels high with its text indented 32 pixels; both sizes
		 * are raw pixels, not dp.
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

	/**
	 * Stores the list or grid choice that openStoreProudctbyID reads; mode 0 keeps the file
	 * private to the app, and commit writes synchronously before returning.
	 */
	private void saveFilterProductGroupViewLayout(int value) {
        SharedPreferences settings = getActivity().getSharedPreferences("product_group_view_layout", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("VIEW_TYPE", value);
        editor.commit();
    }

    /**
     * Defaults to 1, so with nothing saved the list layout is used.
     */
    private int readFilterProductGroupViewLayout() {
        SharedPreferences settings = getActivity().getSharedPreferences("product_group_view_layout", 0);
        return settings.getInt("VIEW_TYPE", 1);
    }

    /**
     * The fragment chosen depends on the saved view type alone, not on the id passed in.
     */
    private void openStoreProudctbyID(int id) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        int view_type = readFilterProductGroupViewLayout();

        // 1 shows the list fragment and 2 the grid; for any other value nothing is replaced, but
        // the transaction is still added to the back stack and committed.
        if (view_type == 1) {
            ft.replace(R.id.show_fragment, new FragmentStoreProductGroupList(1));
        } else if (view_type == 2) {
            ft.replace(R.id.show_fragment, new FragmentStoreProductGroupGrid(2));

        }
        // Lets Back return from the product fragment to this search list.
        ft.addToBackStack("FragmentStoreProductGroup");
        ft.commit();
    }


	/**
	 * Dispatches positions 0 to 4 to the dialog, feedback, share, about and more handlers; any
	 * other position does nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		switch(position) {
		case 0:
			showDialog();
			break;
		
		/*
		 * 意见反馈
		 */
		case 1:
			Opinion();
			break;
			
		/*
		 * 分享
		 */
		case 2:
			share();
			break;

		/*
		 * 关于
		 */
		case 3:
			about();
			break;
			
		/*
		 * 更多好玩
		 */
		case 4:
			moreFree();
			break;
			
		default:
			break;
		}
	}

	/**
     * 关于
     */
    public void about() {

        // Joins the text lines with "\n" and shows them in one long toast.
        StringBuffer sb = new StringBuffer();
        sb.append("制作者：").append("张三，李四，王五，赵六")
                .append("\n").append("制作时间：2013年5月")
                .append("\n").append("希望大家喜欢！")
                .append("\n").append("www.sample.example提供测试");

		Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_LONG).show();
    }
	
	public void showDialog()
	{
	}
	
	/**
	 * 意见反馈
	 */
	public void Opinion()
	{
	}
	
	/**
	 * Reads the asset at content/poi line by line and joins the lines with no separator, so line
	 * breaks are lost; e.g. lines "a" and "b" give "ab". A path that does not exist makes open
	 * throw IOException.
	 */
	public String loadHtml(String poi) throws IOException {
	    AssetManager assetMgr = getActivity().getAssets();
	    // 得到AssetManager
	    BufferedReader br = new BufferedReader(new InputStreamReader(assetMgr
	    		.open("content/" + poi)));// 利用AssetManager得到输入流
	    StringBuilder sb = new StringBuilder();
	    for (String line = null; (line = br.readLine()) != null;) {
	      sb.append(line);
	    }
	    br.close();
	    // trim strips whitespace left at the start of the first line or the end of the last.
	    return sb.toString().trim();
	  }
	
	/**
	 * 分享
	 */
	public void share()
	{
	}
	
	public void moreFree()
	{
		
	}
}
