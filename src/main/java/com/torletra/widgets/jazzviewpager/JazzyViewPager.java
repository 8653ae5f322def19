package com.torletra.widgets.jazzviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager with a page transition effect. Adapters register each page object by position
 * (setObjectForPosition) so that findViewFromObject can find its view again in destroyItem.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		/** Pages slide side by side, as in a plain ViewPager. */
		Standard
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private final Map<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		// Standard, the only effect, slides the pages without an extra transform.
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/** The child view that shows the object registered for position, or null. */
	public View findViewFromObject(int position) {
		Object obj = mObjs.get(position);
		PagerAdapter adapter = getAdapter();
		if (obj == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}
}
