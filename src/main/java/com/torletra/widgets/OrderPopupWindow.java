/*
 * A popup with three order-filter buttons (all, normal, bidding) and a marker image taken from the
 * layout. initViews finds the views, keeps the marker's drawable and hides the image view. On a
 * click the listener is told which filter was chosen, and the marker drawable is shown on that
 * button's right side and cleared from the other two. The popup closes after every click.
 */
package com.torletra.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torletra.R;

public class OrderPopupWindow extends BasePopupWindow implements View.OnClickListener {
	private onOrderItemClickListener mOnOrderItemClickListener;
	private Button mOrderAllButton;
	private Button mOrderNormalButton;
	private Button mOrderBiddingButton;
	private ImageView mImageViewChosen;
	/**
	 * Marker drawable taken from the layout's image view and reused as the right-hand compound
	 * drawable of the selected button.
	 */
	Drawable img_on;
	public interface onOrderItemClickListener {
		public void onOrderNormalButtonClick();
		public void onOrderBiddingButtonClick();
		public void onOrderAllButtonClick();
	}
	public OrderPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_order, null), width, height);
	}
	@Override
	public void initViews() {
		mOrderAllButton = (Button) findViewById(R.id.order_all_btn);
		mOrderNormalButton = (Button) findViewById(R.id.order_normal_btn);
		mOrderBiddingButton = (Button) findViewById(R.id.order_bidding_btn);
		mImageViewChosen=(ImageView) findViewById(R.id.imageViewChosen);
		img_on =mImageViewChosen.getDrawable();
		// The image view is hidden so the marker appears only on the buttons, not in its own
		// place.
		mImageViewChosen.setVisibility(View.INVISIBLE);
	}
	@Override
	public void initEvents() {
		mOrderAllButton.setOnClickListener(this);
		mOrderNormalButton.setOnClickListener(this);
		mOrderBiddingButton.setOnClickListener(this);
	}
	@Override
	public void init() {
		
	}
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.order_all_btn:
                // The marker moves only when a listener is registered; without one a click just
                // closes the popup.
                if (mOnOrderItemClickListener != null) {
                        mOnOrderItemClickListener.onOrderAllButtonClick();
                        // One drawable moves among the buttons, and clearing the other two keeps
                        // just one button marked.
                        mOrderAllButton.setCompoundDrawables(null, null, img_on, null);
                        mOrderNormalButton.setCompoundDrawables(null, null, null, null);
                        mOrderBiddingButton.setCompoundDrawables(null, null, null, null);
                }
                break;
        case R.id.order_normal_btn:
                if (mOnOrderItemClickListener != null) {
                	mOnOrderItemClickListener.onOrderNormalButtonClick();
                	 mOrderAllButton.setCompoundDrawables(null, null, null, null);
                     mOrderNormalButton.setCompoundDrawables(null, null, img_on, null);
                     mOrderBiddingButton.setCompoundDrawables(null, null, null, null);
                }
                break;
        case R.id.order_bidding_btn:
                if (mOnOrderItemClickListener != null) {
                	mOnOrderItemClickListener.onOrderBiddingButtonClick();
                	 mOrderAllButton.setCompoundDrawables(null, null, null, null);
                     mOrderNormalButton.setCompoundDrawables(null, null, null, null);
                     mOrderBiddingButton.setCompoundDrawables(null, null, img_on, null);
                }
                break;  
        default:
                break;
        }
        // Closes the popup for any click, matched or not.
        dismiss();
	}
	
	 /**
	  * Replaces any earlier listener; null turns off both the callbacks and the marker updates.
	  */
	 public void setOnOrderItemClickListener(onOrderItemClickListener listener) {
	        this.mOnOrderItemClickListener = listener;
	 }
}
