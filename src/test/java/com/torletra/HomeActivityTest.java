/*
 * Checks the home screen's tabs. A fresh start shows the buyer tabs with nearby shops and goods, a
 * recreated screen holds a single page fragment, and logging in as a seller switches the screen to
 * the seller tabs.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.torletra.activity.LoginActivity_;
import com.torletra.widgets.iosswitch.ShSwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class HomeActivityTest extends ShopServerTestCase {

	@Test
	public void startShowsBuyerTabsWithNearbyShopsAndGoods() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		// The shop name appears once the nearby data has loaded; a buyer sees the cart tab but not
		// the order tab.
		waitUntil(() -> texts(home.getWindow().getDecorView()).contains("鲜果蔬菜坊"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_cart).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_tab_order).getVisibility());
		assertTrue(texts(home.getWindow().getDecorView()).contains("￥6.12"));
	}

	@Test
	public void aRecreatedHomeShowsOnePage() {
		ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
		// Recreating destroys and rebuilds the activity, and exactly one fragment afterwards shows
		// that restored and newly added pages do not pile up.
		controller.recreate();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void sellerLoginSwitchesToSellerTabs() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_personal).performClick();
		waitUntil(() -> home.findViewById(R.id.btn_login) != null && home.findViewById(R.id.btn_login).isShown());
		home.findViewById(R.id.btn_login).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_LOGIN, started.requestCode);

		// The switch set to on selects the seller login type for the account typed in.
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, started.intent).setup().get();
		((EditText) login.findViewById(R.id.loginaccount)).setText("seller01");
		((EditText) login.findViewById(R.id.loginpassword)).setText("123456");
		((ShSwitchView) login.findViewById(R.id.login_type)).setOn(true);
		login.findViewById(R.id.login).performClick();
		waitUntil(login::isFinishing);
		// The login result is delivered by hand, and the seller's order tab appearing shows the
		// home screen has acted on it.
		shadowOf(home).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		waitUntil(() -> home.findViewById(R.id.home_tab_order).isShown());

		assertEquals(View.GONE, home.findViewById(R.id.home_tab_main).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_goods).getVisibility());
	}
}
