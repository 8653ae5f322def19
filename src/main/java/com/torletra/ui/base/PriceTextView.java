/*
 * Draws a price-style text right-aligned in its box, shrinking the font one pixel at a time until
 * the text fits the view's width. The constructor records the starting text size and creates a
 * measuring Paint. Each onDraw restores the paint from that starting size, fits it, then draws the
 * text itself unless mReset is set.
 */
package com.torletra.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.torletra.R;

public class PriceTextView extends TextView {
    public static String TAG = PriceTextView.class.getSimpleName();

    private float fittedSize;
    private Paint mPaint = null;

    private DisplayMetrics mDM = null;
    /**
     * When true, onDraw uses the normal TextView drawing instead of the custom right-aligned draw.
     */
    private boolean mReset = false;
    /**
     * Starting text size in pixels from construction; each draw fits down from it, so the
     * shrinking never builds up across redraws.
     */
    private float mTextSize;

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDM = context.getResources().getDisplayMetrics();
        mTextSize = getTextSize();
        this.getPaint().setColor(
                context.getResources().getColor(R.color.white)); // 设定字体颜色
        // separate paint used only for measuring while fitting the text size
        mPaint = new Paint(getPaint());
    }

    /*
     * Re-size the font so the specified text fits in the text box assuming the
     * text box is the specified width.
     */
    private float fitTextSize(float width, String text, float textSize) {
        while (true) {
            mPaint.setTextSize(textSize);
            float new_width = mPaint.measureText(text);
            // The text length acts as a pixel margin: for width 100 and " 12.50" (6 chars),
            // measured width must fall below 94. Sizes at or below 1 stop the loop even if it
            // still overflows.
            if (width - text.length() > new_width || textSize <= 1) {
                return textSize;
            }
            textSize -= 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        getPaint().setTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        DPIUtil.px2sp(getContext(), mTextSize), mDM));
        // The leading space adds a little padding on the left of the measured and drawn text.
        String text = " " + getText().toString();
        fittedSize = fitTextSize(getWidth(), text, mTextSize);
        if (fittedSize != mTextSize)
            getPaint().setTextSize(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            DPIUtil.px2sp(getContext(), fittedSize), mDM));
        if (mReset) {
            super.onDraw(canvas);
        } else {

            float xspace = getPaint().measureText(text);

            // x = width minus text width puts the text flush right; the baseline sits a third of
            // the fitted size below the vertical middle.
            canvas.drawText(text, (getWidth() - xspace),
                    getHeight() / 2 + fittedSize / 3,
                    getPaint());

        }
    }

}
