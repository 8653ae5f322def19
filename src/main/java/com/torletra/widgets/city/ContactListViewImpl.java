package com.torletra.widgets.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List of ContactItemInterface rows with an A-Z index down the right edge: touching a letter
 * jumps to the first row whose index key starts with it (or the next letter present). In search
 * mode the index is hidden.
 */
public class ContactListViewImpl extends ListView {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mIndexWidth;
	private boolean mInSearchMode = false;
	private boolean mIndexing = false;

	public ContactListViewImpl(Context context) {
		this(context, null);
	}

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mIndexWidth = 24 * density;
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setInSearchMode(boolean inSearchMode) {
		mInSearchMode = inSearchMode;
		invalidate();
	}

	private boolean showIndex() {
		return !mInSearchMode && getAdapter() != null && !getAdapter().isEmpty();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!showIndex()) {
			return;
		}
		float step = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length();
		float x = getWidth() - mIndexWidth / 2;
		for (int i = 0; i < LETTERS.length(); i++) {
			float y = getPaddingTop() + step * i + (step + mPaint.getTextSize()) / 2;
			canvas.drawText(LETTERS.substring(i, i + 1), x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (showIndex() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mIndexing = ev.getX() >= getWidth() - mIndexWidth;
		}
		if (!mIndexing) {
			return super.onTouchEvent(ev);
		}
		float step = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length();
		int letter = Math.max(0, Math.min(LETTERS.length() - 1, (int) ((ev.getY() - getPaddingTop()) / step)));
		int position = positionForLetter(LETTERS.charAt(letter));
		if (position >= 0) {
			setSelection(position);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mIndexing = false;
		}
		return true;
	}

	/** First row whose key starts with the letter or a later one; -1 if none. */
	private int positionForLetter(char letter) {
		ListAdapter adapter = getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ContactItemInterface) {
				String key = ((ContactItemInterface) item).getItemForIndex();
				if (key != null && key.length() > 0 && Character.toUpperCase(key.charAt(0)) >= letter) {
					return i;
				}
			}
		}
		return -1;
	}
}
