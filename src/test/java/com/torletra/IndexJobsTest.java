/*
 * Drives the buyer's home screen end to end under Robolectric against the test shop server. Each
 * test builds HomeActivity_, taps views, and hands the next started intent to a freshly built
 * activity, so one flow can cross the home, search, city, barcode and product screens. For a
 * screen opened for a result, the test builds the child from the recorded intent and relays the
 * child's result code and intent back to home with receiveResult. Shop, goods and city data come
 * from the server that ShopServerTestCase sets up, so the expected names, ids and counts below are
 * that data.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import com.torletra.activity.BarCodeCapture;
import com.torletra.activity.ChooseCityActivity_;
import com.torletra.activity.IndexSearchBarcodeActivity_;
import com.torletra.activity.IndexSearchGoodsActivity_;
import com.torletra.activity.ProductDetailsActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.entity.bean.GoodsInfoIndexSearch;
import com.torletra.widgets.jazzviewpager.JazzyViewPager;

import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The buyer's home: nearby shops, banners, city, goods search, barcode scan (shop search: StoreJobsTest). */
public class IndexJobsTest extends ShopServerTestCase {

	/**
	 * Builds and sets up the home, then returns only once the shop list shows 鲜果蔬菜坊, so a caller
	 * starts with the first page of nearby shops loaded; the city test builds its own home because
	 * its first shop differs.
	 */
	private static HomeActivity_ home() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		waitUntil(() -> texts(home.getWindow().getDecorView()).contains("鲜果蔬菜坊"));
		return home;
	}

	/**
	 * Child 0 of this list is the banner row, as the banner test shows, and child 1 is the first
	 * shop.
	 */
	private static RecyclerView shopList(HomeActivity_ home) {
		return (RecyclerView) home.findViewById(R.id.recycler_view);
	}

	/** Submits the text in the box as the keyboard's send key does. */
	private static void send(EditText box, String text) {
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	/** Taps the list's load-more footer. */
	private static void more(ListView list) {
		ListAdapter a = list.getAdapter();
		// The last adapter position is the footer, so a list showing 10 goods has a count of 12
		// and position 11 is clicked; the click goes to the view getView returns, so it only acts
		// if the adapter sets the listener there.
		a.getView(a.getCount() - 1, null, list).performClick();
	}

	/** Scans with the home's camera button; the camera answers with the picture. */
	private static BarCodeCapture scan(HomeActivity_ home, Bitmap picture) {
		home.findViewById(R.id.index_camer_button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// The relayed result at the end reuses this recorded intent, so it reaches home under the
		// same request code.
		assertEquals(11, started.requestCode);
		BarCodeCapture capture = Robolectric.buildActivity(BarCodeCapture.class, started.intent).setup().get();
		// The capture screen starts the camera for a result during setup; the picture goes back as
		// the "data" extra, the thumbnail form of a camera result.
		ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
		shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		shadowOf(capture).clearNextStartedActivities();
		// Whatever the capture set as its result, OK with a barcode or cancelled, reaches home
		// unchanged; the capture is returned so a caller can check that result code.
		shadowOf(home).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		return capture;
	}

	@Test
	public void homeShowsShopsNearTheFixAndAGoodsOpensTheProductPage() {
		HomeActivity_ home = home();
		App app = (App) home.getApplication();
		MyPrefs_ prefs = new MyPrefs_(app);
		// The preference is filled only once a position arrives, so the test waits for a non-empty
		// value before comparing it with the application's value.
		waitUntil(() -> !prefs.getLatitudeGPSMC().get().isEmpty());
		assertEquals(String.valueOf(app.getLatitudeMC()), prefs.getLatitudeGPSMC().get());
		assertEquals("30.659", prefs.getLatitudeGPS().get());

		RecyclerView list = shopList(home);
		// Row 1's texts, in order, are the shop name, its distance and two prices, and the whole
		// list must match.
		assertEquals("[鲜果蔬菜坊, 0.167千米, ￥6.80, ￥6.12]", texts(list.getChildAt(1)).toString());
		// Tapping the shop's first goods image starts the product page with type 6 and shop 7;
		// that page then loads the goods and must show its barcode.
		list.getChildAt(1).findViewById(R.id.image1).performClick();
		Intent product = shadowOf(home).getNextStartedActivity();
		assertEquals(6, product.getIntExtra("GOODS_TYPE", 0));
		assertEquals(7, product.getIntExtra("SHOP_ID", 0));
		ProductDetailsActivity_ page = Robolectric.buildActivity(ProductDetailsActivity_.class, product).setup().get();
		waitUntil(() -> texts(page.getWindow().getDecorView()).contains("条码: 6901234507010"));
	}

	@Test
	public void homeLoadsTheNextPageAtTheEndThenGoesBackToTop() {
		HomeActivity_ home = home();
		RecyclerView list = shopList(home);
		// The first page's row count; after scrolling to the end the count must stay the same,
		// because the server has no second page and the end message appears instead.
		int shown = list.getAdapter().getItemCount();
		// Ten scrolls of 2000 pixels, each followed by idling the main looper so that scroll
		// listeners and posted work run, reach the end of the list.
		for (int i = 0; i < 10; i++) {
			list.scrollBy(0, 2000);
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitUntil(() -> texts(list).contains("没有更多数据了."));
		assertEquals(shown, list.getAdapter().getItemCount());

		// The go-top button must bring position 0, the banner row, back as the first laid-out
		// child.
		home.findViewById(R.id.index_go_top).performClick();
		waitUntil(() -> list.getChildAdapterPosition(list.getChildAt(0)) == 0);
	}

	@Test
	public void bannersOpenTheirShopGoodsOrPage() {
		HomeActivity_ home = home();
		JazzyViewPager banners = (JazzyViewPager) shopList(home).getChildAt(0).findViewById(R.id.index_product_images_container);
		// Each banner has its own target: page 0 opens shop 1's details, page 1 the product page
		// for goods 102 of type 7, and page 2 a web link.
		banners.findViewFromObject(0).performClick();
		Intent shop = shadowOf(home).getNextStartedActivity();
		assertEquals(StoreDetailsActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("SHOP_ID", 0));
		banners.findViewFromObject(1).performClick();
		Intent goods = shadowOf(home).getNextStartedActivity();
		assertEquals(7, goods.getIntExtra("GOODS_TYPE", 0));
		assertEquals(102, goods.getIntExtra("GOODS_ID", 0));
		// Page 2 is not built while page 0 is current, because ViewPager keeps only one page on
		// either side by default. The pager is therefore moved there without animation and the
		// main looper idled before the view is looked up.
		banners.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		banners.findViewFromObject(2).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.store.example/promo", page.getDataString());
	}

	@Test
	public void chosenCityIsShownAndItsShopsLoadedAndTheGpsCityBringsTheFixBack() {
		// The property is set before the application's onCreate runs again, so the application
		// starts from this position and not from the one behind the other tests' shops.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "39.915,116.41");
		((App) RuntimeEnvironment.getApplication()).onCreate(); // the app starts on a device in Beijing
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		TextView location = (TextView) home.findViewById(R.id.index_top_location);
		waitUntil(() -> texts(shopList(home).getChildAt(1)).contains("京城便利"));
		assertEquals("北京市", location.getText().toString());
		home.findViewById(R.id.index_top_location).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// The city chooser is started for a result with request code 10.
		assertEquals(10, started.requestCode);
		ChooseCityActivity_ city = Robolectric.buildActivity(ChooseCityActivity_.class, started.intent).setup().get();
		ListView cities = (ListView) city.findViewById(R.id.listview);
		// Once loaded, the chooser lists 25 entries and shows the city found for the position.
		waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 25);
		assertTrue(texts(city.getWindow().getDecorView()).contains("GPS定位城市: 北京市"));
		((EditText) city.findViewById(R.id.search_edit)).setText("重庆");
		waitUntil(() -> cities.getAdapter().getCount() == 1);
		((EditText) city.findViewById(R.id.search_edit)).setText(" cheng");
		waitUntil(() -> cities.getAdapter().getCount() == 1 && texts(cities).contains("成都市"));
		// Picking a row finishes the chooser. Its result is relayed to home, which loads shops for
		// that city, so the first shop becomes 鲜果蔬菜坊 and the application's latitude becomes
		// 30.6598.
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		assertTrue(city.isFinishing());
		shadowOf(home).receiveResult(started.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		waitUntil(() -> texts(shopList(home).getChildAt(1)).contains("鲜果蔬菜坊"));
		assertEquals("成都市", location.getText().toString());
		assertEquals(30.6598, ((App) home.getApplication()).getLatitude(), 1e-9);

		home.findViewById(R.id.index_top_location).performClick();
		started = shadowOf(home).getNextStartedActivityForResult();
		ChooseCityActivity_ again = Robolectric.buildActivity(ChooseCityActivity_.class, started.intent).setup().get();
		// The chooser's GPS row returns the position's own city, so home goes back to 北京市 and its
		// shops.
		again.findViewById(R.id.gpslocation).performClick();
		shadowOf(home).receiveResult(started.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		waitUntil(() -> texts(shopList(home).getChildAt(1)).contains("京城便利"));
		assertEquals("北京市", location.getText().toString());
	}

	@Test
	public void searchGoodsSortsByPricePagesAndOpensTheProductPage() {
		HomeActivity_ home = home();
		// For the query 6901234 the first page holds 10 goods plus two other rows: one before the
		// goods, which start at position 1, and the load-more footer. That gives 10 + 2.
		send((EditText) home.findViewById(R.id.search_edit), "6901234");
		IndexSearchGoodsActivity_ search = Robolectric.buildActivity(IndexSearchGoodsActivity_.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) search.findViewById(R.id.list_view);
		waitUntil(() -> list.getAdapter().getCount() == 10 + 2);
		assertEquals("红富士苹果", ((GoodsInfoIndexSearch) list.getAdapter().getItem(1)).getGoods_name());

		// The third filter sorts by price. The first click puts 美孚 全合成机油 first, and a second click
		// reverses the order and puts 晨光 中性笔 first.
		search.findViewById(R.id.btn_filter3).performClick();
		waitUntil(() -> "美孚 全合成机油".equals(((GoodsInfoIndexSearch) list.getAdapter().getItem(1)).getGoods_name()));
		search.findViewById(R.id.btn_filter3).performClick();
		waitUntil(() -> "晨光 中性笔".equals(((GoodsInfoIndexSearch) list.getAdapter().getItem(1)).getGoods_name()));
		// Paging in the reversed order goes from 10 goods to 20 to 21. The next page is empty, so
		// the end toast appears, the count stays at 23, and position 21 holds the goods that led
		// the other order.
		more(list);
		waitUntil(() -> list.getAdapter().getCount() == 20 + 2);
		more(list);
		waitUntil(() -> list.getAdapter().getCount() == 21 + 2);
		more(list);
		waitUntil(() -> "没有更多数据了.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("美孚 全合成机油", ((GoodsInfoIndexSearch) list.getAdapter().getItem(21)).getGoods_name());

		// performItemClick with a null view still runs the item listener for position 1, the first
		// goods, which opens the product page with type 5 and the goods object as a serializable
		// extra.
		list.performItemClick(null, 1, 0);
		Intent product = shadowOf(search).getNextStartedActivity();
		assertEquals(5, product.getIntExtra("GOODS_TYPE", 0));
		assertEquals(401, ((GoodsInfoIndexSearch) product.getSerializableExtra("GOODS")).getGoods_id());
	}

	@Test
	public void emptySearchesAreRefused() throws Exception {
		HomeActivity_ home = home();
		// A blank query on home starts no screen.
		send((EditText) home.findViewById(R.id.search_edit), "");
		assertNull(shadowOf(home).getNextStartedActivity());

		send((EditText) home.findViewById(R.id.search_edit), "乐");
		IndexSearchGoodsActivity_ search = Robolectric.buildActivity(IndexSearchGoodsActivity_.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) search.findViewById(R.id.list_view);
		waitUntil(() -> list.getAdapter().getCount() == 4 + 2);
		// A blank send from the results screen keeps the earlier query 乐. The next page request
		// still asks for 乐 and, since all 4 matches are already shown, it ends with the end toast
		// while the count stays at 6.
		send((EditText) search.findViewById(R.id.search_edit), ""); // the query stays 乐
		more(list);
		waitUntil(() -> "没有更多数据了.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4 + 2, list.getAdapter().getCount());

		// The barcode results screen, reached through a scan, answers a blank query with a prompt
		// toast and starts nothing.
		scan(home, picture("6901234507010"));
		IndexSearchBarcodeActivity_ results = Robolectric.buildActivity(IndexSearchBarcodeActivity_.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		send((EditText) results.findViewById(R.id.search_edit), "");
		waitUntil(() -> "请输入.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(results).getNextStartedActivity());
	}

	@Test
	public void failedSearchesSaySoAndOfferTheNextPageAgain() throws Exception {
		HomeActivity_ home = home();
		send((EditText) home.findViewById(R.id.search_edit), "苹果");
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The intent is taken from home's queue before the server goes down, so only the
		// activity's setup, with its first page request, runs inside serverDown.
		IndexSearchGoodsActivity_ search = serverDown(() -> Robolectric.buildActivity(IndexSearchGoodsActivity_.class, intent).setup().get());
		// Only the start of the error toast is checked; the text after the label is left open.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络错误:"));
		failedMoreIsOfferedAgain((ListView) search.findViewById(R.id.list_view));

		scan(home, picture("6901234507010"));
		Intent scanned = shadowOf(home).getNextStartedActivity();
		IndexSearchBarcodeActivity_ results = serverDown(() -> Robolectric.buildActivity(IndexSearchBarcodeActivity_.class, scanned).setup().get());
		failedMoreIsOfferedAgain((ListView) results.findViewById(R.id.list_view));
	}

	@Test
	public void scannedBarcodeListsItsGoodsAndOpensTheProductPage() throws Exception {
		HomeActivity_ home = home();
		scan(home, picture("6901234507010"));
		Intent scanned = shadowOf(home).getNextStartedActivity();
		assertEquals(IndexSearchBarcodeActivity_.class.getName(), scanned.getComponent().getClassName());
		IndexSearchBarcodeActivity_ results = Robolectric.buildActivity(IndexSearchBarcodeActivity_.class, scanned).setup().get();
		ListView list = (ListView) results.findViewById(R.id.list_view);
		// One goods matches the scanned barcode, so the list holds 1 + 2 rows.
		waitUntil(() -> list.getAdapter().getCount() == 1 + 2);

		list.performItemClick(null, 1, 0);
		Intent product = shadowOf(results).getNextStartedActivity();
		// Goods opened from barcode results carry type 4.
		assertEquals(4, product.getIntExtra("GOODS_TYPE", 0));
		ProductDetailsActivity_ page = Robolectric.buildActivity(ProductDetailsActivity_.class, product).setup().get();
		waitUntil(() -> texts(page.getWindow().getDecorView()).contains("红富士苹果"));
		page.findViewById(R.id.btn_open_store).performClick();
		// The store screen may start after the click returns, so the test polls the page's queue;
		// the one-slot array lets the lambda keep the intent it took, since a lambda cannot assign
		// a local variable.
		Intent[] store = new Intent[1];
		waitUntil(() -> (store[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(7, store[0].getIntExtra("SHOP_ID", 0)); // 鲜果蔬菜坊 sells it
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCamerasSavedPictureIsReadWhereItsThumbnailIsTooSmall() throws Exception {
		HomeActivity_ home = home();
		home.findViewById(R.id.index_camer_button).performClick();
		BarCodeCapture capture = Robolectric.buildActivity(BarCodeCapture.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
		Bitmap full = picture("6901234507010");
		// NATIVE graphics mode gives real pixels, so the JPEG written to the camera's EXTRA_OUTPUT
		// uri holds the full picture and the scaled copy really loses detail.
		try (OutputStream out = capture.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			full.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The data extra carries only a 48x24 copy, so the expected barcode in the result is meant
		// to come from the saved JPEG.
		Bitmap thumbnail = Bitmap.createScaledBitmap(full, 48, 24, true);
		shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
		assertEquals("6901234507010", shadowOf(capture).getResultIntent().getStringExtra(common.SEARCH_BARCODE));
	}

	@Test
	public void aPictureWithoutABarcodeOpensNothing() {
		HomeActivity_ home = home();
		// A plain white 400x200 picture holds no barcode, so the capture ends with RESULT_CANCELED
		// and home, given that result, starts no results screen.
		Bitmap blank = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xffffffff);
		BarCodeCapture capture = scan(home, blank);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
