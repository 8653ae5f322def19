/*
 * Shows a one-group expandable list whose two child rows are the layout modes, and stores the
 * tapped row's position as the layout preference. The preference is the seller one when the
 * SELLER_LAYOUT extra equals "SELLER_LAYOUT", otherwise the buyer one. init fills the lists and
 * reads the stored mode before initView builds EPAdapter over those same lists. A child tap
 * updates current_layout_mode and the preference, then redraws so the check mark and the group's
 * mode label follow. It also sets RESULT_OK so the calling screen can reread the preference.
 */
package com.torletra.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.http.MyRestClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.filters)
public class FilterActivity extends BaseActivity {

	private static final String TAG = FilterActivity.class.getSimpleName();

	@Pref
	MyPrefs_ myPrefs;

	String token = "";
	@RestService
	MyRestClient myRestClient;

	@ViewById(R.id.list_view)
	ExpandableListView list_view;

	/**
	 * Group labels and, at the same index, the list of that group's child labels; EPAdapter reads
	 * these same list objects.
	 */
	private List<String> filter_category;
	private List<List<String>> filter_category_child;
	private int child_groupId = -1;
	private int child_childId = -1;
	/**
	 * Check mark drawn at the right of the selected child row; one instance is shared by every
	 * row.
	 */
	private Drawable drawable;

	int shop_id;
	/**
	 * Child position of the selected mode, which getChildView compares with each row; 0 and 1
	 * follow the order the children are added in init.
	 */
	int current_layout_mode;
	int save_layout_mode;
	String whatLayout;

	EPAdapter adapter;

	/**
	 * Runs after injection and before views are bound, so the lists and drawable exist when
	 * initView builds the adapter. A missing SHOP_ID extra gives 0; a missing or different
	 * SELLER_LAYOUT extra selects the buyer preference.
	 */
	@AfterInject
	protected void init() {
		shop_id = getIntent().getIntExtra("SHOP_ID", 0);
		whatLayout = getIntent().getStringExtra("SELLER_LAYOUT");
		
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		filter_category = new ArrayList<String>();
		filter_category_child = new ArrayList<List<String>>();

		filter_category.add("预览模式");
		
		List<String> childs = new ArrayList<String>();
		childs.add("大图模式");
		childs.add("小图模式");
		
		filter_category_child.add(childs);
		
		
		drawable = getResources().getDrawable(R.drawable.chosen);					
		// setCompoundDrawables draws a drawable at its own bounds, so without these bounds it
		// would have zero size and the check mark would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		if(whatLayout != null && whatLayout.equals("SELLER_LAYOUT")){
			save_layout_mode = myPrefs.LayoutTypeSeller().get();
		}else{
			save_layout_mode = myPrefs.LayoutTypeBuyer().get();
		}
		
		// A stored value other than 0 or 1 leaves current_layout_mode at the int default 0, so the
		// first child shows the check.
		if(save_layout_mode == 0){
			current_layout_mode =  0;
		}else if(save_layout_mode == 1){
			current_layout_mode = 1;
		}
}

	@AfterViews
	protected void initView() {
		
		adapter = new EPAdapter(this, filter_category, filter_category_child);
		list_view.setAdapter(adapter);

		// Hides the list's built-in indicator; getGroupView sets its own up or down arrow image
		// instead.
		list_view.setGroupIndicator(null);
		// Returning true consumes group clicks so the list does not toggle the group by itself;
		// expanding and collapsing go through the listeners getGroupView puts on each group row.
		list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Records which row was tapped; the selection used for drawing is
				// current_layout_mode.
				child_groupId = groupPosition;
				child_childId = childPosition;
				TextView group_text = (TextView) v.findViewById(R.id.child_text);					
				
				// Marks the tapped row at once; the redraw from notifyDataSetChanged below
				// rebuilds every row from current_layout_mode.
				group_text.setCompoundDrawables(null, null, drawable, null);
				current_layout_mode = childPosition;
				// SharedPreferences apply updates the in-memory value at once and writes to disk
				// later, so the getGroupView call triggered by notifyDataSetChanged already reads
				// the new mode.
				if(whatLayout != null && whatLayout.equals("SELLER_LAYOUT")){
					myPrefs.edit().LayoutTypeSeller().put(childPosition).apply();
				}else{
					myPrefs.edit().LayoutTypeBuyer().put(childPosition).apply();
				}
				
				adapter.notifyDataSetChanged();
				
				// The activity stays open; the caller sees RESULT_OK once the user goes back, e.g.
				// GoodsDiscountListActivity then rereads the buyer preference and rebuilds its
				// layout.
				setResult(Activity.RESULT_OK);		
				
				return true;
			}
		});

	}

	@UiThread
	void collapseGroup(int groupPos) {
		list_view.collapseGroup(groupPos);
	}

	/**
	 * Expands with animation on the main thread; called from the click listener of a collapsed
	 * group row.
	 */
	@UiThread
	void expandGroup(int groupPos) {
		list_view.expandGroup(groupPos, true);
	}
	
	@Click(R.id.back_btn)
	void back(){
		onBackPressed();
	}

	/**
	 * Adapter over the lists it is given rather than copies, so clear() also empties the
	 * activity's filter_category lists. Ids are the positions themselves.
	 */
	public class EPAdapter extends BaseExpandableListAdapter {
		private Context context;
		private List<String> product_category = null;
		private List<List<String>> product_category_child = null;

		public EPAdapter(Context context, List<String> product_category,
				List<List<String>> product_category_child) {
			this.context = context;
			this.product_category = product_category;
			this.product_category_child = product_category_child;

		}

		public void setList(List<String> list, List<List<String>> list_child) {
			this.product_category = list;
			this.product_category_child = list_child;
			notifyDataSetChanged();
		}

		public void clear() {
			this.product_category.clear();
			this.product_category_child.clear();
			notifyDataSetChanged();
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

		/**
		 * Positions double as ids, and hasStableIds reports them as stable.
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

		/**
		 * Inflates a new row on every call, ignoring convertView. It reads the stored mode with
		 * the same seller or buyer choice as init and shows that mode's label; e.g. a stored 1
		 * shows the second child's text, and any other value keeps the layout's own text.
		 */
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			LinearLayout groupView = (LinearLayout) LinearLayout.inflate(
					context, R.layout.filters_group, null);

			TextView group_text = (TextView) groupView
					.findViewById(R.id.group_text);

			ImageView group_state = (ImageView) groupView
					.findViewById(R.id.group_image);
			
			TextView current_state = (TextView)groupView.findViewById(R.id.selected_text);
			int st;
			
			if(whatLayout != null && whatLayout.equals("SELLER_LAYOUT")){
				st = myPrefs.LayoutTypeSeller().get();
			}else{
				st = myPrefs.LayoutTypeBuyer().get();
			}
			
			if(st == 0){
				current_state.setText("大图模式");
			}else if(st == 1){
				current_state.setText("小图模式");
			}

			group_text.setText(product_category.get(groupPosition));

			// The arrow and the click action are paired: an expanded group shows the up arrow and
			// collapses on click, a collapsed one shows the down arrow and expands.
			if (isExpanded) {
				group_state.setImageResource(R.drawable.list_arrow_up);
				groupView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						collapseGroup(groupPosition);
					}
				});
			} else {
				group_state.setImageResource(R.drawable.list_arrow_down);
				groupView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						expandGroup(groupPosition);
					}
				});
			}

			return groupView;
		}

		/**
		 * Inflates a fresh TextView per call. Clearing the compound drawables first drops any
		 * drawable the layout defines, then only the row of group 0 whose position equals
		 * current_layout_mode gets the check. Example: after tapping child 1, current_layout_mode
		 * is 1, so row 1 shows the check and row 0 does not.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			TextView childView = (TextView) RelativeLayout.inflate(context,
					R.layout.filters_child, null);
			childView.setText(product_category_child.get(groupPosition).get(
					childPosition));			
			childView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			if(groupPosition == 0 && current_layout_mode == childPosition){
				childView.setCompoundDrawables(null, null, drawable, null);
			}
			return childView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Builds a plain row in code: full width, 48 px high, text vertically centred and
		 * left-aligned, with 32 px left padding.
		 */
		private TextView getGenericView() {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 48);
			TextView textView = new TextView(context);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(32, 0, 0, 0);
			return textView;
		}
	}
}
