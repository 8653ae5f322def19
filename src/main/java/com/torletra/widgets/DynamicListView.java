/*
 * Pulling down from the top turns half the finger's travel into header padding; a release past the
 * threshold starts a refresh, and a shorter one hides the header again. mRefreshing and mMoreing
 * block repeat starts, and load-more is refused while a refresh runs. Until doneRefresh or
 * doneMore runs, those flags stay set.
 */
package com.torletra.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (row 0, so item positions start at 1) and a load-more
 * footer, tapped or reached at the bottom (setDoMoreWhenBottom). doneRefresh and doneMore end
 * them and may be called from any thread.
 */
public class DynamicListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * A false return leaves the header or footer open until doneRefresh or doneMore is called.
	 */
	public interface DynamicListViewListener {
		/** Returns true when the work is already done, so the header or footer closes at once. */
		boolean onRefreshOrMore(DynamicListView view, boolean isRefresh);
	}

	private TextView mHeader;
	private TextView mFooter;
	private DynamicListViewListener mRefreshListener;
	private DynamicListViewListener mMoreListener;
	private boolean mRefreshing;
	private boolean mMoreing;
	private boolean mDoMoreWhenBottom;
	/**
	 * Y of the point the pull is measured from, or -1 while the gesture has not reached the list's
	 * top.
	 */
	private float mDownY = -1;
	private int mPull;
	private final int mPad;
	private final int mThreshold;

	public DynamicListView(Context context) {
		this(context, null);
	}

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPad = (int) (12 * getResources().getDisplayMetrics().density);
		// At density 2, mPad is 24 px and the threshold 120 px, so the finger must travel 240 px.
		mThreshold = 5 * mPad;
		LinearLayout header = new LinearLayout(context);
		mHeader = label(context);
		mHeader.setVisibility(View.GONE);
		header.addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Not selectable, so item clicks skip it; hiding the label collapses the row.
		addHeaderView(header, null, false);
		mFooter = label(context);
		mFooter.setText("点击加载更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startMore();
			}
		});
		addFooterView(mFooter, null, false);
		setOnScrollListener(this);
	}

	private TextView label(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(mPad, mPad, mPad, mPad);
		tv.setTextColor(Color.GRAY);
		return tv;
	}

	public void setOnRefreshListener(DynamicListViewListener listener) {
		mRefreshListener = listener;
	}

	public void setOnMoreListener(DynamicListViewListener listener) {
		mMoreListener = listener;
	}

	public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
		mDoMoreWhenBottom = doMoreWhenBottom;
	}

	public void doneRefresh() {
		// Posted, so the change happens on the UI thread at its next turn, even when called from
		// startRefresh.
		post(new Runnable() {
			@Override
			public void run() {
				mRefreshing = false;
				mHeader.setVisibility(View.GONE);
			}
		});
	}

	public void doneMore() {
		post(new Runnable() {
			@Override
			public void run() {
				mMoreing = false;
				mFooter.setText("点击加载更多");
			}
		});
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeader.setPadding(mPad, mPad, mPad, mPad);
		mHeader.setText("正在刷新…");
		mHeader.setVisibility(View.VISIBLE);
		if (mRefreshListener == null || mRefreshListener.onRefreshOrMore(this, true)) {
			doneRefresh();
		}
	}

	private void startMore() {
		// Stops a second load and any load during a refresh; the tap or scroll then does nothing.
		if (mMoreing || mRefreshing) {
			return;
		}
		mMoreing = true;
		mFooter.setText("正在加载…");
		if (mMoreListener == null || mMoreListener.onRefreshOrMore(this, false)) {
			doneMore();
		}
	}

	private boolean atTop() {
		// True when the header row sits at the top edge; an empty list also counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				break;
			}
			// A drag begun mid-list starts pulling from wherever it reaches the top.
			if (mDownY < 0 && atTop()) {
				mDownY = ev.getY();
			}
			if (mDownY >= 0) {
				// The cast comes before the halving: a 101.6 px drag gives 101 / 2 = 50 px of
				// pull, and dragging back above mDownY gives 0 and hides the header.
				mPull = Math.max(0, (int) (ev.getY() - mDownY) / 2);
				mHeader.setVisibility(mPull > 0 ? View.VISIBLE : View.GONE);
				mHeader.setPadding(mPad, mPull, mPad, mPad);
				mHeader.setText(mPull >= mThreshold ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture past the threshold still starts a refresh.
		case MotionEvent.ACTION_CANCEL:
			if (!mRefreshing && mDownY >= 0) {
				if (mPull >= mThreshold) {
					startRefresh();
				} else {
					mHeader.setVisibility(View.GONE);
				}
			}
			mDownY = -1;
			mPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/* A user scroll that stops at the bottom loads more, when setDoMoreWhenBottom(true). */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes header and footer: with 10 items it is 12, so the footer at position
		// 11 must show; a list with no data rows never loads more.
		if (mDoMoreWhenBottom && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
