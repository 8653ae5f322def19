/*
 * Base for the app's activities. At each onCreate it copies App's four coordinates into static
 * fields that all screens share. It also offers helpers to start screens, to show toasts from any
 * thread and to hide the keyboard.
 */
package com.torletra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Base of the app's screens: navigation, toasts that are safe from background threads, the
 * keyboard and the current location.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Taken from the runtime class, so each subclass logs under its own simple name.
	 */
	protected String TAG = getClass().getSimpleName();

	protected int account_type;

	/**
	 * Static snapshots taken at the last activity's onCreate: they read 0.0 if the fix had not
	 * arrived yet, and they do not follow later updates.
	 */
	protected static double m_latitude;
	protected static double m_longitude;
	protected static double m_latitudeMC;
	protected static double m_longitudeMC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App app = (App) getApplication();
		m_latitude = app.getLatitude();
		m_longitude = app.getLongitude();
		m_latitudeMC = app.getLatitudeMC();
		m_longitudeMC = app.getLongitudeMC();
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/* requestCode 0 starts the screen, any other code starts it for a result */
	public void openActivity(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (requestCode == 0) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	public void openActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public void MESSAGE(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}

	public void ERROR(String msg) {
		toast(msg, Toast.LENGTH_LONG);
	}

	public void showShortToast(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Posting through runOnUiThread lets background methods call MESSAGE and ERROR directly.
	 */
	private void toast(final String msg, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, duration).show();
			}
		});
	}

	public void closeKeyBoard() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = getCurrentFocus();
				// With no focused view there is no window token, so nothing is hidden.
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * Reads App live, unlike the m_latitude snapshot.
	 */
	public double getLatitude() {
		return ((App) getApplication()).getLatitude();
	}

	public double getLongitude() {
		return ((App) getApplication()).getLongitude();
	}
}
