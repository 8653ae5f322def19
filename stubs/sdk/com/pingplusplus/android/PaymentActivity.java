// Stand-in for the Ping++ payment SDK (billing): the payment screen answers unpaid unless a test says otherwise.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	private static volatile boolean answerPaid;

	/** For tests only: whether later payments with a charge answer "success". */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent result = new Intent();
		if (answerPaid && charge != null) {
			result.putExtra("pay_result", "success");
			result.putExtra("error_msg", "");
			result.putExtra("extra_msg", "");
		} else {
			result.putExtra("pay_result", "fail");
			result.putExtra("error_msg", charge == null ? "no charge" : "unpaid");
			result.putExtra("extra_msg", "no payment was made");
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
