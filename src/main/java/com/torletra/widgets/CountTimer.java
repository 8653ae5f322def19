package com.torletra.widgets;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Resend countdown on a button: while it runs the button is disabled and shows the seconds left
 * in colorB; at the end it gets back its text in colorA and is enabled.
 */
public class CountTimer extends CountDownTimer {
	private static final long MILLIS = 60 * 1000;

	private final Button mButton;
	private final int mColorA;
	private final int mColorB;
	private final CharSequence mText;

	public CountTimer(Button btn, int colorA, int colorB) {
		super(MILLIS, 1000);
		mButton = btn;
		mColorA = colorA;
		mColorB = colorB;
		mText = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		mButton.setTextColor(mColorB);
		mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		mButton.setText(mText);
		mButton.setTextColor(mColorA);
		mButton.setEnabled(true);
	}
}
