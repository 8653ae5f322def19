/*
 * Robolectric tests drive the stores tab, its shop lists, the shop search and a shop's page, then
 * check what the screens show, the intents they start and the toasts they raise. Each screen is
 * built from the intent that the previous click started, through open and next, so each step also
 * checks which activity the app launched. Loaded data shows up some time after a click, so every
 * check on it first waits with waitUntil. Tests that need a login call loggedInBuyer before
 * building their first screen. Tests that change follows or memberships on the server use a
 * separate REST client to check the result or to put the seed state back.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.activity.FavoriteStoreActivity_;
import com.torletra.activity.RecommendStoreActivity_;
import com.torletra.activity.StoreCategoryActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.activity.StoreGroupActivity_;
import com.torletra.activity.StoreNoticeActivity_;
import com.torletra.activity.StoreSearchActivity_;
import com.torletra.entity.bean.AttentionShop;
import com.torletra.entity.bean.BuyerId;
import com.torletra.entity.bean.Deliver;
import com.torletra.entity.bean.DeliveryFilter;
import com.torletra.entity.bean.Member;
import com.torletra.entity.bean.ShopId;
import com.torletra.entity.bean.ShopNew;
import com.torletra.http.MyRestClient_;

import in.flashbulb.coloredratingbar.ColoredRatingBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The stores tab, its shop lists and search, and a shop's page. */
public class StoreJobsTest extends ShopServerTestCase {


	/** The prefs as LoginActivity writes them for the seed buyer. */
	static void loggedInBuyer() {
		// Applies the login prefs for buyer 1 with BUYER_TOKEN; callers run it before building any
		// activity, so the screens start out logged in.
		loggedIn(1, BUYER_TOKEN).apply();
	}

	/**
	 * The assertion makes a test fail at once when a click started some other activity than the
	 * one expected; setup() then takes the new activity through create, start and resume.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call sees the next started
	 * activity, or null when there is none.
	 */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return open(screen, shadowOf(from).getNextStartedActivity());
	}

	static HomeActivity_ storesTab() {
		// Home is built without an intent and is then switched to the stores tab by a click, as a
		// user would do it.
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_store).performClick();
		// The appearance of 蜀味小馆 is taken as the sign that the tab's lists have loaded.
		waitUntil(() -> texts(home.getWindow().getDecorView()).contains("蜀味小馆"));
		return home;
	}

	/** The shown texts of root that are in names, in order. */
	static List<String> shown(Activity screen, String... names) {
		// The order comes from the screen, not from names, and repeats are kept: if the screen
		// shows b and then a, shown(screen, "a", "b") gives [b, a], which is what lets the tests
		// assert a sort order.
		List<String> all = texts(screen.getWindow().getDecorView()), out = new ArrayList<String>();
		for (String t : all)
			for (String n : names)
				if (t.equals(n))
					out.add(t);
		return out;
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(Activity screen, int id) {
		// Unchecked: the cast is only checked when the result is assigned at the call site, so a
		// wrong view type fails there with a ClassCastException.
		return (V) screen.findViewById(id);
	}

	/** The stars of the rows of a StoreAdapter list. */
	static List<Float> ratings(ListView list) {
		List<Float> out = new ArrayList<Float>();
		// Each row is built anew with getView(i, null, list), so rows that are not laid out on
		// screen are read too.
		for (int i = 0; i < list.getCount(); i++)
			out.add(((ColoredRatingBar) list.getAdapter().getView(i, null, list).findViewById(R.id.ratingbar2)).getRating());
		return out;
	}

	static MyRestClient_ rest() {
		// A client separate from the screens, used to read or change server data around the UI
		// steps.
		return new MyRestClient_(RuntimeEnvironment.getApplication());
	}

	@Test
	public void categoryButtonsOpenTheirShopsSortedEachWay() {
		HomeActivity_ home = storesTab();
		home.findViewById(R.id.btn_store1).performClick();
		StoreGroupActivity_ group = next(home, StoreGroupActivity_.class);
		String[] shops = { "天府便利店", "商家备货中心", "京城便利" };
		// Waits for all three shops before the order is read; a partly loaded list would give a
		// shorter result.
		waitUntil(() -> shown(group, shops).size() == 3);
		assertEquals("便利店", ((TextView) group.findViewById(R.id.title)).getText().toString());
		assertEquals(List.of("天府便利店", "商家备货中心", "京城便利"), shown(group, shops)); // nearest first

		group.findViewById(R.id.btn_filter3).performClick(); // sales, most first
		waitUntil(() -> shown(group, shops).get(0).equals("商家备货中心"));
		assertEquals(List.of("商家备货中心", "天府便利店", "京城便利"), shown(group, shops));
		// A second click on the same filter flips the order to fewest sales first, the reverse of
		// the line above.
		group.findViewById(R.id.btn_filter3).performClick();
		waitUntil(() -> shown(group, shops).get(0).equals("京城便利"));
		assertEquals(List.of("京城便利", "天府便利店", "商家备货中心"), shown(group, shops));

		ListView list = find(group, R.id.list_view);
		// Position 1 opens 京城便利, the shop shown first in the current order.
		list.performItemClick(null, 1, 0);
		Intent shop = shadowOf(group).getNextStartedActivity();
		// Each screen tags the shop intents it starts: 3 from a group list, 2 from the favourites,
		// 1 from the search and 4 from shopIntent.
		assertEquals(3, shop.getIntExtra("SHOP_TYPE", 0));
		assertEquals("京城便利", ((ShopNew) shop.getSerializableExtra("SHOP_DETAIL")).getShop_name());

		// the eighth button lists every category; a pick opens that one
		home.findViewById(R.id.btn_store8).performClick();
		StoreCategoryActivity_ all = next(home, StoreCategoryActivity_.class);
		ListView categories = find(all, R.id.list_view);
		// Row 6 of the category list is the 生鲜店 group, which holds the single shop 鲜果蔬菜坊.
		categories.performItemClick(null, 6, 6);
		StoreGroupActivity_ fresh = next(all, StoreGroupActivity_.class);
		waitUntil(() -> shown(fresh, "鲜果蔬菜坊").size() == 1);
		assertEquals("生鲜店", ((TextView) fresh.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void favouriteAndRecommendedShopsListWithRatingAndDistance() {
		loggedInBuyer();
		HomeActivity_ home = storesTab();
		// The seed has buyer 1 following two shops.
		waitUntil(() -> ((ListView) home.findViewById(R.id.list_store_favorite)).getCount() == 2);
		assertEquals(List.of(4f, 5f), ratings(find(home, R.id.list_store_favorite)));
		// The recommended list on the tab holds five shops, and three of them have 0 stars.
		assertEquals(List.of(5f, 0f, 4f, 0f, 0f), ratings(find(home, R.id.list_store_recommand)));
		home.findViewById(R.id.btn_favorites).performClick();
		FavoriteStoreActivity_ favourites = next(home, FavoriteStoreActivity_.class);
		ListView rows = find(favourites, R.id.list_view);
		waitUntil(() -> rows.getCount() == 2);
		assertEquals(List.of("天府便利店", "蜀味小馆"), shown(favourites, "天府便利店", "蜀味小馆"));
		assertEquals(List.of(4f, 5f), ratings(rows));
		assertEquals("1.44千米", ((TextView) rows.getChildAt(0).findViewById(R.id.distance)).getText().toString());
		// Unlike the group list, position 1 here is the second row: shop 3, 蜀味小馆.
		rows.performItemClick(null, 1, 1);
		Intent shop = shadowOf(favourites).getNextStartedActivity();
		assertEquals(2, shop.getIntExtra("SHOP_TYPE", 0));
		assertEquals(3, ((AttentionShop) shop.getSerializableExtra("SHOP_DETAIL")).getShop_id());

		home.findViewById(R.id.btn_recommand).performClick();
		RecommendStoreActivity_ recommended = next(home, RecommendStoreActivity_.class);
		ListView list = find(recommended, R.id.list_view);
		waitUntil(() -> list.getCount() == 5);
		assertEquals("蜀味小馆", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals(List.of(5f, 0f, 4f, 0f, 0f), ratings(list));
	}

	@Test
	public void unfollowingEveryShopEmptiesTheTabAndTheFavouritesScreen() {
		loggedInBuyer();
		// The controller is kept so that home can be paused and resumed after the unfollows.
		ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class).setup();
		home.get().findViewById(R.id.home_tab_store).performClick();
		ListView tab = find(home.get(), R.id.list_store_favorite);
		waitUntil(() -> tab.getCount() == 2);
		home.get().findViewById(R.id.btn_favorites).performClick();
		FavoriteStoreActivity_ favourites = next(home.get(), FavoriteStoreActivity_.class);
		ListView rows = find(favourites, R.id.list_view);
		waitUntil(() -> rows.getCount() == 2);
		try {
			for (int i = 0; i < 2; i++) {
				// Each pass opens the shop at row i of the tab, which must still list both shops,
				// and switches its button from 已收藏 to 收藏.
				tab.performItemClick(null, i, i);
				Button favourite = find(next(home.get(), StoreDetailsActivity_.class), R.id.favorite);
				waitUntil(() -> "已收藏".equals(favourite.getText().toString()));
				favourite.performClick();
				waitUntil(() -> "收藏".equals(favourite.getText().toString()));
			}
			// Only after home is paused and resumed is the tab expected to show no favourite
			// shops.
			home.pause().resume();
			waitUntil(() -> tab.getCount() == 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its layout pass
			// The favourites screen opened earlier still shows two rows, so it is pulled to
			// refresh.
			HostStartedJobsTest.pull(favourites.findViewById(R.id.pull_to_refresh));
			waitUntil(() -> rows.getCount() == 0);
		} finally {
			// Follows shops 1 and 3 again even when an assertion failed, so that other tests find
			// the two seed favourites.
			for (int id : new int[] { 1, 3 }) {
				ShopId shop = new ShopId();
				shop.setShop_id(id);
				rest().addAttentionShop(BUYER_TOKEN, shop);
			}
		}
	}

	@Test
	public void favouritesAndShopActionsAskForLoginFirst() {
		HomeActivity_ home = storesTab();
		home.findViewById(R.id.btn_favorites).performClick();
		assertEquals("请登陆!", ShadowToast.getTextOfLatestToast());
		// With no login the favourites button only raises the toast and starts no screen.
		assertNull(shadowOf(home).getNextStartedActivity());

		StoreDetailsActivity_ shop = open(StoreDetailsActivity_.class, shopIntent(3));
		for (int button : new int[] { R.id.favorite, R.id.member, R.id.deliver }) {
			// Clears the toasts, so the wait below sees the toast of this button and not that of
			// the one before.
			ShadowToast.reset();
			shop.findViewById(button).performClick();
			waitUntil(() -> "请登陆!".equals(ShadowToast.getTextOfLatestToast()));
		}
		// The deliver button shows no disclaimer dialog while logged out, unlike the logged-in
		// case in the last test.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shopSearchFindsShopsByWord() {
		HomeActivity_ home = storesTab();
		EditText box = find(home, R.id.store_search_edit);
		box.onEditorAction(EditorInfo.IME_ACTION_SEND); // nothing typed: no search
		assertNull(shadowOf(home).getNextStartedActivity());
		box.setText("便利");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// This intent is kept and opened again later inside serverDown.
		Intent word = shadowOf(home).getNextStartedActivity();
		StoreSearchActivity_ search = open(StoreSearchActivity_.class, word);
		waitUntil(() -> shown(search, "天府便利店", "京城便利").size() == 2);
		// Only the shops whose names contain 便利 are listed.
		assertTrue(shown(search, "商家备货中心", "蜀味小馆").isEmpty());
		EditText query = find(search, R.id.search_edit);
		query.setText("");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND); // the query stays 便利
		ListView list = find(search, R.id.list_view);
		HostStartedJobsTest.pull(list);
		// The refresh is over once its 正在刷新… label is gone from the list.
		waitUntil(() -> !texts(list).contains("正在刷新…"));
		assertTrue(shown(search, "商家备货中心", "蜀味小馆").isEmpty());
		list.performItemClick(null, 1, 0);
		Intent shop = shadowOf(search).getNextStartedActivity();
		assertEquals(1, shop.getIntExtra("SHOP_TYPE", 0));

		StoreSearchActivity_ offline = serverDown(() -> open(StoreSearchActivity_.class, word));
		failedMoreIsOfferedAgain(find(offline, R.id.list_view));
	}

	/** The shop page as the product page's "open store" asks for it. */
	static Intent shopIntent(int shopId) {
		// Only the shop id is passed here, while the list screens pass the whole shop as
		// SHOP_DETAIL.
		return new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity_.class).putExtra("SHOP_TYPE", 4)
				.putExtra("SHOP_ID", shopId);
	}

	@Test
	public void shopPageShowsInfoDiscountsNewArrivalsNoticesAndDials() {
		StoreDetailsActivity_ shop = open(StoreDetailsActivity_.class, shopIntent(1));
		// The discount count shows 3 once the shop's promotions have loaded.
		waitUntil(() -> ((TextView) shop.findViewById(R.id.count_discount)).getText().toString().equals("促销商品(3)"));
		waitUntil(() -> "天府便利店".equals(((TextView) shop.findViewById(R.id.store_name)).getText().toString()));
		List<String> texts = texts(shop.getWindow().getDecorView());
		assertTrue(texts.contains("成都市锦江区春熙路北段1号"));
		assertTrue(texts.contains("￥6.00")); // the most discounted goods first
		waitUntil(() -> ((ColoredRatingBar) shop.findViewById(R.id.ratingbar)).getRating() == 4f);
		GridView latest = find(shop, R.id.products_grid);
		// The grid holds five new goods, and 蓝月亮 洗衣液 comes first.
		assertEquals(5, latest.getCount());
		assertEquals("蓝月亮 洗衣液", ((TextView) latest.getAdapter().getView(0, null, latest).findViewById(R.id.name)).getText().toString());

		ListView notices = find(shop, R.id.store_activites_list_view);
		// Row 1 of the notice list is the opening-hours rule; row 0 is the 满减 notice, which opens
		// in its own screen.
		View rule = notices.getAdapter().getView(1, null, notices);
		assertEquals("营业时间 8:00-23:00", ((TextView) rule.findViewById(R.id.notice_content)).getText().toString());
		notices.getAdapter().getView(0, null, notices).performClick();
		StoreNoticeActivity_ notice = next(shop, StoreNoticeActivity_.class);
		assertEquals("满减", ((TextView) notice.findViewById(R.id.title)).getText().toString());
		assertEquals("满30元减5元", ((TextView) notice.findViewById(R.id.notice_content)).getText().toString());

		shop.findViewById(R.id.call).performClick();
		Intent dial = shadowOf(shop).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialer, so the shop page starts it without placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-86650001", dial.getDataString());
	}

	@Test
	public void buyerFollowsJoinsAndAppliesToDeliverForAShop() {
		loggedInBuyer();
		StoreDetailsActivity_ shop = open(StoreDetailsActivity_.class, shopIntent(1));
		Button favourite = find(shop, R.id.favorite);
		// The seed has buyer 1 following shop 1, so the button starts out as 已收藏.
		waitUntil(() -> "已收藏".equals(favourite.getText().toString()));
		favourite.performClick();
		waitUntil(() -> "收藏".equals(favourite.getText().toString()));
		// Checks on the server that the unfollow was stored, not only that the button's label
		// changed.
		assertTrue(rest().getAttentionShops(BUYER_TOKEN).getShops().stream().noneMatch(s -> s.getShop_id() == 1));
		// Following again brings back the seed state for later tests.
		favourite.performClick();
		waitUntil(() -> "已收藏".equals(favourite.getText().toString()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// the seed has him as a member already: the seller removes him first
		BuyerId buyer = new BuyerId();
		buyer.setBuyer_id(1);
		// The seller's REST call removes buyer 1 first, so the member button can succeed.
		assertEquals(1, rest().deleteMember(SELLER_TOKEN, buyer).getCode());
		shop.findViewById(R.id.member).performClick();
		waitUntil(() -> "恭喜成为本店会员!".equals(ShadowToast.getTextOfLatestToast()));
		List<Member> members = rest().getShopMember(SELLER_TOKEN).getMembers();
		assertTrue(members.stream().anyMatch(m -> m.getBuyer_id() == 1));

		shop.findViewById(R.id.deliver).performClick();
		AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the disclaimer sends the application to deliver.
		disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "申请已提交，待店主审核.".equals(ShadowToast.getTextOfLatestToast()));
		DeliveryFilter pending = new DeliveryFilter();
		// is_validate 0 picks the applications the seller has not yet approved.
		pending.setIs_validate(0);
		List<Deliver> applicants = rest().getDeliveryMember(SELLER_TOKEN, pending).getDelivery_members();
		assertTrue(applicants.stream().anyMatch(d -> "13800138000".equals(d.getBuyer_name())));
	}
}
