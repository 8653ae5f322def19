/*
 * Robolectric tests of the buyer's address book: the list opened from the personal tab, the editor
 * it starts, and the map screen the editor starts to pick a point. Each screen is opened from the
 * intent its caller recorded. Between steps, settle waits out background work and main-looper
 * tasks, and back hands each result to its caller. Checks read both the rows on screen and the
 * addresses the server stores, fetched through the rest client with the buyer's token.
 */
package com.torletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.torletra.activity.AddressActivity_;
import com.torletra.activity.AddressEditActivity_;
import com.torletra.activity.AddressMapSelectActivity_;
import com.torletra.entity.bean.BuyerInfoRequest;
import com.torletra.entity.bean.Buyer_address;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddressJobsTest extends BuyerJobsBase {

	AddressActivity_ myAddresses() {
		HomeActivity_ home = personalTab();
		shown(home.getWindow().getDecorView(), R.id.my_address).performClick();
		AddressActivity_ addresses = open(home, AddressActivity_.class);
		settle();
		return addresses;
	}

	List<Buyer_address> onServer() {
		BuyerInfoRequest what = new BuyerInfoRequest();
		// Asks only for the buyer_address part of the buyer's info.
		what.setWhat(Arrays.asList("buyer_address"));
		return rest.getBuyerInfo(BUYER_TOKEN, what).getBuyer_address();
	}

	Buyer_address onServer(String detail) {
		// Returns the first stored address whose detail text matches exactly, or null when none
		// does, which is how a deletion is checked.
		for (Buyer_address a : onServer())
			if (a.getDetail_address().equals(detail))
				return a;
		return null;
	}

	/** Saves and returns the toast it shows. */
	static String save(AddressEditActivity_ edit) {
		edit.findViewById(R.id.btn_save).performClick();
		// Settling first lets a validation toast or the server's reply land before the latest
		// toast is read.
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks a point on the map screen the editor opens by dragging the marker there, then goes back. */
	static void pickOnMap(AddressEditActivity_ edit, double lat, double lng) {
		edit.findViewById(R.id.btn_location).performClick();
		// The editor starts the map screen under request code 34.
		AddressMapSelectActivity_ map = open(edit, AddressMapSelectActivity_.class, 34);
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The marker is the first overlay. Setting its position and calling the drag-end listener
		// directly plays a drag without touch events.
		Marker marker = (Marker) baiduMap.getOverlays().get(0);
		marker.setPosition(new LatLng(lat, lng));
		baiduMap.getOnMarkerDragListener().onMarkerDragEnd(marker);
		settle();
		// The toast confirms the picked point resolved to a place, whose name the editor then
		// shows as the region.
		assertEquals("新位置：成都市", ShadowToast.getTextOfLatestToast());
		map.findViewById(R.id.back).performClick();
		// Back finishes the map screen, and back() then delivers its result to the editor as the
		// system would.
		back(edit, map);
		settle();
	}

	@Test
	public void savingRightAfterANewPickWaitsForItsConvertedPoint() {
		AddressActivity_ addresses = myAddresses();
		addresses.findViewById(R.id.add).performClick();
		AddressEditActivity_ edit = open(addresses, AddressEditActivity_.class, 32);
		type(edit, R.id.name, "李四");
		type(edit, R.id.phone, "13900001111");
		pickOnMap(edit, 30.5728, 104.0668);
		edit.findViewById(R.id.btn_location).performClick();
		// The second pick is answered directly with a result carrying LOCATION_LAT, LOCATION_LON
		// and LOCATION_ADDRESS, so no map screen is built.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
				.putExtra("LOCATION_LAT", 30.6).putExtra("LOCATION_LON", 104.1).putExtra("LOCATION_ADDRESS", "成都市"));
		edit.findViewById(R.id.btn_save).performClick(); // before the new point's conversion is back
		// Saving is refused with a please-wait toast, and the editor stays open.
		assertEquals("位置信息获取中,请稍候!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void addWithAPointOnTheMapThenEditIt() {
		AddressActivity_ addresses = myAddresses();
		ListView list = (ListView) addresses.findViewById(R.id.list_view);
		int before = list.getChildCount();
		addresses.findViewById(R.id.add).performClick();
		AddressEditActivity_ edit = open(addresses, AddressEditActivity_.class, 32);

		// the checks, in order, as the fields are filled
		assertEquals("收件人姓名不能为空!", save(edit));
		type(edit, R.id.name, "李四");
		assertEquals("电话不能为空!", save(edit));
		type(edit, R.id.phone, "13900001111");
		assertEquals("区域不能为空!", save(edit));
		pickOnMap(edit, 30.5728, 104.0668);
		assertEquals("成都市", ((TextView) edit.findViewById(R.id.region)).getText().toString());
		// The address field is emptied explicitly so that, with the region now set, the address
		// check is the one reached.
		type(edit, R.id.address, "");
		assertEquals("收货地址不能为空!", save(edit));
		type(edit, R.id.address, "成都市武侯区天府大道1号");
		save(edit);
		assertTrue(edit.isFinishing());
		back(addresses, edit);
		settle();
		// There is one more row than before. The stored record keeps the picked latitude in yzb
		// and the longitude in xzb as text, and it is not the default.
		assertEquals(before + 1, list.getChildCount());
		Buyer_address added = onServer("成都市武侯区天府大道1号");
		assertEquals("30.5728", added.getYzb());
		assertEquals("104.0668", added.getXzb());
		assertEquals("0", added.getIs_default());

		// edit it: another phone and point, and the default
		int position = list.getPositionForView(row(list, "成都市武侯区天府大道1号"));
		// Editing starts from the row's item click, which opens the editor under request code 33
		// instead of 32, already filled with the name.
		list.performItemClick(list.getChildAt(position), position, position);
		AddressEditActivity_ update = open(addresses, AddressEditActivity_.class, 33);
		assertEquals("李四", ((TextView) update.findViewById(R.id.name)).getText().toString());
		type(update, R.id.phone, "13900002222");
		update.findViewById(R.id.switch_primary).performClick();
		pickOnMap(update, 30.6000, 104.1000);
		type(update, R.id.address, "成都市成华区二仙桥1号");
		save(update);
		back(addresses, update);
		settle();
		assertTrue(texts(list).contains("13900002222"));
		Buyer_address updated = onServer("成都市成华区二仙桥1号");
		// The picked 30.6000 and 104.1000 come back as 30.6 and 104.1, and the switch made this
		// address the default.
		assertEquals("30.6", updated.getYzb());
		assertEquals("104.1", updated.getXzb());
		assertEquals("1", updated.getIs_default());
	}

	@Test
	public void makeDefaultThenDelete() {
		AddressActivity_ addresses = myAddresses();
		ListView list = (ListView) addresses.findViewById(R.id.list_view);
		int before = list.getChildCount();
		View second = row(list, "成都市武侯区人民南路四段1号");
		// Making the second address the default clears the flag on the first, and only the
		// non-default row keeps its make-default button.
		second.findViewById(R.id.btn_primary).performClick();
		settle();
		assertEquals("1", onServer("成都市武侯区人民南路四段1号").getIs_default());
		assertEquals("0", onServer("成都市锦江区红星路二段70号").getIs_default());
		assertFalse(row(list, "成都市武侯区人民南路四段1号").findViewById(R.id.btn_primary).isShown());
		assertTrue(row(list, "成都市锦江区红星路二段70号").findViewById(R.id.btn_primary).isShown());

		// swipe the row left to show its delete button, then tap it
		View first = row(list, "成都市锦江区红星路二段70号");
		View delete = first.findViewById(R.id.ll);
		// The delete button starts past the row's right edge.
		assertTrue(delete.getLeft() >= first.getWidth());
		long t = SystemClock.uptimeMillis();
		float y = first.getHeight() / 2f;
		// Each pair holds an action and an x position. Down at 300, moves to 150 and 0, then up at
		// 0, spaced 50 ms apart at mid-height, make a 300-pixel leftward swipe.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } })
			first.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, (int) e[0], e[1], y, 0));
		// After the swipe, the delete button lies inside the row.
		assertTrue(delete.getLeft() >= 0 && delete.getRight() <= first.getWidth());
		delete.performClick();
		settle();
		// There is one row fewer, and the server no longer has the address.
		assertEquals(before - 1, list.getChildCount());
		assertEquals(null, onServer("成都市锦江区红星路二段70号"));
	}
}
