/*
 * Robolectric tests that drive sign-in, sign-up and sign-out through the app's screens against the
 * server the tests talk to, checking toasts, view visibility and the stored prefs. Robolectric
 * records a started activity instead of running it. Each test therefore pops the intent from the
 * caller's shadow, builds the next activity from it, and hands the finished screen's result back
 * with receiveResult. Server replies arrive asynchronously, so steps that depend on them poll with
 * waitUntil for a visible effect, such as a finishing screen, a toast or shown text, before
 * asserting.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torletra.activity.LoginActivity_;
import com.torletra.activity.RegisterActivity_;
import com.torletra.activity.RegisterConfirmActivity_;
import com.torletra.activity.SettingActivity_;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Log in, sign up and log out, from the personal page of the home screen. */
public class AccountJobsTest extends ShopServerTestCase {

	/**
	 * Builds a fresh home screen and switches to the personal tab. The wait checks for null first
	 * because btn_settings can be absent from the view tree right after the tab click, and calling
	 * isShown on null would throw.
	 */
	private static HomeActivity_ personalPage() {
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_personal).performClick();
		waitUntil(() -> home.findViewById(R.id.btn_settings) != null && home.findViewById(R.id.btn_settings).isShown());
		return home;
	}

	/**
	 * Builds a new login screen on every call, so earlier attempts leave no state behind, then
	 * fills both fields and taps login. It returns at once, so callers wait on the toast or on
	 * isFinishing themselves.
	 */
	private static LoginActivity_ login(Intent intent, String account, String password) {
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
		((EditText) login.findViewById(R.id.loginaccount)).setText(account);
		((EditText) login.findViewById(R.id.loginpassword)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void buyerLoginShowsBuyerTabsAndThePersonalPage() {
		HomeActivity_ home = personalPage();
		home.findViewById(R.id.btn_login).performClick();
		// Pops the recorded start: its intent builds the login screen, and its request code is the
		// one the result is later delivered under.
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_LOGIN, started.requestCode);
		LoginActivity_ login = login(started.intent, "13800138000", "123456");
		// The wait covers the asynchronous server reply. The result code and intent read next are
		// the ones login set before finishing.
		waitUntil(login::isFinishing);
		shadowOf(home).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_cart).getVisibility());
		shadowOf(Looper.getMainLooper()).idle(); // the user's next tap comes in a later frame
		home.findViewById(R.id.home_tab_personal).performClick();
		// The profile is filled after a server call, so the account number is waited for before
		// the other texts are read.
		waitUntil(() -> texts(home.getWindow().getDecorView()).contains("13800138000"));
		List<String> texts = texts(home.getWindow().getDecorView());
		assertTrue(texts.contains("buyer@example.com"));
		assertTrue(home.findViewById(R.id.my_order).isShown());
		assertFalse(home.findViewById(R.id.seller_store_info).isShown());
		assertFalse(home.findViewById(R.id.btn_login).isShown());
		// The order count badge appears after its own request; 3 is the number of orders the
		// server holds for this buyer.
		waitUntil(() -> home.findViewById(R.id.order_count).isShown());
		assertEquals("3", ((TextView) home.findViewById(R.id.order_count)).getText().toString());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class);
		login(intent, "", "123456");
		// Empty fields are refused before any request, so the toast is present right after the
		// click, with no wait.
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		login(intent, "13800138000", "");
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());

		new MyPrefs_(RuntimeEnvironment.getApplication()).edit().AccessToken().put(BUYER_TOKEN).apply(); // an earlier session's
		LoginActivity_ wrong = login(intent, "13800138000", "654321");
		// A refused password does reach the server, so this waits for the toast that carries the
		// server's message after the fixed prefix.
		waitUntil(() -> "登陆失败, password error".equals(ShadowToast.getTextOfLatestToast()));
		// The screen stays open, and isLogin stays false even though a token was already stored
		// before the attempt.
		assertFalse(wrong.isFinishing());
		assertFalse(new MyPrefs_(wrong).isLogin().get());
	}

	@Test
	public void signUpThenLogIn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class);
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
		// Tapping register only records the start; that recorded intent is what builds the
		// register screen.
		login.findViewById(R.id.register).performClick();
		RegisterActivity_ register = Robolectric.buildActivity(RegisterActivity_.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(register, R.id.cellphone, "13700137000");
		// Requesting a code finishes the register screen once the server answers. It then starts
		// the confirm screen, whose intent carries the phone number and the code.
		register.findViewById(R.id.getCode).performClick();
		waitUntil(register::isFinishing);
		Intent next = shadowOf(register).getNextStartedActivity();

		RegisterConfirmActivity_ confirm = Robolectric.buildActivity(RegisterConfirmActivity_.class, next).setup().get();
		assertEquals("13700137000", ((TextView) confirm.findViewById(R.id.account)).getText().toString());
		// The code typed is the CHECK_CODE extra the register screen passed on, which the confirm
		// screen compares the input against.
		type(confirm, R.id.phone_code, next.getStringExtra("CHECK_CODE"));
		type(confirm, R.id.password, "abc123");
		type(confirm, R.id.password2, "abc123");
		confirm.findViewById(R.id.register).performClick();
		waitUntil(confirm::isFinishing);
		assertEquals("已成功注册, 请登陆使用.", ShadowToast.getTextOfLatestToast());

		// Logging in with the new account shows registration stored it: login returns RESULT_OK
		// and keeps the phone number as the user name.
		LoginActivity_ again = login(intent, "13700137000", "abc123");
		waitUntil(again::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals("13700137000", new MyPrefs_(again).getUserName().get());
	}

	@Test
	public void signUpChecksThePhoneTheCodeAndThePasswords() {
		RegisterActivity_ register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
		// Ten digits are refused locally, so the toast needs no wait.
		type(register, R.id.cellphone, "1380013800");
		register.findViewById(R.id.getCode).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Eleven digits pass the local check and go to the server, which reports the number as
		// taken. The screen then puts focus back on the phone field, and that focus is the signal
		// waited on.
		type(register, R.id.cellphone, "13800138000");
		register.findViewById(R.id.getCode).performClick();
		waitUntil(() -> register.findViewById(R.id.cellphone).hasFocus());
		assertEquals("此手机号码已注册, 请登陆使用.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());

		// The confirm screen is built directly from its two extras, so the code it expects is
		// 123456 without a server round trip.
		Intent intent = new Intent(register, RegisterConfirmActivity_.class).putExtra("CELLPHONE", "13600136000")
				.putExtra("CHECK_CODE", "123456");
		RegisterConfirmActivity_ confirm = Robolectric.buildActivity(RegisterConfirmActivity_.class, intent).setup().get();
		type(confirm, R.id.phone_code, "123456");
		type(confirm, R.id.password, "abc123");
		type(confirm, R.id.password2, "abc124");
		confirm.findViewById(R.id.register).performClick();
		// The refusal is a toast posted to the main looper; idling the looper delivers it without
		// waiting on the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("两次密码输入不一致，请重新输入一致密码.", ShadowToast.getTextOfLatestToast());
		// 654321 differs from the CHECK_CODE extra, so it is refused on the screen before any
		// request.
		type(confirm, R.id.phone_code, "654321");
		type(confirm, R.id.password, "abc123");
		type(confirm, R.id.password2, "abc123");
		confirm.findViewById(R.id.register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码失败，请重新输入验证码.", ShadowToast.getTextOfLatestToast());
		// the code matches the one on screen but not the server's
		type(confirm, R.id.phone_code, "123456");
		confirm.findViewById(R.id.register).performClick();
		// This time the request is made and the server refuses it, so the toast is waited for and
		// the screen must stay open.
		waitUntil(() -> "注册失败，请稍后再试.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isFinishing());
	}

	@Test
	public void resendWaitsForTheCountdownAndReplacesTheCode() {
		// The confirm screen starts its resend countdown on creation, holding 111111 as its code.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterConfirmActivity_.class)
				.putExtra("CELLPHONE", "13500135000").putExtra("CHECK_CODE", "111111");
		RegisterConfirmActivity_ confirm = Robolectric.buildActivity(RegisterConfirmActivity_.class, intent).setup().get();
		Button resend = (Button) confirm.findViewById(R.id.reCode);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(resend.isEnabled());
		assertEquals("60秒后重发", resend.getText().toString());
		// The paused main looper moves its clock only when told. Sixty-one seconds carries it past
		// the 60-second countdown, which re-enables the button and restores its label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(resend.isEnabled());
		assertEquals("请求验证码", resend.getText().toString());

		// Resending asks the server for a new code and disables the button again for a new
		// countdown.
		resend.performClick();
		waitUntil(() -> "请求成功, 请根据短信输入验证码.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(resend.isEnabled());
		// Typing the first code now fails, which shows the resend replaced the code the screen
		// compares against.
		type(confirm, R.id.phone_code, "111111");
		type(confirm, R.id.password, "abc123");
		type(confirm, R.id.password2, "abc123");
		confirm.findViewById(R.id.register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码失败，请重新输入验证码.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutGoesBackToTheBuyerTabsAndTheLoggedOutPage() {
		// The seller's login is written to prefs before the home screen is built, so the screen
		// reads it at start. The user name written here is what the wait below looks for.
		loggedIn(2, SELLER_TOKEN).getUserName().put("seller01").getUserDescription().put("商家").apply();
		HomeActivity_ home = personalPage();
		waitUntil(() -> texts(home.getWindow().getDecorView()).contains("seller01"));
		// The seller layout hides the main tab.
		assertEquals(View.GONE, home.findViewById(R.id.home_tab_main).getVisibility());
		home.findViewById(R.id.btn_settings).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_LOGOUT, started.requestCode);
		SettingActivity_ setting = Robolectric.buildActivity(SettingActivity_.class, started.intent).setup().get();
		setting.findViewById(R.id.btn_exit_login).performClick();
		// Exit finishes the settings screen at once, with no server wait, before its result is
		// handed to home.
		assertTrue(setting.isFinishing());
		shadowOf(home).receiveResult(started.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

		// The logout result brings the buyer layout back: the main tab is shown and the order tab
		// is gone.
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_main).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_tab_order).getVisibility());
		shadowOf(Looper.getMainLooper()).idle(); // the user's next tap comes in a later frame
		home.findViewById(R.id.home_tab_personal).performClick();
		// The logged-out page shows the login button again; the null check covers the moment
		// before the page is attached.
		waitUntil(() -> home.findViewById(R.id.btn_login) != null && home.findViewById(R.id.btn_login).isShown());
		assertTrue(home.findViewById(R.id.my_order).isShown());
		// Logout also clears the login flag and empties the stored token.
		assertFalse(new MyPrefs_(home).isLogin().get());
		assertEquals("", new MyPrefs_(home).AccessToken().get());
	}
}
