/*
 * Drives the seller's side of the app end to end under Robolectric against the test server from
 * ShopServerTestCase. Each test logs in as the seed seller through sellerHome and then moves
 * between screens by clicking views. Robolectric only records the screens an activity starts, so
 * open builds each one from its recorded intent, and the test hands results back to the caller by
 * hand with receiveResult. Every check on data loaded from the server goes through waitUntil,
 * which keeps idling the main looper until the check holds. The helpers are static so the other
 * seller test classes can reuse them.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.torletra.activity.BarCodeCapture;
import com.torletra.activity.DeliverReviewActivity_;
import com.torletra.activity.DeliverSelectActivity_;
import com.torletra.activity.FilterActivity_;
import com.torletra.activity.InfoDeliverActivity_;
import com.torletra.activity.InfoMembershipActivity_;
import com.torletra.activity.ProductDetailsActivity_;
import com.torletra.activity.SelectGoodsTypeActivity_;
import com.torletra.activity.SellerGoodsActivity_;
import com.torletra.activity.SellerMembershipActivity_;
import com.torletra.activity.SellerStoreActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.activity.StoreProductSearchActivity_;
import com.torletra.entity.bean.GoodsSeller;
import com.torletra.entity.bean.RequestSellerGoods;
import com.torletra.fragment.SellerManagementFragment;
import com.torletra.fragment.SellerManagementFragment_;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The seller's goods tab, goods form, staff, members and shop info. */
public class SellerJobsTest extends ShopServerTestCase {

	/** The home screen of the seed seller, logged in the way LoginActivity leaves the prefs. */
	static ActivityController<HomeActivity_> sellerHome() {
		// The prefs are written and applied before setup() builds the activity, so HomeActivity_
		// already finds a logged-in seller while it is created and resumed.
		loggedIn(2, SELLER_TOKEN).apply();
		return Robolectric.buildActivity(HomeActivity_.class).setup();
	}

	/** The goods tab's view once its list shows and it has the shop's info. */
	static View goodsTab(HomeActivity_ home) {
		// The goods tab counts as loaded once the first seed goods name shows anywhere under the
		// content view.
		home.findViewById(R.id.home_tab_goods).performClick();
		waitUntil(() -> texts(home.findViewById(R.id.content)).contains("可口可乐 500ml"));
		// The tab's fragment is found among the attached support fragments by its generated
		// subclass, because the field is read from that instance.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof SellerManagementFragment_) {
				// A second wait, for the shop info: a list that shows does not by itself mean this
				// field is set, so callers never get a half-loaded tab.
				waitUntil(() -> shopInfo(f) != null);
				return f.getView();
			}
		}
		// Reached only when no SellerManagementFragment_ is attached; callers then fail at their
		// first view lookup on the null tab.
		return null;
	}

	/**
	 * Reads the private shopinfo field by reflection. It is looked up on SellerManagementFragment
	 * itself because getDeclaredField finds only fields declared in that exact class, not in the
	 * generated subclass the instance belongs to.
	 */
	private static Object shopInfo(Fragment tab) {
		try {
			Field field = SellerManagementFragment.class.getDeclaredField("shopinfo");
			field.setAccessible(true);
			return field.get(tab);
		} catch (ReflectiveOperationException e) {
			// Any failure to find or read the field fails the test, so callers need not handle a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * Robolectric records started intents but never launches them, so this builds the target
	 * screen from the intent and takes it through setup() to the resumed state.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Needs a dialog to have been shown; the idle runs the work the button's click posts to the
	 * main looper before the test checks its effect.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Child 0 is the first row that is laid out, not adapter position 0, so after a scroll it can
	 * be a different goods item.
	 */
	static String firstName(View tab) {
		RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
		return ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString();
	}

	/**
	 * One test covers three actions of the tab: sorting by price, switching the layout through the
	 * filter screen, and the shop's own search.
	 */
	@Test
	public void goodsTabSortsSwitchesToListAndSearchesTheShop() {
		HomeActivity_ home = sellerHome().get();
		View tab = goodsTab(home);
		assertEquals("可口可乐 500ml", firstName(tab));
		tab.findViewById(R.id.btn_filter3).performClick(); // price, highest first
		// The sort reorders the rows from a new server load, so the test waits until the first row
		// changes instead of checking it at once.
		waitUntil(() -> firstName(tab).equals("金龙鱼 东北大米"));

		// The filter screen is started for result; the test checks the request code, then replays
		// the intent into a FilterActivity_ it builds itself.
		tab.findViewById(R.id.filter).performClick();
		IntentForResult filter = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_FILTER_SELLER, filter.requestCode);
		FilterActivity_ filters = open(FilterActivity_.class, filter.intent);
		ExpandableListView modes = (ExpandableListView) filters.findViewById(R.id.list_view);
		modes.expandGroup(0);
		// Expanding group 0 adds three child rows beside the group row; the child at index 2 is
		// the one clicked.
		waitUntil(() -> modes.getChildCount() == 3);
		modes.performItemClick(modes.getChildAt(2), 2, 0); // 小图模式
		// Only the filter screen's result code goes back to home, with no data intent.
		shadowOf(home).receiveResult(filter.intent, shadowOf(filters).getResultCode(), null);
		RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
		// After this pick the list leaves the grid layout.
		assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
		shadowOf(home).receiveResult(filter.intent, shadowOf(filters).getResultCode(), null); // 小图模式 again
		// After the same result is delivered twice the list still has exactly one item decoration,
		// so a second switch to this mode adds no extra divider.
		assertEquals(1, list.getItemDecorationCount());

		tab.findViewById(R.id.seller_search).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		// The search screen gets the shop's id as an extra; 0 is only getIntExtra's default when
		// the extra is missing.
		assertEquals(1, search.getIntExtra("SHOP_ID", 0));
		StoreProductSearchActivity_ categories = open(StoreProductSearchActivity_.class, search);
		// The search screen loads the shop's goods categories from the server, so the test waits
		// for a category name.
		waitUntil(() -> texts(categories.getWindow().getDecorView()).contains("日用百货"));
	}

	@Test
	public void withTheGpsOffTheGoodsTabAsksForItAndStillLists() {
		// The shadow location manager reports GPS as off before the home screen is built, so the
		// check made while the goods tab opens finds it off.
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		HomeActivity_ home = sellerHome().get();
		goodsTab(home);
		// goodsTab has already waited for the goods, so the list still loads with GPS off; the tab
		// also shows the toast and starts the system's location settings screen.
		assertEquals("请开启GPS导航...", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	/** Scans the code with the goods tab's scan button; the form that opens. */
	static SellerGoodsActivity_ scan(HomeActivity_ home, View tab, String code) throws Exception {
		// The scan button starts BarCodeCapture for result, and that screen starts a camera intent
		// for result in turn.
		tab.findViewById(R.id.seller_barcode).performClick();
		IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
		BarCodeCapture capture = open(BarCodeCapture.class, scanner.intent);
		IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
		// The camera answers with a generated EAN-13 bitmap under the "data" extra, the key a
		// camera thumbnail comes back under.
		shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(code)));
		// The capture screen's result code and intent go back to home as the scanner's result.
		shadowOf(home).receiveResult(scanner.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// Home starts the form only after background work ends, so the test polls with peek, which
		// leaves the intent queued for the get on the next line.
		waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		IntentForResult form = shadowOf(home).getNextStartedActivityForResult();
		// The test expects the same request code whether the code opens the edit form or the add
		// form.
		assertEquals(common.REQUEST_CODE_GOODS_ADD, form.requestCode);
		SellerGoodsActivity_ goods = open(SellerGoodsActivity_.class, form.intent);
		// The idle lets the form finish filling its fields before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return goods;
	}

	@Test
	public void scanOpensTheEditFormForTheShopsGoodsAndTheAddFormForANewCode() throws Exception {
		HomeActivity_ home = sellerHome().get();
		View tab = goodsTab(home);
		// This code belongs to the seed cola goods, so the form opens as an update with the goods
		// name filled in.
		SellerGoodsActivity_ edit = scan(home, tab, "6901234501018");
		assertEquals("更新商品", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		assertEquals("可口可乐 500ml", ((TextView) edit.findViewById(R.id.name)).getText().toString());

		// No goods of the shop has this code, so the add form opens with the scanned code in its
		// barcode field.
		SellerGoodsActivity_ add = scan(home, tab, "6901234599992");
		assertEquals("添加商品", ((TextView) add.findViewById(R.id.title)).getText().toString());
		assertEquals("6901234599992", ((TextView) add.findViewById(R.id.barcode)).getText().toString());
	}

	/** Taps save; the toast it shows, if any. */
	static String save(Activity form) {
		// Toasts are reset first, so null means this tap showed no toast, not that an older toast
		// was read.
		ShadowToast.reset();
		form.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addedGoodsAppearInTheListAfterTheFormChecksAndTheCategoryPick() throws Exception {
		ActivityController<HomeActivity_> home = sellerHome();
		View tab = goodsTab(home.get());
		tab.findViewById(R.id.seller_product_add).performClick();
		// The add button opens a menu on the home screen; goods_add is its item and is found on
		// the activity, not inside the tab.
		home.get().findViewById(R.id.goods_add).performClick();
		IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_CODE_GOODS_ADD, started.requestCode);
		SellerGoodsActivity_ form = open(SellerGoodsActivity_.class, started.intent);

		// Each save reports only the first check that fails: an empty name, then a missing
		// category, then an empty description. The fields filled between the saves pass their
		// checks.
		assertEquals("商品名称不能为空!", save(form));
		type(form, R.id.name, "康师傅 红烧牛肉面");
		type(form, R.id.barcode, "6901234500001");
		assertEquals("分类不能为空!", save(form));
		pickFoodAndDrink(form);
		type(form, R.id.sale_price, "4.50");
		type(form, R.id.discount, "5");
		type(form, R.id.set_price, "4");
		type(form, R.id.set_num, "10");
		type(form, R.id.goods_brand, "康师傅");
		type(form, R.id.goods_locality, "天津");
		type(form, R.id.goods_spec, "100g");
		assertEquals("描述不能为空!", save(form));
		type(form, R.id.remark, "方便面");
		save(form); // the server refuses the discount: the form stays
		// The server's refusal arrives from a background request, so the test sleeps before idling
		// and then finds the form still open.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());

		// A discount of 0.9 is accepted where 5 was refused.
		type(form, R.id.discount, "0.9");
		save(form);
		waitUntil(form::isFinishing);
		assertEquals(common.GOODS_ADD_OK, shadowOf(form).getResultCode());
		// In this test, pausing and resuming home is what makes the tab reload its list; the count
		// taken before the wait must grow by exactly one.
		home.pause().resume();
		RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
		int rows = list.getAdapter().getItemCount();
		waitUntil(() -> list.getAdapter().getItemCount() == rows + 1);
		// texts only reads views that are shown, so the list is scrolled to its end to lay out the
		// new last row.
		list.scrollToPosition(rows - 1);
		waitUntil(() -> texts(tab).contains("康师傅 红烧牛肉面"));
	}

	/** Picks the first root category, 食品饮料, on the form. */
	static void pickFoodAndDrink(SellerGoodsActivity_ form) {
		// The category picker is started for result; it shows root categories loaded from the
		// server.
		form.findViewById(R.id.category).performClick();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		SelectGoodsTypeActivity_ types = open(SelectGoodsTypeActivity_.class, pick.intent);
		waitUntil(() -> texts(types.getWindow().getDecorView()).contains("食品饮料"));
		// findViewById returns the first view with this id, which is the first root category.
		types.findViewById(R.id.group_text).performClick();
		// Unlike the filter screen, the picker's result intent is passed back, because the form
		// takes the chosen category from it.
		shadowOf(form).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("食品饮料", ((TextView) form.findViewById(R.id.category)).getText().toString());
	}

	/** Opens the product page of the goods in that row of the list. */
	static ProductDetailsActivity_ productPage(HomeActivity_ home, View tab, int row) {
		// row is a child index among the laid-out rows; clicking the row's image opens the product
		// page.
		RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
		list.getChildAt(row).findViewById(R.id.image).performClick();
		ProductDetailsActivity_ page = open(ProductDetailsActivity_.class, shadowOf(home).getNextStartedActivity());
		// The page has loaded once this text shows, so later steps can use its buttons.
		waitUntil(() -> texts(page.getWindow().getDecorView()).contains("编辑商品"));
		return page;
	}

	@Test
	public void goodsEditedOrDeletedOnTheirProductPageChangeInTheList() {
		ActivityController<HomeActivity_> home = sellerHome();
		View tab = goodsTab(home.get());
		ProductDetailsActivity_ page = productPage(home.get(), tab, 0);
		// On the seller's own product page this button starts the edit form for result, as the
		// request code checked next shows.
		page.findViewById(R.id.btn_buynow).performClick();
		IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_CODE_GOODS_UPDATE, edit.requestCode);
		SellerGoodsActivity_ form = open(SellerGoodsActivity_.class, edit.intent);
		assertEquals("可口可乐 500ml", ((TextView) form.findViewById(R.id.name)).getText().toString());
		type(form, R.id.sale_price, "3.50");
		type(form, R.id.set_price, "3");
		type(form, R.id.remark, "冰镇");
		save(form);
		waitUntil(form::isFinishing);
		assertEquals(common.GOODS_UPDATE_OK, shadowOf(form).getResultCode());
		home.pause().resume();
		// After the reload the list shows the new sale price.
		waitUntil(() -> texts(tab).contains("￥3.50"));

		// Child 3 holds the goods to delete; after the reload that name must be gone while another
		// seed name is still listed.
		page = productPage(home.get(), tab, 3);
		// This button asks first, and the goods are deleted only after confirm() taps the dialog's
		// positive button.
		page.findViewById(R.id.btn_addcart).performClick();
		confirm();
		waitUntil(page::isFinishing);
		assertEquals("删除商品成功!", ShadowToast.getTextOfLatestToast());
		home.pause().resume();
		waitUntil(() -> !texts(tab).contains("蓝月亮 洗衣液") && texts(tab).contains("金龙鱼 东北大米"));
	}

	/** Opens the add form from the tab's add menu. */
	static SellerGoodsActivity_ addForm(HomeActivity_ home, View tab) {
		// The same menu path as the add test, without checking the request code.
		tab.findViewById(R.id.seller_product_add).performClick();
		home.findViewById(R.id.goods_add).performClick();
		return open(SellerGoodsActivity_.class, shadowOf(home).getNextStartedActivityForResult().intent);
	}

	@Test
	public void theFormKeepsItsDraftAndTakesCroppedPhotos() throws Exception {
		HomeActivity_ home = sellerHome().get();
		View tab = goodsTab(home);
		SellerGoodsActivity_ first = addForm(home, tab);
		type(first, R.id.name, "草稿商品");
		type(first, R.id.goods_brand, "草稿");
		pickFoodAndDrink(first);
		// Leaving with back keeps what was typed, so the next add form opens with the same name,
		// brand and category.
		first.findViewById(R.id.back).performClick();
		SellerGoodsActivity_ form = addForm(home, tab);
		assertEquals("草稿商品", ((TextView) form.findViewById(R.id.name)).getText().toString());
		assertEquals("草稿", ((TextView) form.findViewById(R.id.goods_brand)).getText().toString());
		assertEquals("食品饮料", ((TextView) form.findViewById(R.id.category)).getText().toString());

		// The last grid cell is the add-photo cell; clicking it opens a choice dialog, and item 1
		// starts the album pick.
		GridView photos = (GridView) form.findViewById(R.id.noScrollgridview);
		int cells = photos.getAdapter().getCount();
		photos.performItemClick(photos.getChildAt(cells - 1), cells - 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
		IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_GOODS_PIC_FROM_ALBUM, album.requestCode);
		// The album answers with a content Uri, and the form then starts a crop for result; the
		// cropped bitmap under "data" adds exactly one cell.
		shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_GOODS_PIC_SELECT, crop.requestCode);
		Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		waitUntil(() -> photos.getAdapter().getCount() == cells + 1);

		type(form, R.id.barcode, "6901234500002");
		// The other required fields get "1", so the category saved can only come from the draft.
		for (int field : new int[] { R.id.sale_price, R.id.set_price, R.id.set_num, R.id.goods_locality, R.id.goods_spec, R.id.remark })
			type(form, field, "1");
		type(form, R.id.discount, "0.9");
		save(form); // the draft's category goes with it
		waitUntil(form::isFinishing);
		// The check skips the UI and asks the server: one page of up to 100 goods is fetched with
		// the seller token, and the saved goods are found by barcode.
		RequestSellerGoods all = new RequestSellerGoods();
		all.setPage(1);
		all.setPage_size(100);
		GoodsSeller saved = StoreJobsTest.rest().getSellerGoodsList(SELLER_TOKEN, all).getGoods().stream()
				.filter(g -> "6901234500002".equals(g.getBar_code())).findFirst().get();
		assertEquals("食品饮料", saved.getGoods_type_name());
	}

	/** Taps that seller row of the personal page; the screen it starts. */
	static Intent personalRow(HomeActivity_ home, int row) {
		// The idle lets the tab switch lay out the personal page before the row is looked up on
		// the activity.
		home.findViewById(R.id.home_tab_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(row).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Taps the shown text view with that text. */
	static void tap(View root, String text) {
		// Every shown TextView with equal text is clicked, so duplicates are all tapped. Views
		// under a hidden parent are never clicked, since isShown is false for them as well.
		if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				tap(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	@Test
	public void deliveryStaffAreApprovedOpenedAndDeletedAfterConfirming() {
		HomeActivity_ home = sellerHome().get();
		// The delivery row opens the review screen, which first lists every seed delivery man,
		// approved or not.
		DeliverReviewActivity_ staff = open(DeliverReviewActivity_.class, personalRow(home, R.id.seller_delivery));
		View list = staff.findViewById(R.id.recycler_view);
		waitUntil(() -> texts(list).containsAll(Arrays.asList("王师傅", "李强", "赵敏")));

		// The add button starts the applicant picker for result; it lists only men not yet
		// approved.
		staff.findViewById(R.id.add).performClick();
		DeliverSelectActivity_ applicants = open(DeliverSelectActivity_.class, shadowOf(staff).getNextStartedActivityForResult().intent);
		View unapproved = applicants.findViewById(R.id.recycler_view);
		waitUntil(() -> texts(unapproved).containsAll(Arrays.asList("李强", "赵敏")));
		assertFalse(texts(unapproved).contains("王师傅"));
		// Tapping an applicant asks for agreement; once confirmed, that applicant leaves the
		// picker.
		tap(unapproved, "李强");
		confirm(); // 我同意
		waitUntil(() -> !texts(unapproved).contains("李强"));

		// The already approved man's info page shows his phone, and he is deleted after the
		// confirm dialog.
		tap(list, "王师傅");
		InfoDeliverActivity_ info = open(InfoDeliverActivity_.class, shadowOf(staff).getNextStartedActivity());
		assertTrue(texts(info.getWindow().getDecorView()).contains("13700137003"));
		info.findViewById(R.id.btn_delete).performClick();
		confirm();
		waitUntil(info::isFinishing);
		// A new review screen built from an empty intent reloads the staff: the newly approved man
		// and the pending one, but not the deleted man.
		DeliverReviewActivity_ reopened = open(DeliverReviewActivity_.class, new Intent());
		View again = reopened.findViewById(R.id.recycler_view);
		waitUntil(() -> texts(again).containsAll(Arrays.asList("李强", "赵敏")) && !texts(again).contains("王师傅"));
		// The approved filter hides the pending applicant, and the all filter shows both men
		// again.
		tap(reopened.getWindow().getDecorView(), "已审核");
		waitUntil(() -> texts(again).contains("李强") && !texts(again).contains("赵敏"));
		tap(reopened.getWindow().getDecorView(), "全部");
		waitUntil(() -> texts(again).containsAll(Arrays.asList("李强", "赵敏")));
	}

	@Test
	public void membersAreListedOpenedAndDeletedAfterConfirming() {
		HomeActivity_ home = sellerHome().get();
		SellerMembershipActivity_ members = open(SellerMembershipActivity_.class, personalRow(home, R.id.seller_membership));
		RecyclerView list = (RecyclerView) members.findViewById(R.id.recycler_view);
		waitUntil(() -> texts(list).containsAll(Arrays.asList("张三", "刘洋")));
		tap(list, "张三");
		InfoMembershipActivity_ info = open(InfoMembershipActivity_.class, shadowOf(members).getNextStartedActivity());
		// The member page shows the name, join time, amount and remark that the server sent.
		assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("张三", "2015-04-01 10:00:00", "64.11", "老顾客")));
		info.findViewById(R.id.delete).performClick();
		confirm();
		waitUntil(info::isFinishing);

		// Child 1 is the second laid-out row.
		list.getChildAt(1).findViewById(R.id.ll).performClick(); // 刘洋's delete
		confirm();
		waitUntil(() -> !texts(list).contains("刘洋")); // reloaded
		// After the reload neither member is listed, neither the one deleted from the info page
		// nor the one deleted from its row.
		assertFalse(texts(list).contains("张三"));
	}

	@Test
	public void theShopsInfoAndTheSupplyShopOpenFromThePersonalPage() {
		HomeActivity_ home = sellerHome().get();
		SellerStoreActivity_ shop = open(SellerStoreActivity_.class, personalRow(home, R.id.seller_address));
		// The shop screen fills its fields from the server, so the test waits for the name before
		// it checks the phone.
		waitUntil(() -> ((TextView) shop.findViewById(R.id.name)).getText().toString().equals("天府便利店"));
		assertEquals("028-86650001", ((TextView) shop.findViewById(R.id.phone)).getText().toString());
		shop.findViewById(R.id.save).performClick(); // 商铺预览
		// The preview starts with the seller's shop id, 1.
		assertEquals(1, shadowOf(shop).getNextStartedActivity().getIntExtra("SHOP_ID", 0));

		// The seller_ad row opens another shop, id 47, whose goods this seller can order.
		Intent supply = personalRow(home, R.id.seller_ad);
		assertEquals(47, supply.getIntExtra("SHOP_ID", 0));
		StoreDetailsActivity_ store = open(StoreDetailsActivity_.class, supply);
		GridView goods = (GridView) store.findViewById(R.id.products_grid);
		// The test waits for loaded data and for laid-out grid children before it clicks the first
		// cell.
		waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0 && goods.getChildCount() > 0);
		goods.performItemClick(goods.getChildAt(0), 0, 0);
		ProductDetailsActivity_ page = open(ProductDetailsActivity_.class, shadowOf(store).getNextStartedActivity());
		// On another shop's product page the seller gets the ordering button and no delete button.
		waitUntil(() -> texts(page.getWindow().getDecorView()).contains("商品订货"));
		assertFalse(texts(page.getWindow().getDecorView()).contains("删除商品"));
	}
}
