package com.torletra.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Reports the scroll direction once it has gone past a small threshold: onHide scrolling down,
 * onShow scrolling up or when the first item is in view. onLastPosition once when scrolling brings
 * the last item into view.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

	private static final int HIDE_THRESHOLD = 20;

	private int mScrolledDistance = 0;
	private boolean mControlsVisible = true;
	private boolean mLastVisible = false;
	private int mLastCount = -1;

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		int count = recyclerView.getChildCount();
		int first = count == 0 ? 0 : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
		if (first == 0) {
			if (!mControlsVisible) {
				onShow();
				mControlsVisible = true;
			}
			mScrolledDistance = 0;
		} else {
			if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {
				onHide();
				mControlsVisible = false;
				mScrolledDistance = 0;
			} else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
				onShow();
				mControlsVisible = true;
				mScrolledDistance = 0;
			}
			if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
				mScrolledDistance += dy;
			}
		}

		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		int last = RecyclerView.NO_POSITION;
		for (int i = 0; i < count; i++) {
			last = Math.max(last, recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)));
		}
		boolean lastVisible = adapter != null && adapter.getItemCount() > 0
				&& last == adapter.getItemCount() - 1;
		// a list that grew without a scroll has a new last item
		if (lastVisible && (!mLastVisible || adapter.getItemCount() != mLastCount) && dy > 0) {
			onLastPosition();
		}
		mLastVisible = lastVisible;
		mLastCount = adapter == null ? 0 : adapter.getItemCount();
	}

	public abstract void onHide();

	public abstract void onShow();

	public abstract void onLastPosition();
}
