/*
 * Checks the buyer's order, delivery and coupon screens reached from the personal tab. It uses
 * BuyerJobsBase helpers to open each screen, to let pending work finish with settle(), and to find
 * or count list rows. Several tests read the server back through rest after acting, so a change
 * must reach the server and not only the view.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torletra.activity.CartOrderActivity_;
import com.torletra.activity.CouponActivity_;
import com.torletra.activity.DeliverActivity_;
import com.torletra.activity.OrderActivity_;
import com.torletra.activity.ProductDetailsActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.entity.bean.GoodsInOrder;
import com.torletra.entity.bean.RequestGoodsComment;
import com.torletra.view.RatingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderJobsTest extends BuyerJobsBase {

	/**
	 * Opens the personal tab, taps the orders row and builds the screen it starts; settling once
	 * means the first list has loaded before the caller reads rows.
	 */
	OrderActivity_ myOrders() {
		HomeActivity_ home = personalTab();
		shown(home.getWindow().getDecorView(), R.id.my_order).performClick();
		OrderActivity_ orders = open(home, OrderActivity_.class);
		settle();
		return orders;
	}

	/**
	 * Finds a card by its order number label, so a test can act on a known order wherever it sits
	 * in the list.
	 */
	View card(OrderActivity_ orders, String orderNo) {
		return row(orders.findViewById(R.id.recycler_view), "订单编号: " + orderNo);
	}

	@Test
	public void myOrdersFiltersByStatusCancelsAndDeletes() {
		OrderActivity_ orders = myOrders();
		// Clicks the five status tabs in turn and records each row count: the server's data gives
		// 3 orders in the first tab, one in each of the next three and none in the last.
		int[] counts = new int[5];
		int[] tabs = { R.id.btn_filter1, R.id.btn_filter2, R.id.btn_filter3, R.id.btn_filter4, R.id.btn_filter5 };
		for (int i = 0; i < 5; i++) {
			orders.findViewById(tabs[i]).performClick();
			settle();
			counts[i] = rows(orders);
		}
		assertEquals("[3, 1, 1, 1, 0]", java.util.Arrays.toString(counts));

		orders.findViewById(R.id.btn_filter2).performClick();
		settle();
		// The one order in the second tab offers cancelling on its delete button; once cancelled
		// it leaves that tab and appears in the fifth, where the same button deletes it.
		Button cancel = (Button) card(orders, "2015052097995551").findViewById(R.id.btn_delete);
		assertEquals("取消订单", cancel.getText().toString());
		cancel.performClick();
		settle();
		assertEquals(0, rows(orders));
		orders.findViewById(R.id.btn_filter5).performClick();
		settle();
		View cancelled = card(orders, "2015052097995551");
		assertTrue(texts(cancelled).containsAll(java.util.Arrays.asList("交易取消", "删除订单")));
		cancelled.findViewById(R.id.btn_delete).performClick();
		settle();
		assertEquals(0, rows(orders));
		// Deleting removes the order on the server too: of the 3 orders listed at first, 2 remain.
		assertEquals(2, rest.getOrderList(BUYER_TOKEN).getOrders().size());
	}

	@Test
	public void myOrdersRatesWithTwoCharactersOrMore() {
		OrderActivity_ orders = myOrders();
		card(orders, "2015051900000002").findViewById(R.id.btn_comment).performClick();
		RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
		rating.getRatingbar().setRating(4);
		// The one-character text 好 is refused with a toast and the dialog stays open; the
		// four-character 大米很香 below is accepted and closes it.
		rating.getEditText().setText("好");
		View positive = find(rating.getmView(), v -> v instanceof Button && "确定".equals(((Button) v).getText().toString()));
		positive.performClick();
		settle();
		assertEquals("请先输入评价!", ShadowToast.getTextOfLatestToast());
		assertTrue(rating.isShowing());
		rating.getEditText().setText("大米很香");
		positive.performClick();
		settle();
		assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(rating.isShowing());
		// The new comment must be the first on page 1, ten per page, of the comments for goods
		// 103, read back from the server.
		RequestGoodsComment which = new RequestGoodsComment();
		which.setGoods_id(103);
		which.setPage(1);
		which.setPage_size(10);
		assertEquals("大米很香", rest.getGoodsComments(which).getComments().get(0).getContent());
	}

	@Test
	public void myOrdersBuysAgainDialsAndOpensTheShopAndAProduct() {
		OrderActivity_ orders = myOrders();
		View done = card(orders, "2015051800000001");
		done.findViewById(R.id.StoreName).performClick();
		Intent shop = started(orders, StoreDetailsActivity_.class.getName());
		// The card's shop name opens shop 3's details.
		assertEquals(3, shop.getIntExtra("SHOP_ID", 0));

		done.findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(orders).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());

		ViewGroup products = (ViewGroup) done.findViewById(R.id.products);
		// The card's second product opens the product page with type 11 and the goods of id 302 as
		// a serializable extra.
		products.getChildAt(1).performClick();
		Intent product = started(orders, ProductDetailsActivity_.class.getName());
		assertEquals(11, product.getIntExtra("GOODS_TYPE", 0));
		assertEquals(302, ((GoodsInOrder) product.getSerializableExtra("GOODS")).getGoods_id());

		done.findViewById(R.id.btn_buy_again).performClick();
		// Buying again opens checkout with the card's goods and the order's price passed as the
		// text 25.8.
		CartOrderActivity_ checkout = open(orders, CartOrderActivity_.class, 1);
		settle();
		assertTrue(texts(checkout.getWindow().getDecorView()).contains("钟水饺"));
		assertEquals("25.8", checkout.getIntent().getStringExtra("ORDER_PRICE"));
	}

	@Test
	public void myDeliveriesListsTheOrdersByStatus() {
		HomeActivity_ home = personalTab();
		shown(home.getWindow().getDecorView(), R.id.my_deliver).performClick();
		DeliverActivity_ deliveries = open(home, DeliverActivity_.class);
		settle();
		assertTrue(texts(deliveries.getWindow().getDecorView()).contains("订单编号: 2015051900000002"));
		// The third delivery tab holds only the shipped order, and that order's shop name opens
		// shop 1.
		deliveries.findViewById(R.id.btn_filter3).performClick();
		settle();
		assertEquals(1, rows(deliveries));
		View shipped = ((ViewGroup) deliveries.findViewById(R.id.recycler_view)).getChildAt(0);
		assertTrue(texts(shipped).contains("已发货"));
		shipped.findViewById(R.id.StoreName).performClick();
		assertEquals(1, started(deliveries, StoreDetailsActivity_.class.getName()).getIntExtra("SHOP_ID", 0));
	}

	@Test
	public void couponsFromThePersonalPageListTheServersAndTheUsedOnes() {
		HomeActivity_ home = personalTab();
		shown(home.getWindow().getDecorView(), R.id.my_cupon).performClick();
		CouponActivity_ coupons = open(home, CouponActivity_.class);
		settle();
		assertEquals(2, rows(coupons));
		// From the personal page the don't-use button stays hidden, and tapping a coupon's button
		// leaves the screen open.
		assertFalse(coupons.findViewById(R.id.btn_dont_use).isShown());
		coupons.findViewById(R.id.btn_filter2).performClick();
		settle();
		assertEquals(1, rows(coupons));
		((ViewGroup) coupons.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.btn).performClick();
		assertFalse(coupons.isFinishing());
	}
}
