/*
 * Robolectric tests of the cart tab, the checkout screen and payment. cart resets the buyer's
 * server-side cart and fills it, line reads one goods' stored state back, and checkout opens the
 * cart screen and then the checkout it starts. Each test drives the screens, settles background
 * work, and compares the totals on screen with the lines the server keeps.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.torletra.activity.AddressActivity_;
import com.torletra.activity.CartActivity_;
import com.torletra.activity.CartOrderActivity_;
import com.torletra.activity.CouponActivity_;
import com.torletra.activity.OrderActivity_;
import com.torletra.activity.PaycheckActivity_;
import com.torletra.activity.PaymentSelectActivity_;
import com.torletra.entity.PreviewOrders;
import com.torletra.entity.bean.Goods;
import com.torletra.entity.bean.GoodsId;
import com.torletra.entity.bean.RequestAddToCart;
import com.torletra.entity.bean.ShopCartItem;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartJobsTest extends BuyerJobsBase {

	/** Empties the buyer's cart on the server, then puts goods id / quantity pairs in it, selected. */
	void cart(int... idQty) {
		// Deletes every goods of every shop first, so earlier tests leave nothing behind, then
		// adds each pair already selected. The arguments must come in pairs, since an odd count
		// reads past the end of the array.
		for (ShopCartItem shop : rest.getShopCartList(BUYER_TOKEN).getShopcarts())
			for (Goods g : shop.getGoods()) {
				GoodsId id = new GoodsId();
				id.setGoods_id(g.getGoods_id());
				rest.deleteGoodsInCart(BUYER_TOKEN, id);
			}
		for (int i = 0; i < idQty.length; i += 2) {
			RequestAddToCart add = new RequestAddToCart();
			add.setGoods_id(idQty[i]);
			add.setQuantity(idQty[i + 1]);
			add.setIs_selected("1");
			rest.changeGoodsInCart(BUYER_TOKEN, add);
		}
	}

	/** The server's cart line of a goods: "is_selected/quantity". */
	String line(int goodsId) {
		// Returns null when the goods is not in the cart. For goods 301 deselected with quantity
		// 1, it gives 0/1.
		for (ShopCartItem shop : rest.getShopCartList(BUYER_TOKEN).getShopcarts())
			for (Goods g : shop.getGoods())
				if (g.getGoods_id() == goodsId)
					return g.getIs_selected() + "/" + g.getQuantity();
		return null;
	}

	/** The checkout as the product page's cart screen (opened with no extras) opens it. */
	CartOrderActivity_ checkout(String goodsName) {
		CartActivity_ cartScreen = Robolectric.buildActivity(CartActivity_.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity_.class)).setup().get();
		settle();
		// The goods name shows once the cart has loaded from the server.
		assertTrue(texts(cartScreen.getWindow().getDecorView()).contains(goodsName));
		cartScreen.findViewById(R.id.order).performClick();
		CartOrderActivity_ order = open(cartScreen, CartOrderActivity_.class);
		settle();
		return order;
	}

	@Test
	public void cartTabSelectsChangesDeletesAndOpensCheckout() {
		// The totals below fix the prices at 101 = 3.0, 102 = 6.0 and 301 = 16.2, so 2×3.0 + 6.0 +
		// 16.2 = 28.2.
		cart(101, 2, 102, 1, 301, 1);
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
		home.findViewById(R.id.home_tab_cart).performClick();
		settle();
		View root = home.getWindow().getDecorView();
		TextView total = (TextView) shown(root, R.id.price_total);
		View list = shown(root, R.id.recycler_view);
		assertEquals("￥28.2", total.getText().toString());
		assertTrue(texts(row(list, "可口可乐 500ml")).contains("购买数量: 2"));

		// a goods, a shop, then all
		((CheckBox) row(list, "宫保鸡丁盖饭").findViewById(R.id.goods_select)).performClick();
		// Deselecting 301 leaves 6.0 + 6.0 = 12.0, and the server stores the line as 0/1.
		settle();
		assertEquals("￥12.0", total.getText().toString());
		assertEquals("0/1", line(301));
		((CheckBox) row(list, "天府便利店").findViewById(R.id.store_select)).performClick();
		// The shop box deselects both of that shop's goods, 101 and 102, bringing the total to 0.0
		// while keeping their quantities.
		settle();
		assertEquals("￥0.0", total.getText().toString());
		assertEquals("0/2", line(101));
		assertFalse(((CheckBox) row(list, "可口可乐 500ml").findViewById(R.id.goods_select)).isChecked());
		shown(root, R.id.checkbox_selected_all).performClick();
		// Select all reselects every line, bringing the total back to 28.2.
		settle();
		assertEquals("￥28.2", total.getText().toString());
		assertEquals("1/1", line(301));

		// quantity: edit the shop, plus, done
		row(list, "天府便利店").findViewById(R.id.store_edit).performClick();
		// Plus is tapped inside the shop's edit mode, and the second store_edit tap ends it.
		// Raising 101 from 2 to 3 adds 3.0, giving 31.2.
		settle();
		row(list, "可口可乐 500ml").findViewById(R.id.plus).performClick();
		settle();
		row(list, "天府便利店").findViewById(R.id.store_edit).performClick();
		settle();
		assertEquals("￥31.2", total.getText().toString());
		assertEquals("1/3", line(101));

		row(list, "乐事薯片 原味").findViewById(R.id.ll).performClick();
		// Deleting 102 takes off its 6.0, leaving 25.2, and removes its line on the server.
		settle();
		assertEquals("￥25.2", total.getText().toString());
		assertFalse(texts(root).contains("乐事薯片 原味"));
		assertEquals(null, line(102));

		shown(root, R.id.place_order).performClick();
		Intent intent = started(home, CartOrderActivity_.class.getName());
		// The checkout is started with the total as text and the remaining goods as a serialized
		// PreviewOrders.
		assertEquals("25.2", intent.getStringExtra("ORDER_PRICE"));
		assertEquals(2, ((PreviewOrders) intent.getSerializableExtra("ORDER_GOODS")).getOrders().size());
	}

	@Test
	public void checkoutPicksAddressCouponAndCashOnDeliveryThenTheOrderLeavesTheCart() {
		cart(103, 1);
		// A single 103 gives 38.91 to pay, with the first address and online payment as defaults.
		CartOrderActivity_ order = checkout("金龙鱼 东北大米");
		View root = order.getWindow().getDecorView();
		TextView toPay = (TextView) order.findViewById(R.id.price_total_discount);
		assertTrue(texts(root).contains("收货地址:  成都市锦江区红星路二段70号"));
		assertTrue(texts(root).contains("在线支付"));
		assertEquals("￥38.91", toPay.getText().toString());

		// address: the second one made the default, then back
		order.findViewById(R.id.address_layout).performClick();
		// Address choice opens under request code 35. Making the second address the default and
		// going back moves the checkout to that address.
		AddressActivity_ addresses = open(order, AddressActivity_.class, 35);
		View list = addresses.findViewById(R.id.list_view);
		settle();
		row(list, "成都市武侯区人民南路四段1号").findViewById(R.id.btn_primary).performClick();
		settle();
		addresses.findViewById(R.id.nav_back).performClick();
		back(order, addresses);
		settle();
		assertTrue(texts(root).contains("收货地址:  成都市武侯区人民南路四段1号"));

		// coupon: the picked one's COUPON (1) is taken off the total
		find(root, v -> v.getId() == R.id.youhui).performClick();
		// The coupon screen opens under request code 38, and the first coupon takes 1.0 off, from
		// 38.91 to 37.91.
		CouponActivity_ coupons = open(order, CouponActivity_.class, 38);
		settle();
		((android.view.ViewGroup) coupons.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.btn).performClick();
		back(order, coupons);
		settle();
		assertTrue(texts(root).contains("1.0"));
		assertEquals("￥37.91", toPay.getText().toString());

		// payment: cash on delivery, then submit
		find(root, v -> v.getId() == R.id.payment).performClick();
		// Payment choice opens under request code 36; its second entry is cash on delivery.
		PaymentSelectActivity_ payments = open(order, PaymentSelectActivity_.class, 36);
		ListView methods = (ListView) payments.findViewById(R.id.list_view);
		methods.performItemClick(methods.getChildAt(1), 1, 1);
		back(order, payments);
		assertTrue(texts(root).contains("货到付款"));
		order.findViewById(R.id.go_check).performClick();
		// With cash on delivery, submitting creates the order, closes the checkout and empties the
		// server cart, with no payment screen.
		settle();
		assertTrue(order.isFinishing());
		assertEquals("成功创建订单！", ShadowToast.getTextOfLatestToast());
		assertTrue(rest.getShopCartList(BUYER_TOKEN).getShopcarts().isEmpty());

		// A new order list, loaded from the server, shows the order with the chosen address.
		OrderActivity_ orders = Robolectric.buildActivity(OrderActivity_.class).setup().get();
		settle();
		assertTrue(texts(orders.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("收货地址: 成都市武侯区人民南路四段1号", "￥38.91")));
	}

	@Test
	public void checkoutTotalsUnderACommaDecimalLocale() {
		Locale device = Locale.getDefault();
		// Under a comma-decimal locale the total must still read with a dot. The finally restores
		// the previous default so other tests keep the device locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			cart(103, 1);
			CartOrderActivity_ order = checkout("金龙鱼 东北大米");
			assertEquals("￥38.91", ((TextView) order.findViewById(R.id.price_total_discount)).getText().toString());
		} finally {
			Locale.setDefault(device);
		}
	}

	@Test
	public void checkoutRefusesAShopOutOfDeliveryRange() {
		// The two goods come from two shops. The submit is refused with a toast naming the shop
		// out of range, the checkout stays open, and 801 stays in the cart, selected.
		cart(801, 1, 701, 1);
		CartOrderActivity_ order = checkout("老北京酸奶");
		assertTrue(texts(order.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("鲜果蔬菜坊", "货到付款")));
		order.findViewById(R.id.go_check).performClick();
		settle();
		assertEquals("京城便利, 超出配送范围", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
		assertEquals("1/1", line(801));
	}

	@Test
	public void onlinePaymentIsUnpaidUnlessTheTestSaysPaid() {
		cart(103, 1);
		CartOrderActivity_ order = checkout("金龙鱼 东北大米");
		order.findViewById(R.id.go_check).performClick();
		// Online payment opens the pay screen under request code 37, showing the order number the
		// server gave.
		PaycheckActivity_ pay = open(order, PaycheckActivity_.class, 37);
		assertEquals("2015052097995551", ((TextView) pay.findViewById(R.id.order_no)).getText().toString());
		try {
			for (boolean paid : new boolean[] { false, true }) {
				// answerPaidForTest sets whether the payment screen reports a payment. The loop
				// makes an unpaid attempt, then a paid one, on the same pay screen.
				PaymentActivity.answerPaidForTest(paid);
				pay.findViewById(R.id.alipayButton).performClick();
				// The wait passes once the pay screen has started the payment entry screen; that
				// screen's charge extra must carry the order number.
				waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult().intent.getComponent().getShortClassName().equals(".wxapi.WXPayEntryActivity"));
				ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
				assertTrue(started.intent.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"order_no\":\"2015052097995551\""));
				PaymentActivity ping = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
				shadowOf(pay).receiveResult(started.intent, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
				if (!paid) {
					// An unpaid result shows the failure dialog and leaves the pay screen open for
					// another try.
					assertEquals("fail\n支付渠道错误\nno payment was made", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
					assertFalse(pay.isFinishing());
				}
			}
		} finally {
			// The flag goes back to unpaid even when an assertion fails, so later tests start
			// unpaid.
			PaymentActivity.answerPaidForTest(false);
		}
		// Only the paid result closed the pay screen; handing its result back closes the checkout,
		// which shows it as paid.
		assertTrue(pay.isFinishing());
		back(order, pay);
		assertTrue(order.isFinishing());
		assertTrue(texts(order.getWindow().getDecorView()).contains("已支付"));
	}

	@Test
	public void anUnreachableChargeSaysSoAndThePaymentButtonsStillWork() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaycheckActivity_.class);
		intent.putExtra("PAY_ORDER_NO", "2015052097995551");
		intent.putExtra("PAY_TOTAL_PRICE", "38.91");
		// The pay screen is built inside serverDown, so its charge request cannot reach the
		// server.
		PaycheckActivity_ pay = serverDown(() -> Robolectric.buildActivity(PaycheckActivity_.class, intent).setup().get());
		for (int i = 0; i < 2; i++) {
			// Each click must bring a new dialog, compared by reference with the latest one before
			// it. The second round shows the buttons still respond after a failure.
			Dialog before = ShadowAlertDialog.getLatestDialog();
			pay.findViewById(R.id.wechatButton).performClick();
			waitUntil(() -> ShadowAlertDialog.getLatestDialog() != before);
			assertEquals("请求出错\n请检查URL\nURL无法获取charge", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}
}
