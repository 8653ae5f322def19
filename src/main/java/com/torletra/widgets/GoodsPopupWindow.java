/*
 * A popup inflated from a layout offering two choices, barcode add and goods add. initViews looks
 * up both buttons and initEvents makes the popup their click handler. A click is forwarded to the
 * registered listener, if any, and the popup then closes.
 */
package com.torletra.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.torletra.R;

public class GoodsPopupWindow extends BasePopupWindow implements
        View.OnClickListener {

    private OnGoodsItemClickListener listener;
    private Button mBarcode;
    private Button mAdd;

    public GoodsPopupWindow(Context context, int width, int height) {
        super(
                LayoutInflater.from(context).inflate(R.layout.popup_goods_add,
                        null), width, height);
    }

    public interface OnGoodsItemClickListener {
        public void onBarcodeAdd();

        public void onGoodsAdd();

        public void onGoodsUpdate();
    }

    @Override
    public void initViews() {
        // These lookups must run before initEvents, which uses both buttons.
        mBarcode = (Button) findViewById(R.id.barcode_add);
        mAdd = (Button) findViewById(R.id.goods_add);
    }

    @Override
    public void initEvents() {
        mBarcode.setOnClickListener(this);
        mAdd.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.barcode_add:

            if (listener != null) {
                listener.onBarcodeAdd();
            }
            break;
        case R.id.goods_add:
            if (listener != null) {
                listener.onGoodsAdd();
            }
            break;
        default:
            break;
        }

        // Reached on every click, even with no listener or an unknown id, so the popup always
        // closes.
        dismiss();

    }

    /**
     * Replaces any earlier listener; with null, clicks only close the popup.
     */
    public void setOnGoodsItemClickListener(OnGoodsItemClickListener listener) {
        this.listener = listener;
    }
}
