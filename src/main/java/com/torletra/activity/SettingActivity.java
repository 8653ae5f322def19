package com.torletra.activity;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Settings, opened for REQUEST_LOGOUT: logging out clears the stored login and answers RESULT_OK.
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

	@Pref
	MyPrefs_ myPrefs;

	@Click(R.id.back)
	void back() {
		onBackPressed();
	}

	/* back to a logged-out buyer (account type 1) */
	@Click(R.id.btn_exit_login)
	void logout() {
		myPrefs.edit().isLogin().put(false).AccessToken().remove().AuthCode().remove().ChatToken().remove()
				.ChatId().remove().getAccountType().remove().getUserName().remove().getUserDescription().remove()
				.apply();
		setResult(RESULT_OK);
		finish();
	}
}
