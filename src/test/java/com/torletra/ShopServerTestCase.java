package com.torletra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.baidu.location.LocationClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Starts the shop server stand-in on a free port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopServerTestCase {

	protected static ShopServer server;

	/** The seed buyer's and seller's tokens (stubs/server/shopserver/seed.json). */
	protected static final String BUYER_TOKEN = "b1a2c3d4e5f60718293a4b5c6d7e8f90";
	protected static final String SELLER_TOKEN = "5e11e4b2c3d4e5f60718293a4b5c6d7e";

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start(0);
		System.setProperty("torletra.server", "http://127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The device: a phone with an id. */
	@Before
	public void device() throws Exception {
		// Each test has new app folders, but FileProvider keeps the folders that it first read.
		Field folders = FileProvider.class.getDeclaredField("sCache");
		folders.setAccessible(true);
		((Map<?, ?>) folders.get(null)).clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	/** A test that moved the device puts it back at the default fix. */
	@After
	public void deviceBackHome() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	/** Logged in the way LoginActivity writes the prefs; apply() the editor. */
	protected static MyPrefs_.MyPrefsEditor_ loggedIn(int accountType, String token) {
		return new MyPrefs_(RuntimeEnvironment.getApplication()).edit().isLogin().put(true).AccessToken().put(token)
				.getAccountType().put(accountType);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** A camera picture of the EAN-13 code. */
	protected static Bitmap picture(String code) throws Exception {
		BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 400, 200);
		int w = bars.getWidth(), h = bars.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = bars.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Builds screens where nothing answers: each keeps the server address it was built with. */
	protected static <T> T serverDown(Supplier<T> build) {
		String url = System.getProperty("torletra.server");
		System.setProperty("torletra.server", "http://127.0.0.1:1");
		try {
			return build.get();
		} finally {
			System.setProperty("torletra.server", url);
		}
	}

	/** Taps a list's load-more footer on a screen whose server is down; it is offered again. */
	protected static void failedMoreIsOfferedAgain(ListView list) {
		ListAdapter rows = list.getAdapter();
		TextView footer = (TextView) rows.getView(rows.getCount() - 1, null, list);
		footer.performClick();
		waitUntil(() -> "点击加载更多".equals(footer.getText().toString()));
	}

	/** The texts of the shown views under root. */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Idles the main looper until the condition holds: @Background work runs on real threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
