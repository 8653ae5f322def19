/*
 * Base activity for screens that show a RecyclerView under a row of up to three sort buttons, with
 * a floating button and pull-to-refresh. `init` runs after injection: it sets the REST client's
 * request factory, creates the empty sort-key list and prepares the arrow drawables and colours.
 * `initView` runs after views bind: it fills that list according to `mNavBtNum` and routes scroll
 * callbacks to hide or show the floating button and to `loadMore`. Each sort-button click toggles
 * that button's direction, takes a key from `filters` by index, calls `fetchData`, then restyles
 * all buttons. `fetchData`, `loadMore` and `resetLayout` are empty hooks for subclasses to fill.
 */
package com.torletra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.activity.FilterActivity_;
import com.torletra.http.MyRestClient;
import com.torletra.listener.HidingScrollListener;
import com.torletra.widgets.refresh_view.PullToRefreshView;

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

@EActivity
public class RecyclerViewActivity extends BaseActivity {

	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options;
	protected static final int REFRESH_DELAY = 2000;
	/**
	 * Static, so the flag is shared by every instance of this class and its subclasses, not kept
	 * per screen.
	 */
	protected static boolean NoMoreData = false;

	protected LinearLayoutManager linearLayoutManager;
	protected GridLayoutManager gridLayoutManager;

	/**
	 * Changing this only affects the sort keys if done before `initView` runs, because
	 * `configNavButton` reads it once there.
	 */
	protected int mNavBtNum = 2; // default nav button num is 2
	protected int mLayoutType;
	protected String search_filter_order_by;
	protected RecyclerView.LayoutManager mLayoutManager;
	protected RecyclerView.ItemDecoration mItemDecoration;

	@RestService
	protected MyRestClient myRestClient;

	@ViewById(R.id.recycler_view)
	protected RecyclerView mRecyclerView;

	@ViewById(R.id.pull_to_refresh)
	protected PullToRefreshView mPullToRefreshView;

	@ViewById(R.id.title)
	protected TextView title;

	@ViewById(R.id.btn_filter1)
	protected Button btn_filter1;

	@ViewById(R.id.btn_filter2)
	protected Button btn_filter2;

	@ViewById(R.id.btn_filter3)
	protected Button btn_filter3;

	@ViewById(R.id.navTab3)
	protected RelativeLayout navTab3;

    @ViewById(R.id.fabButton)
    protected ImageButton mFabButton;

	/**
	 * Index into `filters`: even values are ascending keys and odd values are descending keys; 0–1
	 * belong to button 1, 2–3 to button 2 and 4–5 to button 3.
	 */
	protected int current_filter_id;
	protected Drawable arrow_up;
	protected Drawable arrow_down;

	protected int color_black;
	protected int color_gray;

	/**
	 * Direction flags, one per button, each flipped on its own button's click; a button's flag is
	 * kept when another button is pressed.
	 */
	protected boolean filter1;
	protected boolean filter2;
	protected boolean filter3;

	protected List<String> filters;


	@Pref
	protected MyPrefs_ myPrefs;

	@AfterInject
	protected void init() {
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		filters = new ArrayList<String>();
		current_filter_id = 0;
		filter1 = false;
		filter2 = false;
		filter3 = false;
		// Bounds are set here because `setCompoundDrawables` draws a drawable at its bounds, and a
		// drawable without bounds shows nothing.
		arrow_up = this.getResources().getDrawable(R.drawable.arrow_up);
		arrow_down = this.getResources().getDrawable(R.drawable.arrow_down);
		arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(),
				arrow_up.getMinimumHeight());
		arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(),
				arrow_down.getMinimumHeight());
		color_gray = Color.parseColor("#b2b2b2");
		color_black = Color.parseColor("#000000");
	}

	/**
	 * Appends keys without clearing, so a second call would add the keys again after the first
	 * set. With 3 buttons, indices 0–1 are distance keys, so button 1 sorts by distance; otherwise
	 * it sorts by sales. Example: id 2 gives a list of four keys, and index 0 is "saleasc".
	 */
	protected void configNavButton(int id) {
		if (id == 1) {
			filters.add("saleasc");
			filters.add("saledesc");
		} else if (id == 2) {
			filters.add("saleasc");
			filters.add("saledesc");
			filters.add("priceasc");
			filters.add("pricedesc");
		} else {
			if (navTab3 != null)
				navTab3.setVisibility(View.VISIBLE);
			filters.add("distanceasc");
			filters.add("distancedesc");
			filters.add("saleasc");
			filters.add("saledesc");
			filters.add("priceasc");
			filters.add("pricedesc");
		}
		search_filter_order_by = getFilter(current_filter_id);
	}

    @AfterViews
    protected void initView() {

        mFabButton.setVisibility(View.INVISIBLE);

        // Must come after `init`, which creates the list this call appends to.
        configNavButton(getNavButtomNum());

		//init hidingScrollListener, to hidden and show mFabButton
		mRecyclerView.setOnScrollListener(new HidingScrollListener() {
			@Override
			public void onHide() {
				hideViews();
			}

			@Override
			public void onShow() {
				showViews();
			}

			@Override
			public void onLastPosition() {
				loadMore();
			}
		});
		
	}

	protected void setNavButton(int num) {
		mNavBtNum = num;
	}

	protected int getNavButtomNum() {
		return mNavBtNum;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful return from the filter screen, the stored buyer layout type is reloaded
		// and handed to `resetLayout`.
		if (requestCode == common.REQUEST_FILTER_BUYER
				&& resultCode == Activity.RESULT_OK) {
			mLayoutType = myPrefs.LayoutTypeBuyer().get();
			resetLayout(mLayoutType);
		}
	}

	protected void resetLayout(int type) {
		;
	}

	@Click(R.id.search_image)
	protected void filter() {
		openActivityForResult(FilterActivity_.class,common.REQUEST_FILTER_BUYER);
	}

	@Click(R.id.back)
	protected void back() {
		this.onBackPressed();
	}

	@Click(R.id.btn_filter1)
	protected void clickFilter1() {
		// The first press goes to the descending key (index 1), because `filter1` starts false;
		// the next press returns to ascending (index 0).
		current_filter_id = filter1 ? 0 : 1;
		filter1 = !filter1;
		search_filter_order_by = getFilter(current_filter_id);
		fetchData();
		setBtnStatus(current_filter_id);
	}

	@Click(R.id.btn_filter2)
	protected void clickFilter2() {
		current_filter_id = filter2 ? 2 : 3;
		filter2 = !filter2;
		search_filter_order_by = getFilter(current_filter_id);
		fetchData();
		setBtnStatus(current_filter_id);
	}

	@Click(R.id.btn_filter3)
	protected void clickFilter3() {
		current_filter_id = filter3 ? 4 : 5;
		filter3 = !filter3;
		search_filter_order_by = getFilter(current_filter_id);
		fetchData();
		setBtnStatus(current_filter_id);

	}

	/**
	 * `pos` must be below `filters.size()`, or `List.get` throws. With 1 nav button, only indices
	 * 0 and 1 exist, so only button 1's keys can be looked up.
	 */
	protected String getFilter(int pos) {
		return filters.get(pos);
	}

	/**
	 * Every button is reset first, so only the chosen button ends up black. An even index shows
	 * the up arrow and an odd one the down arrow; example: 3 falls in the 2–3 range, so button 2
	 * turns black with the down arrow.
	 */
	protected void setBtnStatus(int pos) {
		clearBtnStatus();
		if (pos >= 4) {
			btn_filter3.setTextColor(color_black);
			if (pos == 4)
				btn_filter3.setCompoundDrawables(null, null, arrow_up, null);
			else if (pos == 5)
				btn_filter3.setCompoundDrawables(null, null, arrow_down,
						null);
		} else if (pos >= 2) {
			btn_filter2.setTextColor(color_black);
			if (pos == 2)
				btn_filter2.setCompoundDrawables(null, null, arrow_up, null);
			else if (pos == 3)
				btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
		} else {
			btn_filter1.setTextColor(color_black);
			if (pos == 0)
				btn_filter1.setCompoundDrawables(null, null, arrow_up, null);
			else if (pos == 1)
				btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
		}
	}

	protected void clearBtnStatus() {
		btn_filter1.setTextColor(color_gray);
		btn_filter2.setTextColor(color_gray);

		btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
		btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
		// Button 3 may be absent from a layout, so it is null-checked; buttons 1 and 2 are used
		// without a check.
		if (btn_filter3 != null) {
			btn_filter3.setTextColor(color_gray);
			btn_filter3.setCompoundDrawables(null, null, arrow_down, null);
		}
	}

	@Click(R.id.goTop)
	protected void goTop() {
		setListViewPos(0);
	}

	@UiThread
	protected void setListViewPos(int pos) {
		mRecyclerView.smoothScrollToPosition(pos);
	}

    @SuppressLint("NewApi")
    protected void hideViews() {
        // The cast expects the floating button's parent to be a FrameLayout. The shift is the
        // button's height plus its bottom margin, so it slides fully below its resting place.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFabButton.getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;
        mFabButton.animate().translationY(mFabButton.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    @SuppressLint("NewApi")
    protected void showViews() {
        // Made visible here because `initView` starts the button as INVISIBLE; the animation then
        // returns it to translation 0.
        mFabButton.setVisibility(View.VISIBLE);
        mFabButton.animate().translationY(0f).setInterpolator(new DecelerateInterpolator(2)).start();
    }

	protected void loadMore() {
	}
	protected void fetchData(){
	}

	/**
	 * Adds `space` pixels below each item and no gap on the other sides.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;
            outRect.top = 0;
        }

    }

}
