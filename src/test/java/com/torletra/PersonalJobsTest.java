/*
 * Tests the personal tab of the home screen in three states: logged out, logged in as a buyer
 * (account type 1) and logged in as a seller (type 2). The login is written to preferences before
 * HomeActivity_ is built. Each row is tapped and the class of the next started intent is compared
 * with the screen it should open. The head photo test follows both the camera and the album paths
 * through the crop request to the shown image and the logged upload reply.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.ImageView;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import com.torletra.activity.AddressActivity_;
import com.torletra.activity.CouponActivity_;
import com.torletra.activity.DeliverActivity_;
import com.torletra.activity.DeliverReviewActivity_;
import com.torletra.activity.FavoriteGoodsActivity_;
import com.torletra.activity.FavoriteStoreActivity_;
import com.torletra.activity.OrderActivity_;
import com.torletra.activity.PaycheckActivity_;
import com.torletra.activity.SellerMembershipActivity_;
import com.torletra.activity.SellerStoreActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.headphoto.OSUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The personal page: its rows for buyer and seller, and the head photo. */
public class PersonalJobsTest extends ShopServerTestCase {

	/**
	 * These arrays run in parallel: the row at index i must open the screen at index i, so both
	 * need the same order and length.
	 */
	private static final int[] BUYER_ROWS = { R.id.my_order, R.id.my_deliver, R.id.my_attention, R.id.my_history,
			R.id.my_address, R.id.my_cupon };
	private static final Class<?>[] BUYER_SCREENS = { OrderActivity_.class, DeliverActivity_.class,
			FavoriteGoodsActivity_.class, FavoriteStoreActivity_.class, AddressActivity_.class, CouponActivity_.class };

	/** Logged in the way LoginActivity stores it. */
	private static void loggedIn(int accountType, String token, String name, String description) {
		// Adds the name and description shown on the page to the stored login, then applies the
		// edit.
		loggedIn(accountType, token).getUserName().put(name).getUserDescription().put(description)
				.apply();
	}

	/**
	 * The awaited row shows which variant loaded: the login button when logged out, my_order for a
	 * buyer, seller_membership for a seller. The null check comes first because a row missing from
	 * the layout is not found.
	 */
	private static HomeActivity_ personalPage(int shownRow) {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_personal).performClick();
		waitUntil(() -> home.findViewById(shownRow) != null && home.findViewById(shownRow).isShown());
		return home;
	}

	private static Class<?> opened(Activity activity) {
		// Takes the next started intent off the activity's queue, so each call sees a new start,
		// or null if nothing started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}

	@Test
	public void buyerRowsOpenTheirScreensOnlyWhenLoggedIn() {
		HomeActivity_ home = personalPage(R.id.btn_login);
		for (int row : BUYER_ROWS) {
			home.findViewById(row).performClick();
			// Idling the main looper lets the posted toast show before it is read; each row must
			// give the login prompt and start nothing.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("请登陆.", ShadowToast.getTextOfLatestToast());
			assertNull(opened(home));
		}

		loggedIn(1, BUYER_TOKEN, "13800138000", "buyer@example.com");
		HomeActivity_ again = personalPage(R.id.my_order);
		for (int i = 0; i < BUYER_ROWS.length; i++) {
			again.findViewById(BUYER_ROWS[i]).performClick();
			assertEquals(BUYER_SCREENS[i], opened(again));
		}
	}

	@Test
	public void sellerPageShowsTheSellerRowsAndEachOpensItsScreen() {
		loggedIn(2, SELLER_TOKEN, "seller01", "商家");
		HomeActivity_ home = personalPage(R.id.seller_membership);
		// The shop name 天府便利店 comes from the server and must appear with the account name, while
		// the buyer rows stay hidden.
		waitUntil(() -> texts(home.getWindow().getDecorView()).contains("天府便利店")); // the shop's name and account
		assertTrue(texts(home.getWindow().getDecorView()).contains("seller01"));
		assertTrue(!home.findViewById(R.id.my_order).isShown());

		int[] rows = { R.id.seller_delivery, R.id.seller_deliver, R.id.seller_membership, R.id.seller_address,
				R.id.seller_4 };
		// The first two seller rows open the same review screen.
		Class<?>[] screens = { DeliverReviewActivity_.class, DeliverReviewActivity_.class,
				SellerMembershipActivity_.class, SellerStoreActivity_.class, PaycheckActivity_.class };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertEquals(screens[i], opened(home));
		}
		home.findViewById(R.id.seller_ad).performClick();
		Intent supply = shadowOf(home).getNextStartedActivity();
		assertEquals(StoreDetailsActivity_.class, shadowOf(supply).getIntentClass());
		// The ad row opens the details of shop 47 and not a screen of its own.
		assertEquals(47, supply.getIntExtra("SHOP_ID", 0));
		home.findViewById(R.id.seller_store_info).performClick();
		assertNull(opened(home));
	}

	@Test
	public void headPhotoFromTheCameraOrTheAlbumIsCroppedShownAndUploaded() throws Exception {
		loggedIn(1, BUYER_TOKEN, "13800138000", "buyer@example.com");
		HomeActivity_ home = personalPage(R.id.my_order);
		home.findViewById(R.id.headphoto).performClick();
		// Item 0 of the chooser is the camera. Its bitmap result leads to a crop request with code
		// 2108, whose data is a content uri for the picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(common.HEAD_FROM_CAMERA, camera.requestCode);
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
		ShadowActivity.IntentForResult cropShot = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(2108, cropShot.requestCode);
		assertEquals("content", cropShot.intent.getData().getScheme());

		home.findViewById(R.id.headphoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(common.HEAD_FROM_ALBUM, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// A picked album uri is passed to the crop request unchanged as its data.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(2108, crop.requestCode);
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.intent.getData());

		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// detectNetwork is set while the crop result is delivered. The policy must be the same
		// afterwards, and LAX is then restored so that later code runs without it.
		StrictMode.ThreadPolicy strict = new StrictMode.ThreadPolicy.Builder().detectNetwork().build();
		StrictMode.setThreadPolicy(strict);
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(strict.toString(), StrictMode.getThreadPolicy().toString()); // the upload runs off the main thread
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		ImageView head = (ImageView) home.findViewById(R.id.headphoto);
		// The head view must show the cropped red picture, checked at its centre pixel.
		assertEquals(Color.RED, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(100, 100));
		byte[] saved = Files.readAllBytes(Paths.get(OSUtils.getSdCardDirectory(), "myHead.jpg"));
		// The expected stored name is the MD5 of the saved file written as 32 hex digits. %032x
		// restores the leading zeros that BigInteger drops, so a digest whose first byte is 0x0a
		// still gives a name starting with 0a.
		String stored = String.format("headphoto/%032x.jpg", new BigInteger(1, MessageDigest.getInstance("MD5").digest(saved)));
		waitUntil(() -> ShadowLog.getLogsForTag("PersonalFragment").stream()
				.anyMatch(item -> item.msg.contains("\"code\":1") && item.msg.contains(stored))); // the file's bytes alone
	}
}
