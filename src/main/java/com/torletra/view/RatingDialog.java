/*
 * initCustomDialog must run before the listener setters, which use the buttons it creates, and
 * before the getters return anything but null. The buttons act only through the caller's
 * listeners, so those listeners decide when the dialog is dismissed.
 */
package com.torletra.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.flashbulb.coloredratingbar.ColoredRatingBar;

/**
 * Rating dialog: stars, a comment and OK / Cancel. initCustomDialog builds the content; the
 * caller wires the buttons and reads the fields.
 */
public class RatingDialog extends Dialog {

	private LinearLayout mView;
	private EditText mEditText;
	private ColoredRatingBar mRatingbar;
	private Button mPositive;
	private Button mNegative;

	public RatingDialog(Context context) {
		super(context);
	}

	public void initCustomDialog() {
		Context context = getContext();
		// 16 dp in pixels, so 32 px at density 2.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setPadding(pad, pad, pad, pad);
		mView.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setText("评价");
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		mView.addView(title);

		mRatingbar = new ColoredRatingBar(context);
		mRatingbar.setNumStars(5);
		// Five stars, rated in whole-star steps.
		mRatingbar.setStepSize(1);
		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		barParams.gravity = Gravity.CENTER_HORIZONTAL;
		mView.addView(mRatingbar, barParams);

		mEditText = new EditText(context);
		mEditText.setHint("说说你的评价");
		// The multi-line flag on the text class makes Enter start a new line instead of ending
		// input.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mEditText.setMinLines(3);
		// Text starts at the top of the three-line box instead of its middle.
		mEditText.setGravity(Gravity.TOP);
		mView.addView(mEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		mNegative = new Button(context);
		mNegative.setText("取消");
		mPositive = new Button(context);
		mPositive.setText("确定");
		// Width 0 with weight 1 each splits the row evenly, with Cancel on the left.
		buttons.addView(mNegative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mPositive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mView.addView(buttons);

		// Replaces any earlier content, so a second call builds fresh views and drops listeners
		// set on the old buttons.
		setContentView(mView);
	}

	public View getmView() {
		return mView;
	}

	public EditText getEditText() {
		// The comment the user typed is read from this field; it starts empty, showing only the
		// hint.
		return mEditText;
	}

	public ColoredRatingBar getRatingbar() {
		return mRatingbar;
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		mPositive.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		mNegative.setOnClickListener(listener);
	}
}
