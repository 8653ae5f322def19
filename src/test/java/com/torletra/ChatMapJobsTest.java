/*
 * Drives the chat, conversation and map screens under Robolectric and checks what each screen
 * hands to RongIM, to a location callback or back to the screen that started it. Helpers log a
 * buyer in through the login screen and pass its result back to the caller by hand, open the next
 * activity from a recorded intent, and read or drag the markers on a Baidu map. Each test clicks
 * through its screens and uses waitUntil for asynchronous work before asserting. The assertions
 * cover the conversation target, title and type RongIM recorded, the location message sent, the
 * latest toast, or a result intent. The @Before step clears RongIM's last conversation so that a
 * target left by an earlier test cannot end a wait early.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.torletra.activity.AddressEditActivity_;
import com.torletra.activity.AddressMapSelectActivity_;
import com.torletra.activity.BDLocationActivity_;
import com.torletra.activity.ConversationMainActivity_;
import com.torletra.activity.LoginActivity_;
import com.torletra.activity.MapActivity_;
import com.torletra.activity.PhotoActivity_;
import com.torletra.activity.ProductDetailsActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.entity.bean.ShopNew;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Chat with a shop, RIMContext's hooks into the chat, and the map screens. */
public class ChatMapJobsTest extends ShopServerTestCase {

	/** 绵阳市 in the seed areas, far from the default fix in 成都市. */
	static final LatLng MIANYANG = new LatLng(31.4675, 104.6796);

	/**
	 * Every test that waits for getLastTargetId to become non-null relies on this reset, because a
	 * target kept from an earlier test would satisfy that wait before this test's tap had any
	 * effect.
	 */
	@Before
	public void noConversationYet() {
		// RongIM is one per process: forget the previous test's conversation
		RongIM.getInstance().startConversation(null, null, null, null);
	}

	/** Logs in as the buyer on the login screen that started came from; returns it finished. */
	static LoginActivity_ loginBuyer(Activity caller, ShadowActivity.IntentForResult started) {
		// The login screen is built from the exact intent the caller started for result, so it
		// runs with whatever extras the caller put in that intent.
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, started.intent).setup().get();
		((EditText) login.findViewById(R.id.loginaccount)).setText("13800138000");
		((EditText) login.findViewById(R.id.loginpassword)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// Login completes asynchronously, so its result code and intent are read only after the
		// screen has started finishing.
		waitUntil(login::isFinishing);
		// Robolectric does not carry results between separately built activities, so the caller's
		// onActivityResult is driven by hand with the login screen's code and intent, matched to
		// the request by the original intent.
		shadowOf(caller).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Idling the main looper runs anything the caller posted in response to the result, such
		// as opening the chat, before the helper returns.
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	static <T extends Activity> T next(Intent intent, Class<T> cls) {
		// Checking the target class first makes a wrong screen fail here with both class names,
		// instead of failing later on a missing view.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static BaiduMap map(Activity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	/**
	 * Only Marker overlays are kept, in the map's overlay order, so index 0 is the first marker
	 * the screen added; on the stores map that is the user, and the shops follow.
	 */
	static List<Marker> markers(BaiduMap map) {
		List<Marker> markers = new ArrayList<Marker>();
		for (Object overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** What the map does when the user drags the marker to a point. */
	static void drag(BaiduMap map, Marker marker, LatLng to) {
		// The screen's own drag listener gets start, then the move, then end, in the order a real
		// drag reports them, so the end callback already sees the marker at the new point.
		map.getOnMarkerDragListener().onMarkerDragStart(marker);
		marker.setPosition(to);
		map.getOnMarkerDragListener().onMarkerDragEnd(marker);
	}

	@Test
	public void contactShopLogsInThenChatsWithItsSeller() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity_.class);
		intent.putExtra("SHOP_TYPE", 4);
		intent.putExtra("SHOP_ID", 1);
		StoreDetailsActivity_ shop = Robolectric.buildActivity(StoreDetailsActivity_.class, intent).setup().get();
		// The shop details load asynchronously, and the test goes on only once the shop name is on
		// screen.
		waitUntil(() -> "天府便利店".equals(((TextView) shop.findViewById(R.id.store_name)).getText().toString()));

		shop.findViewById(R.id.contact).performClick();
		ShadowActivity.IntentForResult started = shadowOf(shop).getNextStartedActivityForResult();
		// The contact button asks for login with request code 12 when nobody is logged in.
		assertEquals(12, started.requestCode);
		LoginActivity_ login = loginBuyer(shop, started);
		Intent service = shadowOf(login).getNextStartedService();
		assertEquals(IMServiceYB_.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the service that login started, so the test creates
		// IMServiceYB_ itself and delivers one start command with flags 0 and startId 1.
		Robolectric.buildService(IMServiceYB_.class, service).create().startCommand(0, 1);

		RongIM im = RongIM.getInstance();
		waitUntil(() -> im.getLastTargetId() != null);
		assertEquals("user2", im.getLastTargetId());
		assertEquals("天府便利店", im.getLastTitle());
		assertEquals(Conversation.ConversationType.PRIVATE, im.getLastConversationType());
		String chatToken = new MyPrefs_(shop).ChatToken().get();
		assertFalse(chatToken.isEmpty());
		// The user id RongIM reports becomes the token that login stored in ChatToken, which shows
		// that the connection used that stored token.
		waitUntil(() -> chatToken.equals(im.getCurrentUserId()));

		// logged in now: the next tap chats at once
		im.startConversation(null, null, null, null);
		// The target was just cleared, and no waitUntil follows, so the assert proves this tap
		// opened the chat synchronously, with no trip through the login screen.
		shop.findViewById(R.id.contact).performClick();
		assertEquals("user2", im.getLastTargetId());
	}

	@Test
	public void goodsPageContactLogsInThenChatsWithItsShop() {
		StoreDetailsActivity_ shop = GoodsJobsTest.shop1();
		((GridView) shop.findViewById(R.id.products_grid)).performItemClick(null, 0, 0);
		ProductDetailsActivity_ page = GoodsJobsTest.product(shop, "蓝月亮 洗衣液", 1);
		page.findViewById(R.id.btn_contact).performClick();
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(12, started.requestCode);
		// Here the IM service is not started by hand; the wait below needs only the conversation
		// to be opened after the login result arrives.
		loginBuyer(page, started);
		RongIM im = RongIM.getInstance();
		waitUntil(() -> im.getLastTargetId() != null);
		assertEquals("user2", im.getLastTargetId());
		assertEquals(Conversation.ConversationType.PRIVATE, im.getLastConversationType());
	}

	@Test
	public void messageButtonAsksForLoginThenOpensConversations() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_personal).performClick();
		waitUntil(() -> home.findViewById(R.id.btn_message) != null && home.findViewById(R.id.btn_message).isShown());
		// The request counter is process-wide, like RongIM itself, so it is read first and the
		// assertions compare against this starting value.
		int lists = RongIM.getInstance().getConversationListRequests();
		home.findViewById(R.id.btn_message).performClick();
		waitUntil(() -> "请登陆.".equals(ShadowToast.getTextOfLatestToast()));
		// An unchanged counter after the tap shows that, without login, the button only toasts and
		// never asks for the conversation list.
		assertEquals(lists, RongIM.getInstance().getConversationListRequests());

		home.findViewById(R.id.btn_login).performClick();
		loginBuyer(home, shadowOf(home).getNextStartedActivityForResult());
		home.findViewById(R.id.home_tab_personal).performClick();
		waitUntil(() -> home.findViewById(R.id.btn_message) != null && home.findViewById(R.id.btn_message).isShown());
		home.findViewById(R.id.btn_message).performClick();
		// After login the same tap requests the conversation list exactly once.
		assertEquals(lists + 1, RongIM.getInstance().getConversationListRequests());
	}

	@Test
	public void sendLocationPicksAPointOnTheMapAndHandsItBack() {
		Application app = RuntimeEnvironment.getApplication();
		final List<LocationMessage> sent = new ArrayList<LocationMessage>();
		// The location provider starts the picker from the application context, so its intent is
		// recorded on the application's shadow rather than on an activity's.
		RongIM.getLocationProvider().onStartLocation(app, new RongIM.LocationProvider.LocationCallback() {
			public void onSuccess(LocationMessage message) {
				sent.add(message);
			}

			public void onFailure(String msg) {
			}
		});
		BDLocationActivity_ pick = next(shadowOf(app).getNextStartedActivity(), BDLocationActivity_.class);
		assertEquals("选择位置", ((TextView) pick.findViewById(R.id.title)).getText().toString());
		BaiduMap map = map(pick);
		// The picker adds a single marker, and dragging it to Mianyang makes the screen look up
		// the name of the new point.
		drag(map, markers(map).get(0), MIANYANG);
		// The toast naming the city shows that the lookup has finished, so the confirm tap below
		// sends the new name and not an old one.
		waitUntil(() -> "新位置：绵阳市".equals(ShadowToast.getTextOfLatestToast()));

		pick.findViewById(R.id.title_confirm).performClick();
		assertEquals(1, sent.size());
		// The 1e-9 tolerance requires the dragged coordinates to reach the message unchanged.
		assertEquals(MIANYANG.latitude, sent.get(0).getLat(), 1e-9);
		assertEquals(MIANYANG.longitude, sent.get(0).getLng(), 1e-9);
		assertEquals("绵阳市", sent.get(0).getPoi());
		assertTrue(pick.isFinishing());
		// After confirming, RIMContext no longer holds the callback that started the pick.
		assertNull(RIMContext.getInstance().getLastLocationCallback());
	}

	@Test
	public void tappedMessagesShowTheLocationOrThePicture() throws Exception {
		ConversationMainActivity_ chat = Robolectric.buildActivity(ConversationMainActivity_.class).setup().get();
		// ConversationMainActivity_ registers this listener during setup, and the test calls it
		// the way a tap on a message would.
		RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();

		LocationMessage location = LocationMessage.obtain(MIANYANG.latitude, MIANYANG.longitude, "绵阳市", null);
		listener.onMessageClick(chat, null, new Message(1, "RC:LBSMsg", location));
		BDLocationActivity_ shown = next(shadowOf(chat).getNextStartedActivity(), BDLocationActivity_.class);
		assertEquals("绵阳市", ((TextView) shown.findViewById(R.id.title)).getText().toString());
		// Opened for viewing a received location, the picker shows the place name as its title and
		// hides the confirm button.
		assertEquals(View.GONE, shown.findViewById(R.id.title_confirm).getVisibility());
		BaiduMap map = map(shown);
		assertEquals(MIANYANG.latitude, markers(map).get(0).getPosition().latitude, 1e-9);
		assertNotNull(map.getInfoWindow());

		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 4×3 PNG is written to the cache directory, and its width of 4 pixels is what the
			// photo screen's drawable is checked against below.
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The ImageMessage carries the local file as both of its first two URIs and a loopback
		// address on port 1 as its third.
		ImageMessage image = new ImageMessage(Uri.fromFile(file), Uri.fromFile(file), Uri.parse("http://127.0.0.1:1/photo.png"));
		listener.onMessageClick(chat, null, new Message(2, "RC:ImgMsg", image));
		PhotoActivity_ photo = next(shadowOf(chat).getNextStartedActivity(), PhotoActivity_.class);
		ImageView view = (ImageView) photo.findViewById(R.id.photo_image);
		waitUntil(() -> view.getDrawable() != null);
		// A drawable 4 pixels wide matches the bitmap written above, so the photo screen is
		// showing this file.
		assertEquals(4, view.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void addressMapPicksTheGpsPointAndReturnsItsAddress() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity_.class);
		intent.putExtra("ADDRESS", 1);
		AddressEditActivity_ edit = Robolectric.buildActivity(AddressEditActivity_.class, intent).setup().get();
		edit.findViewById(R.id.btn_location).performClick();
		ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		// The map picker is built from the intent that AddressEditActivity_ started for result,
		// and that same intent later routes the result back.
		AddressMapSelectActivity_ pick = Robolectric.buildActivity(AddressMapSelectActivity_.class, started.intent).setup().get();

		// This system property supplies the position, written as "latitude,longitude", that the
		// GPS lookup in this test is expected to report.
		System.setProperty(LocationClient.LOCATION_PROPERTY, MIANYANG.latitude + "," + MIANYANG.longitude);
		pick.findViewById(R.id.btn_gps).performClick();
		pick.findViewById(R.id.btn_myloc).performClick();
		waitUntil(() -> "新位置：绵阳市".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MIANYANG.latitude, markers(map(pick)).get(0).getPosition().latitude, 1e-9);

		// Going back is what returns the picked point: the result is RESULT_OK with the longitude
		// in LOCATION_LON, and the edit screen then shows the city in its region field.
		pick.onBackPressed();
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals(MIANYANG.longitude, result.getDoubleExtra("LOCATION_LON", 0), 1e-9);
		shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, result);
		waitUntil(() -> "绵阳市".equals(((TextView) edit.findViewById(R.id.region)).getText().toString()));
	}

	@Test
	public void storesMapShowsNearbyShopsAndOpensOne() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_store).performClick();
		waitUntil(() -> home.findViewById(R.id.img_map) != null && home.findViewById(R.id.img_map).isShown());
		home.findViewById(R.id.img_map).performClick();
		MapActivity_ mapScreen = next(shadowOf(home).getNextStartedActivity(), MapActivity_.class);
		BaiduMap map = map(mapScreen);
		// The user's marker goes on the map first, so more than one marker means the shops have
		// loaded.
		waitUntil(() -> markers(map).size() > 1);
		List<Marker> markers = markers(map);
		assertEquals(10, markers.size()); // the user and the 9 shops

		Marker first = markers.get(1);
		// A shop marker's click is consumed (true) and opens that shop's details, with SHOP_DETAIL
		// holding the ShopNew object and SHOP_TYPE set to 3.
		assertTrue(map.getOnMarkerClickListener().onMarkerClick(first));
		Intent shopIntent = shadowOf(mapScreen).getNextStartedActivity();
		ShopNew shop = (ShopNew) shopIntent.getSerializableExtra("SHOP_DETAIL");
		assertEquals(3, shopIntent.getIntExtra("SHOP_TYPE", 0));
		// yzb holds the shop's latitude as a string, which is parsed here and compared with the
		// latitude of the clicked marker.
		assertEquals(Double.parseDouble(shop.getYzb()), first.getPosition().latitude, 1e-9);
		// The user's own marker at index 0 is not consumed (false) and opens nothing.
		assertFalse(map.getOnMarkerClickListener().onMarkerClick(markers.get(0)));
	}
}
