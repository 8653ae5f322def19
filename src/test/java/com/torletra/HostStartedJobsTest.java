/*
 * Starts screens directly with Robolectric, passing the int extras each one reads, and checks what
 * they load from the shop data. Tests that need a session store the buyer's login first.
 * Assertions read visible text through shown, list adapters and started intents. pull imitates a
 * pull-to-refresh drag for the store group screen, and the Store host is also checked to rebuild
 * with a single fragment.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.activity.ConversationMainActivity_;
import com.torletra.activity.GoodsListActivityOld_;
import com.torletra.activity.GoodsNewArrivalListActivityFull_;
import com.torletra.activity.IndexSearchActivity_;
import com.torletra.activity.OrderActivityListView_;
import com.torletra.activity.SellerManagementActivity_;
import com.torletra.ui.Store;

import java.time.Duration;
import java.util.List;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens that nothing in the app opens, started by the host with the extras they read. */
public class HostStartedJobsTest extends ShopServerTestCase {


	/**
	 * Extras alternate a String key and an Integer value, so start(cls, "SHOP_ID", 8,
	 * "GOODS_TYPE", 2) puts two int extras. An odd number of arguments throws
	 * ArrayIndexOutOfBoundsException, and a value that is not an Integer throws
	 * ClassCastException.
	 */
	static <T extends Activity> T start(Class<T> cls, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void buyerLoggedIn() {
		// The buyer session is applied to preferences before the screen is started, so the screen
		// finds it when it loads.
		loggedIn(1, BUYER_TOKEN).apply();
	}

	static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** A finger pulling the view down far enough to refresh. */
	static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// All four events share one timestamp while y goes from 0 to 100 to 1000 before the finger
		// lifts. Two idle seconds afterwards let the refresh and anything it posts run.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void oldGoodsListShowsTheShopsNewArrivalsOrPromotions() {
		GoodsListActivityOld_ arrivals = start(GoodsListActivityOld_.class, "SHOP_ID", 8, "GOODS_TYPE", 2);
		RecyclerView list = (RecyclerView) arrivals.findViewById(R.id.goods_new_arrivals_recycler_view);
		waitUntil(() -> list.getAdapter() != null);
		// Shop 8 with GOODS_TYPE 2 lists one new arrival; below, shop 2 with GOODS_TYPE 1 lists
		// one promotion in a grid.
		assertEquals(1, list.getAdapter().getItemCount());

		GoodsListActivityOld_ promotions = start(GoodsListActivityOld_.class, "SHOP_ID", 2, "GOODS_TYPE", 1);
		RecyclerView grid = (RecyclerView) promotions.findViewById(R.id.goods_new_arrivals_recycler_view);
		waitUntil(() -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getItemCount());
		assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
	}

	@Test
	public void newArrivalsFullSortsByPriceAndKeepsOneGapInListMode() {
		GoodsNewArrivalListActivityFull_ screen = start(GoodsNewArrivalListActivityFull_.class, "SHOP_ID", 1);
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
		waitUntil(() -> list.getAdapter().getItemCount() == 5 + 1); // and the footer
		screen.findViewById(R.id.btn_filter2).performClick();
		// Positions in the visible text show the order: after the price sort, the rice comes
		// before 蓝月亮.
		waitUntil(() -> shown(screen).indexOf("金龙鱼 东北大米") >= 0
				&& shown(screen).indexOf("金龙鱼 东北大米") < shown(screen).indexOf("蓝月亮 洗衣液"));

		new MyPrefs_(screen).edit().LayoutTypeBuyer().put(1).apply();
		// With the layout preference set to 1, the result for request 15 is delivered twice, and
		// the list keeps a single item decoration.
		screen.onActivityResult(15, Activity.RESULT_OK, null);
		screen.onActivityResult(15, Activity.RESULT_OK, null);
		assertEquals(1, list.getItemDecorationCount());
	}

	@Test
	public void oldOrderListShowsEveryOrderWithDiscountPrices() {
		buyerLoggedIn();
		OrderActivityListView_ screen = start(OrderActivityListView_.class);
		ListView orders = (ListView) screen.findViewById(R.id.orders);
		waitUntil(() -> orders.getAdapter().getCount() == 3);
		waitUntil(() -> shown(screen).contains("乐事薯片 原味"));
		assertTrue(shown(screen).contains("￥6.00"));
		assertTrue(shown(screen).contains("￥7.50"));
	}

	@Test
	public void sellerManagementListsTheShopsGoodsAndOpensOne() {
		SellerManagementActivity_ screen = start(SellerManagementActivity_.class, "SHOP_ID", 1);
		GridView grid = (GridView) screen.findViewById(R.id.products_grid);
		waitUntil(() -> grid.getAdapter().getCount() == 5);
		// onItemClick is called directly; the details intent carries GOODS_TYPE 2 and the shop's
		// id.
		screen.onItemClick(grid, null, 0, 0);
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(2, details.getIntExtra("GOODS_TYPE", 0));
		assertEquals(1, details.getIntExtra("SHOP_ID", 0));
	}

	@Test
	public void conversationMainConnectsWithTheStoredTokenOnly() {
		ConversationMainActivity_ noToken = start(ConversationMainActivity_.class);
		// With no stored token, connecting reports onTokenIncorrect in a toast.
		waitUntil(() -> "connect onTokenIncorrect".equals(ShadowToast.getTextOfLatestToast()));
		noToken.finish();

		new MyPrefs_(RuntimeEnvironment.getApplication()).edit().ChatToken().put("0123abcd").ChatId().put("user1").apply();
		ConversationMainActivity_ chat = start(ConversationMainActivity_.class);
		waitUntil(() -> "connect onSuccess".equals(ShadowToast.getTextOfLatestToast()));
		// Once a token is stored, the connection succeeds and RongIM reports that token as the
		// current user id.
		assertEquals("0123abcd", RongIM.getInstance().getCurrentUserId());
		chat.findViewById(R.id.conversation).performClick();
		assertEquals("demo_target_user", RongIM.getInstance().getLastTargetId());
		int lists = RongIM.getInstance().getConversationListRequests();
		chat.findViewById(R.id.conversation_list).performClick();
		assertEquals(lists + 1, RongIM.getInstance().getConversationListRequests());
	}

	@Test
	public void indexSearchListsTheShopsMatchingTheWords() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexSearchActivity_.class);
		// The search words are a String extra, which start() cannot pass because it casts every
		// value to Integer.
		intent.putExtra("SEARCH_INDEX", "便利");
		IndexSearchActivity_ screen = Robolectric.buildActivity(IndexSearchActivity_.class, intent).setup().get();
		waitUntil(() -> shown(screen).contains("京城便利"));
		assertTrue(shown(screen).contains("天府便利店"));
		assertFalse(shown(screen).contains("蜀味小馆"));
		assertEquals("便利", ((TextView) screen.findViewById(R.id.index_search_edit)).getText().toString());
	}

	@Test
	public void storeCategoriesOpenTheChosenCategorysShops() {
		Store store = start(Store.class);
		ListView categories = (ListView) store.findViewById(R.id.list_view);
		assertTrue(shown(store).contains("鲜花店"));
		categories.performItemClick(null, 1, 1);
		Intent group = shadowOf(store).getNextStartedActivity();
		// The category at position 1 opens its group with STORE_TYPE "019" and its name in
		// STORE_NAME.
		assertEquals("019", group.getStringExtra(common.STORE_TYPE));
		assertEquals("鲜花店", group.getStringExtra(common.STORE_NAME));
	}

	@Test
	public void storeGroupLoadsShopsOnPullAndOpensDetails() {
		Store store = start(Store.class, Store.STORE_TYPE, 1);
		assertTrue(shown(store).contains("鲜花店"));
		pull(store.findViewById(R.id.pull_to_refresh));
		waitUntil(() -> shown(store).contains("天府便利店"));
		// After the pull, the list holds shops and no longer shows the category names.
		assertFalse(shown(store).contains("鲜花店"));

		ListView shops = (ListView) store.findViewById(R.id.list_view);
		// Clicking at the header count selects the first shop row below any headers.
		shops.performItemClick(null, shops.getHeaderViewsCount(), 0);
		waitUntil(() -> shown(store).contains("未选择商铺"));
	}

	@Test
	public void aRecreatedStoreHostShowsOneFragment() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Store.class).putExtra(Store.STORE_TYPE, 1);
		ActivityController<Store> controller = Robolectric.buildActivity(Store.class, intent).setup();
		controller.recreate();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void storeProductCategoriesOpenTheProductList() {
		Store store = start(Store.class, Store.STORE_TYPE, 2);
		ExpandableListView categories = (ExpandableListView) store.findViewById(R.id.list_view);
		assertTrue(shown(store).contains("饮料"));
		// Only group 3 is expanded, so groups 0 to 3 take flat positions 0 to 3 and its children
		// start at 4; position 5 is the group's second child. getChildAt(5) matches that position
		// only while the list is unscrolled.
		categories.expandGroup(3);
		waitUntil(() -> shown(store).contains("饮料2"));
		View child = categories.getChildAt(5);
		categories.performItemClick(child, 5, categories.getItemIdAtPosition(5));
		waitUntil(() -> shown(store).contains("奥利奥"));
		// The chosen category's product list replaces the categories, with 奥利奥 and its monthly
		// sales of 20.
		assertTrue(shown(store).contains("月销量：20"));
		((ListView) store.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		waitUntil(() -> shown(store).contains("未选择商铺"));
	}
}
