/*
 * Tests the orders list that the seller's home screen shows on opening: status filter buttons, the
 * dial action, picking a delivery man through a screen started for result, and cancelling and then
 * deleting an order. Login, screen building, dialog confirming and tapping by text come from
 * SellerJobsTest's helpers.
 */
package com.torletra;

import static com.torletra.SellerJobsTest.confirm;
import static com.torletra.SellerJobsTest.open;
import static com.torletra.SellerJobsTest.sellerHome;
import static com.torletra.SellerJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torletra.activity.DeliverSelectActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The seller's orders tab. */
public class SellerOrdersJobsTest extends ShopServerTestCase {

	/** Taps "安排配送" on the row; the delivery man screen it opens. */
	static DeliverSelectActivity_ arrange(HomeActivity_ home, View row, IntentForResult[] started) {
		// started is an out parameter: the caller needs the recorded intent later to deliver the
		// picker's result back to home.
		row.findViewById(R.id.btn_buy_again).performClick();
		started[0] = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(common.REQUEST_DELIVERY_PICK, started[0].requestCode);
		return open(DeliverSelectActivity_.class, started[0].intent);
	}

	@Test
	public void ordersAreFilteredArrangedCalledCancelledAndDeleted() {
		HomeActivity_ home = sellerHome().get();
		View tab = home.findViewById(R.id.content);
		RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
		waitUntil(() -> texts(tab).contains("买家: 张三"));
		tab.findViewById(R.id.btn_filter3).performClick(); // 已发货
		// The shipped filter leaves exactly one order, the seed order with this number.
		waitUntil(() -> texts(tab).contains("订单编号: 2015051900000002") && list.getAdapter().getItemCount() == 1);
		tab.findViewById(R.id.btn_filter2).performClick(); // 处理中
		waitUntil(() -> texts(tab).contains("已提交") && !texts(tab).contains("订单编号: 2015051900000002"));
		// The first pending row is kept and used for the later actions, and its shown order number
		// identifies the order after each filter change.
		View row = list.getChildAt(0);
		String no = ((TextView) row.findViewById(R.id.order_no)).getText().toString();

		// The phone button starts the dialer with the buyer's number and places no call.
		row.findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());

		IntentForResult[] started = new IntentForResult[1];
		DeliverSelectActivity_ men = arrange(home, row, started);
		// The picker gets the bare order number, while the row shows it with a label prefix, hence
		// the joined string.
		assertEquals(no, "订单编号: " + started[0].intent.getStringExtra("ORDER_NO"));
		waitUntil(() -> texts(men.getWindow().getDecorView()).contains("王师傅"));
		tap(men.findViewById(R.id.recycler_view), "王师傅");
		confirm(); // 确认配送吗？
		// Toasts are reset before the result is delivered, so the success toast comes from this
		// result.
		ShadowToast.reset();
		shadowOf(home).receiveResult(started[0].intent, shadowOf(men).getResultCode(), null);
		assertEquals("安排配送成功!", ShadowToast.getTextOfLatestToast());
		// Backing out of a second picker returns a result code that makes home show no toast.
		DeliverSelectActivity_ backed = arrange(home, row, started);
		backed.onBackPressed();
		ShadowToast.reset();
		shadowOf(home).receiveResult(started[0].intent, shadowOf(backed).getResultCode(), null);
		assertNull(ShadowToast.getTextOfLatestToast());

		// Cancelling removes the order from the pending view; the cancelled filter then shows it
		// as the first row.
		row.findViewById(R.id.btn_delete).performClick(); // 取消订单
		waitUntil(() -> !texts(tab).contains(no));
		tab.findViewById(R.id.btn_filter5).performClick(); // 已取消
		waitUntil(() -> texts(tab).contains(no));
		list.getChildAt(0).findViewById(R.id.btn_delete).performClick(); // 删除订单
		// Deleting the only cancelled order empties that view, while the all filter still lists
		// the shipped seed order.
		waitUntil(() -> list.getAdapter().getItemCount() == 0);
		tab.findViewById(R.id.btn_filter1).performClick(); // 全部
		waitUntil(() -> texts(tab).contains("订单编号: 2015051900000002"));
	}
}
