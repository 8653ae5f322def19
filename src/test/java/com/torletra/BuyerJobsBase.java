package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torletra.http.MyRestClient_;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The seed buyer logged in (the prefs LoginActivity writes), a tall screen, and view look-ups. */
@Config(qualifiers = "w400dp-h1600dp")
public abstract class BuyerJobsBase extends ShopServerTestCase {


	/** Runs the @Background work and counts what has not finished, so a test can wait for it. */
	static final AtomicInteger PENDING = new AtomicInteger();
	static final ScheduledThreadPoolExecutor BACKGROUND = new ScheduledThreadPoolExecutor(8, r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	}) {
		@Override
		public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
			PENDING.incrementAndGet();
			return super.schedule(() -> {
				try {
					task.run();
				} finally {
					PENDING.decrementAndGet();
				}
			}, delay, unit);
		}
	};

	MyRestClient_ rest;

	@Before
	public void buyer() {
		BackgroundExecutor.setExecutor(BACKGROUND);
		loggedIn(1, BUYER_TOKEN).apply();
		rest = new MyRestClient_(RuntimeEnvironment.getApplication());
	}

	@After
	public void defaultExecutor() {
		BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
	}

	/** Waits until no @Background work runs or waits and the main looper is idle. */
	static void settle() {
		waitUntil(() -> PENDING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	static View find(View root, Predicate<View> p) {
		if (p.test(root))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), p);
				if (v != null)
					return v;
			}
		return null;
	}

	/** The shown view with this id. */
	static View shown(View root, int id) {
		return find(root, v -> v.getId() == id && v.isShown());
	}

	/** The row of a list whose texts include text. */
	static View row(View list, String text) {
		ViewGroup g = (ViewGroup) list;
		for (int i = 0; i < g.getChildCount(); i++)
			if (texts(g.getChildAt(i)).contains(text))
				return g.getChildAt(i);
		return null;
	}

	static int rows(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.recycler_view)).getChildCount();
	}

	/** Waits for the caller to start cls for a result (earlier starts are passed over) and opens it. */
	static <T extends Activity> T open(Activity caller, Class<T> cls, int requestCode) {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> {
			for (ShadowActivity.IntentForResult s; (s = shadowOf(caller).getNextStartedActivityForResult()) != null;)
				if (s.intent.getComponent() != null && s.intent.getComponent().getClassName().equals(cls.getName()))
					return (started[0] = s) != null;
			return false;
		});
		assertEquals(requestCode, started[0].requestCode);
		return Robolectric.buildActivity(cls, started[0].intent).setup().get();
	}

	/** Waits for the caller to start cls (earlier starts are passed over) and opens it. */
	static <T extends Activity> T open(Activity caller, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(caller, cls.getName())).setup().get();
	}

	/** Waits for the caller to start the named screen; earlier starts are passed over. */
	static Intent started(Activity caller, String className) {
		Intent[] started = new Intent[1];
		waitUntil(() -> {
			for (Intent i; (i = shadowOf(caller).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(className))
					return (started[0] = i) != null;
			return false;
		});
		return started[0];
	}

	/** Hands the finished screen's result back to its caller. */
	static void back(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The buyer's personal tab on the home screen. */
	static HomeActivity_ personalTab() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_personal).performClick();
		waitUntil(() -> shown(home.getWindow().getDecorView(), R.id.my_order) != null);
		return home;
	}
}
