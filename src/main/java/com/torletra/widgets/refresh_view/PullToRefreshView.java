package com.torletra.widgets.refresh_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child. Pulling it down while it is scrolled to the top shows a
 * header; releasing past the threshold calls OnRefreshListener.onRefresh and keeps the header
 * until setRefreshing(false).
 */
public class PullToRefreshView extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final int mTouchSlop;
	private final int mThreshold;
	private TextView mHeader;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private boolean mDragging;
	private float mDownY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
		// The header lies under the child and shows where the child is pulled away from the top.
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.GRAY);
		mHeader.setVisibility(View.GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold, Gravity.TOP));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		showPull(refreshing ? mThreshold : 0);
		if (refreshing) {
			mHeader.setText("正在刷新…");
		}
	}

	private View target() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mHeader) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private boolean canPull() {
		View target = target();
		return !mRefreshing && target != null && !target.canScrollVertically(-1);
	}

	private void showPull(float distance) {
		View target = target();
		if (target != null) {
			target.setTranslationY(distance);
		}
		mHeader.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
		mHeader.setText(distance >= mThreshold ? "松开刷新" : "下拉刷新");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return canPull();
		case MotionEvent.ACTION_MOVE:
			mDragging = mDragging || (canPull() && ev.getY() - mDownY > mTouchSlop);
			if (mDragging) {
				showPull(Math.max(0, (ev.getY() - mDownY) / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging && (ev.getY() - mDownY) / 2 >= mThreshold
					&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setRefreshing(true);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				showPull(0);
			}
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
