/*
 * Places ten orders as the seed buyer straight through the REST client, then opens the seller's
 * home screen and checks that the orders list loads a second page when scrolled to its end.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.torletra.entity.bean.Remark;
import com.torletra.entity.bean.RequestAddToCart;
import com.torletra.http.MyRestClient_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The seller's orders tab over more than one page (a server of its own: it adds orders). */
public class SellerOrderPagesJobsTest extends ShopServerTestCase {

	@Test
	public void scrollingToTheLastOrderLoadsTheNextPage() {
		MyRestClient_ buyer = new MyRestClient_(RuntimeEnvironment.getApplication());
		RequestAddToCart cola = new RequestAddToCart();
		cola.setGoods_id(101);
		cola.setQuantity(1);
		cola.setIs_selected("1");
		// Each round puts one unit of goods 101 in the cart and submits it; a code of 1 means the
		// order was accepted.
		for (int i = 0; i < 10; i++) {
			buyer.changeGoodsInCart("b1a2c3d4e5f60718293a4b5c6d7e8f90", cola);
			assertEquals(1, buyer.submitOrder("b1a2c3d4e5f60718293a4b5c6d7e8f90", new Remark()).getCode());
		}
		HomeActivity_ home = SellerJobsTest.sellerHome().get();
		RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
		// The first page holds exactly ten rows.
		waitUntil(() -> list.getAdapter().getItemCount() == 10);
		// A scroll far past the content reaches the last row, which makes the list fetch the next
		// page.
		list.scrollBy(0, 100000);
		waitUntil(() -> list.getAdapter().getItemCount() > 10);
	}
}
