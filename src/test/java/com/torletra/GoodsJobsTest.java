/*
 * Walks a buyer through shop 1's goods: the full, discount and new-arrival lists with their sort
 * buttons and grid or list mode, the category tree and keyword search, the product page with its
 * cart, favourite, buy-now and comment actions, and the favourite goods list. Helpers shared from
 * StoreJobsTest open screens and follow the intents they start. The helpers added here bind list
 * rows through the adapter, wait for a list to reach a known size, and check a product page
 * against its name and its shop. Changes made from the product page, to the cart and to
 * favourites, are checked through rest() with BUYER_TOKEN rather than through the screens.
 */
package com.torletra;

import static com.torletra.StoreJobsTest.find;
import static com.torletra.StoreJobsTest.loggedInBuyer;
import static com.torletra.StoreJobsTest.next;
import static com.torletra.StoreJobsTest.open;
import static com.torletra.StoreJobsTest.rest;
import static com.torletra.StoreJobsTest.shopIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.activity.CartOrderActivity_;
import com.torletra.activity.FavoriteGoodsActivity_;
import com.torletra.activity.FilterActivity_;
import com.torletra.activity.GoodsCommentsActivity_;
import com.torletra.activity.GoodsDiscountListActivity_;
import com.torletra.activity.GoodsNewArrivalListActivity_;
import com.torletra.activity.LoginActivity_;
import com.torletra.activity.ProductDetailsActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.activity.StoreProductListActivity_;
import com.torletra.activity.StoreProductListSearchActivity_;
import com.torletra.activity.StoreProductSearchActivity_;
import com.torletra.activity.StoreProductsAllActivity_;
import com.torletra.entity.bean.Goods;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A shop's goods lists, its categories and search, the product page, comments and favourite goods. */
public class GoodsJobsTest extends ShopServerTestCase {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Row i of a goods list, as its adapter binds it. */
	@SuppressWarnings("unchecked")
	static View row(RecyclerView list, int i) {
		// A new holder of the row's view type is created and bound at position i, so any row can
		// be read whether or not it is laid out on screen. The returned view is not attached to
		// the list, but clicks on it still run the listeners the adapter set.
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
		adapter.bindViewHolder(holder, i);
		return holder.itemView;
	}

	/** The goods names of a list, once it holds count goods (and its footer). */
	static List<String> names(RecyclerView list, int count) {
		// The adapter adds one footer row after the goods, so a list with 5 goods reaches an item
		// count of 6. Waiting for that exact count also keeps the wait going while the list is
		// still empty.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count + 1);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count; i++)
			out.add(text(row(list, i), R.id.name));
		return out;
	}

	/**
	 * The page's promotions count and its product grid fill separately, so both are awaited: three
	 * promoted goods and five in the grid.
	 */
	static StoreDetailsActivity_ shop1() {
		StoreDetailsActivity_ shop = open(StoreDetailsActivity_.class, shopIntent(1));
		waitUntil(() -> text(shop.getWindow().getDecorView(), R.id.count_discount).equals("促销商品(3)")
				&& ((GridView) shop.findViewById(R.id.products_grid)).getCount() == 5);
		return shop;
	}

	/** The product page that caller opened: it shows the goods and knows its shop. */
	static ProductDetailsActivity_ product(Activity caller, String name, int shopId) {
		ProductDetailsActivity_ page = next(caller, ProductDetailsActivity_.class);
		View root = page.getWindow().getDecorView();
		// The stock label reads zero until the goods details arrive, so any other value means the
		// page has loaded.
		waitUntil(() -> !text(root, R.id.remains).equals("库存: 0"));
		assertEquals(name, text(root, R.id.product_name));
		page.findViewById(R.id.btn_open_store).performClick();
		Intent[] store = new Intent[1];
		// A lambda can only assign to an effectively final holder, so a one-slot array keeps the
		// first non-null intent. Reading it here uses up that started intent.
		waitUntil(() -> (store[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(StoreDetailsActivity_.class.getName(), store[0].getComponent().getClassName());
		assertEquals(shopId, store[0].getIntExtra("SHOP_ID", 0));
		return page;
	}

	@Test
	public void allGoodsSortSwitchToAListPageAndOpen() {
		StoreDetailsActivity_ shop = shop1();
		shop.findViewById(R.id.all).performClick();
		StoreProductsAllActivity_ all = next(shop, StoreProductsAllActivity_.class);
		RecyclerView list = find(all, R.id.recycler_view);
		// Before any sort button is pressed, the goods with the fewest sales are listed first.
		assertEquals("蓝月亮 洗衣液", names(list, 5).get(0)); // fewest sales first
		all.findViewById(R.id.btn_filter2).performClick(); // dearest first
		waitUntil(() -> names(list, 5).get(0).equals("金龙鱼 东北大米"));
		assertEquals("高露洁 牙膏", names(list, 5).get(2));

		assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
		for (int pick = 0; pick < 2; pick++) { // 小图模式, twice
			all.findViewById(R.id.search_image).performClick();
			Intent filter = shadowOf(all).getNextStartedActivity();
			FilterActivity_ modes = open(FilterActivity_.class, filter);
			ExpandableListView groups = find(modes, R.id.list_view);
			groups.expandGroup(0);
			// Child 1 of group 0 is the small-image mode. With only group 0 expanded, its flat
			// position is 2: the group at 0, its child 0 at 1, child 1 at 2.
			View small = groups.getExpandableListAdapter().getChildView(0, 1, true, null, groups);
			groups.performItemClick(small, 2, 1);
			// The result is delivered with the filter screen's code and no data intent, once for
			// each of the two passes.
			shadowOf(all).receiveResult(filter, shadowOf(modes).getResultCode(), null);
		}
		assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
		// Choosing list mode twice still leaves a single spacing decoration, not one for each
		// choice.
		assertEquals(1, list.getItemDecorationCount());
		shop.findViewById(R.id.all).performClick(); // opens as a list now, its rows spaced once
		// A list screen opened afresh from the shop starts in list mode with one decoration.
		assertEquals(1, ((RecyclerView) find(next(shop, StoreProductsAllActivity_.class), R.id.recycler_view)).getItemDecorationCount());

		// Scrolling to the end asks for page 2, which is empty, and the footer at row 5 then shows
		// the no-more-data text.
		list.scrollBy(0, 10000); // to the end: page 2 is empty
		waitUntil(() -> text(row(list, 5), R.id.load_more_status).equals("没有更多数据了."));
		assertNotEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
		all.findViewById(R.id.goTop).performClick();
		// The go-to-top scroll runs on the main looper, so two seconds of it are idled before the
		// first visible child is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
		row(list, 0).findViewById(R.id.image).performClick();
		// The list is still sorted dearest first, so row 0 opens the rice.
		product(all, "金龙鱼 东北大米", 1);
	}

	@Test
	public void discountAndNewArrivalListsSortAndOpenGoods() {
		StoreDetailsActivity_ shop = shop1();
		shop.findViewById(R.id.discount_more).performClick();
		GoodsDiscountListActivity_ discounts = next(shop, GoodsDiscountListActivity_.class);
		RecyclerView list = find(discounts, R.id.recycler_view);
		assertEquals(List.of("蓝月亮 洗衣液", "金龙鱼 东北大米", "乐事薯片 原味"), names(list, 3));
		discounts.findViewById(R.id.btn_filter2).performClick();
		waitUntil(() -> names(list, 3).get(0).equals("金龙鱼 东北大米"));
		// After sorting by price, the crisps sit at row 2.
		row(list, 2).findViewById(R.id.image).performClick();
		product(discounts, "乐事薯片 原味", 1);

		shop.findViewById(R.id.new_more).performClick();
		GoodsNewArrivalListActivity_ latest = next(shop, GoodsNewArrivalListActivity_.class);
		RecyclerView goods = find(latest, R.id.recycler_view);
		assertEquals("蓝月亮 洗衣液", names(goods, 5).get(0));
		latest.findViewById(R.id.btn_filter1).performClick(); // most sold first
		waitUntil(() -> names(goods, 5).get(0).equals("可口可乐 500ml"));
		row(goods, 0).findViewById(R.id.image).performClick();
		product(latest, "可口可乐 500ml", 1);
	}

	@Test
	public void shopCategoriesAndSearchListTheirGoods() {
		StoreDetailsActivity_ shop = shop1();
		shop.findViewById(R.id.search).performClick();
		StoreProductSearchActivity_ search = next(shop, StoreProductSearchActivity_.class);
		ExpandableListView types = find(search, R.id.list_view);
		// Two top-level categories are awaited before the first group's view is built.
		waitUntil(() -> types.getExpandableListAdapter().getGroupCount() == 2);
		View food = types.getExpandableListAdapter().getGroupView(0, false, null, types);
		assertEquals("食品饮料", text(food, R.id.group_text));
		food.findViewById(R.id.expand_group).performClick();
		waitUntil(() -> types.isGroupExpanded(0));
		View drinks = types.getExpandableListAdapter().getChildView(0, 1, false, null, types);
		assertEquals("酒水饮料", ((TextView) drinks).getText().toString());
		// As in the filter screen, child 1 of the expanded group 0 has flat position 2 and id 1.
		types.performItemClick(drinks, 2, 1);
		StoreProductListActivity_ byType = next(search, StoreProductListActivity_.class);
		assertEquals("酒水饮料", text(byType.getWindow().getDecorView(), R.id.title));
		RecyclerView list = find(byType, R.id.recycler_view);
		assertEquals(List.of("可口可乐 500ml"), names(list, 1));
		row(list, 0).findViewById(R.id.image).performClick();
		product(byType, "可口可乐 500ml", 1);

		EditText box = find(search, R.id.product_search);
		box.setText("薯片");
		// The send action on the search box starts the keyword search, whose list screen shows the
		// keyword as its title.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		StoreProductListSearchActivity_ found = next(search, StoreProductListSearchActivity_.class);
		assertEquals(List.of("乐事薯片 原味"), names(find(found, R.id.recycler_view), 1));
		assertEquals("薯片", text(found.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void productPageAddsToCartFavouritesBuysAndShowsComments() {
		loggedInBuyer();
		StoreDetailsActivity_ shop = shop1();
		GridView grid = find(shop, R.id.products_grid);
		int cola = 0;
		// Each grid cell is built through the adapter until one shows the cola; if no cell
		// matches, the loop runs past the end of the adapter.
		while (!"可口可乐 500ml".equals(text(grid.getAdapter().getView(cola, null, grid), R.id.name)))
			cola++;
		grid.performItemClick(null, cola, cola);
		ProductDetailsActivity_ page = product(shop, "可口可乐 500ml", 1);
		View root = page.getWindow().getDecorView();
		ViewPager photos = find(page, R.id.index_product_images_container);
		waitUntil(() -> photos.getAdapter().getCount() == 2 && photos.getChildCount() > 0);
		// The two product images give two pages in the pager and two indicator dots.
		assertEquals(2, ((LinearLayout) page.findViewById(R.id.index_product_images_indicator)).getChildCount());

		page.findViewById(R.id.btn_plus).performClick();
		waitUntil(() -> text(root, R.id.quantity).equals("2"));
		page.findViewById(R.id.btn_addcart).performClick();
		waitUntil(() -> "成功添加到购物车".equals(ShadowToast.getTextOfLatestToast()));
		// The cart is read back from the server for the buyer: the first line of the first shop in
		// the cart is goods 101 with the quantity 2 set above.
		Goods line = rest().getShopCartList(BUYER_TOKEN).getShopcarts().get(0).getGoods().get(0);
		assertEquals(101, line.getGoods_id());
		assertEquals(2, line.getQuantity());

		page.findViewById(R.id.layout_favoriate).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rest().getAttentionGoods(BUYER_TOKEN).getGoods().stream().anyMatch(g -> g.getGoods_id() == 101));

		page.findViewById(R.id.btn_buynow).performClick();
		Intent[] order = new Intent[1];
		waitUntil(() -> (order[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(CartOrderActivity_.class.getName(), order[0].getComponent().getClassName());
		// Buy-now passes the order total as the string "6.0" in ORDER_PRICE.
		assertEquals("6.0", order[0].getStringExtra("ORDER_PRICE"));

		page.findViewById(R.id.tip_comments).performClick();
		GoodsCommentsActivity_ comments = next(page, GoodsCommentsActivity_.class);
		waitUntil(() -> text(comments.getWindow().getDecorView(), R.id.comment_title).equals("商品评价(1)"));
		ListView rows = find(comments, R.id.list_view);
		// The comment text sits at adapter position 1 of the comments list.
		assertEquals("送货很快，饮料很冰。", text(rows.getAdapter().getView(1, null, rows), R.id.comment_content));

		Intent again = new Intent(page, GoodsCommentsActivity_.class).putExtra("GOODS_ID", 101);
		// The same comments screen is opened again while serverDown is in effect, and its list is
		// then checked by failedMoreIsOfferedAgain.
		GoodsCommentsActivity_ failed = serverDown(() -> open(GoodsCommentsActivity_.class, again));
		failedMoreIsOfferedAgain(find(failed, R.id.list_view));
	}

	@Test
	public void productPageRefusesMoreThanStockAndAsksForLogin() {
		StoreDetailsActivity_ shop = shop1();
		shop.findViewById(R.id.discount_more).performClick();
		GoodsDiscountListActivity_ discounts = next(shop, GoodsDiscountListActivity_.class);
		RecyclerView list = find(discounts, R.id.recycler_view);
		names(list, 3);
		// The rows keep their original discount order here, so row 1 is the rice.
		row(list, 1).findViewById(R.id.image).performClick(); // the rice: 30 in stock, no comments
		ProductDetailsActivity_ page = product(discounts, "金龙鱼 东北大米", 1);
		View root = page.getWindow().getDecorView();
		// The quantity starts at 1, so thirty taps would reach 31. It stays at 30, and the last
		// tap shows the low-stock toast instead.
		for (int i = 0; i < 30; i++)
			page.findViewById(R.id.btn_plus).performClick();
		waitUntil(() -> text(root, R.id.quantity).equals("30"));
		assertEquals("库存不足, 请联系商店购买.", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.tip_comments).performClick();
		// With no comments, the comments tip only toasts and opens no screen.
		assertEquals("没有评论了.", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.layout_favoriate).performClick();
		waitUntil(() -> "请登陆!".equals(ShadowToast.getTextOfLatestToast()));
		page.findViewById(R.id.btn_addcart).performClick();
		// Without login, add-to-cart shows a toast and then starts the login screen.
		waitUntil(() -> "请先登陆进行购买".equals(ShadowToast.getTextOfLatestToast()));
		Intent[] login = new Intent[1];
		waitUntil(() -> (login[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(LoginActivity_.class.getName(), login[0].getComponent().getClassName());
	}

	@Test
	public void favouriteGoodsListOpensTheProductPage() {
		loggedInBuyer();
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_personal).performClick();
		waitUntil(() -> home.findViewById(R.id.my_attention) != null && home.findViewById(R.id.my_attention).isShown());
		home.findViewById(R.id.my_attention).performClick();
		FavoriteGoodsActivity_ favourites = next(home, FavoriteGoodsActivity_.class);
		ListView rows = find(favourites, R.id.list_view);
		// The buyer's favourites are awaited as two rows, with the crisps first.
		waitUntil(() -> rows.getCount() == 2);
		View crisps = rows.getAdapter().getView(0, null, rows);
		assertEquals("乐事薯片 原味", text(crisps, R.id.name));
		rows.performItemClick(crisps, 0, 0);
		ProductDetailsActivity_ page = product(favourites, "乐事薯片 原味", 1);
		assertEquals("￥6.00", text(page.getWindow().getDecorView(), R.id.price_discount));
	}
}
