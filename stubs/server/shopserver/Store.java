// Stand-in for the app's shop server: the in-memory data (loaded from seed.json) and the rules on it.
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

/** Field names are the JSON names the app reads, so most records are sent as they are. */
class Store {
	static class Area { int area_id; String area_name, sort, xzb, yzb; }
	static class ShopType { String item_id, item_name; }
	static class GoodsType { int goods_type_id, parent_id; String goods_type_name; }
	static class Shop {
		int shop_id, visit_count, sale_count;
		String shop_name, shop_type, shop_phone, mobile, email, shop_address, shop_photo, xzb, yzb;
		String freight = "0.00", delivery_radius = "5";
		List<Map<String, String>> activities = new ArrayList<>();
	}
	static class Goods {
		int goods_id, shop_id, goods_type_id, remains, total_sale, sort_no;
		String goods_name, bar_code, sale_price, discount = "1", goods_brand, goods_locality, goods_spec, remark, set_price;
		Integer set_num;
		List<String> photos = new ArrayList<>();
	}
	static class Address { int address_id; String consignee, phone, detail_address, is_default, xzb, yzb, mktxzb, mktyzb; }
	static class Coupon { int shop_id, can_use_coupon_sum, get_coupon_sum, used_coupon_sum; String shop_name; }
	static class CartLine { int goods_id, quantity; boolean selected; }
	static class Account {
		int id, account_type, shop_id;
		String account, mobile, email, passwd, token, chat_token;
		List<Address> addresses = new ArrayList<>();
		List<Coupon> coupons = new ArrayList<>();
		LinkedHashSet<Integer> fav_shops = new LinkedHashSet<>(), fav_goods = new LinkedHashSet<>();
		LinkedHashMap<Integer, CartLine> cart = new LinkedHashMap<>();
	}
	static class Line { int goods_id, quantity; String goods_name, thumbnail_path, sale_price, discount_price; }
	static class Order {
		String order_no, shop_name, submit_time, receiver, phone, send_address, remark, status, sale_money, freight;
		int buyer_id, shop_id;
		boolean rated;
		List<Line> goods = new ArrayList<>();
	}
	static class Comment { int shop_id, level; List<Integer> goods_ids = new ArrayList<>(); String order_no, buyer_name, content, create_time; }
	static class Banner { String picture_url, target; int banner_type; }
	static class Member { int shop_id, buyer_id; String buyer_name, create_time, sale_money, remark, level; }
	static class Deliver { int shop_id, id, is_validate; String buyer_name, phone, delivery_money, remark; }

	/** Thrown by a rule that refuses a request; its message becomes the reply's msg. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		Fail(String msg) { super(msg); }
	}

	// Seeded lists (names as in seed.json)
	List<Area> areas = new ArrayList<>();
	List<ShopType> shop_types = new ArrayList<>();
	List<GoodsType> goods_types = new ArrayList<>();
	List<Shop> shops = new ArrayList<>();
	List<Goods> goods = new ArrayList<>();
	List<Account> accounts = new ArrayList<>();
	List<Order> orders = new ArrayList<>();
	List<Comment> comments = new ArrayList<>();
	List<Banner> banners = new ArrayList<>();
	List<Member> members = new ArrayList<>();
	List<Deliver> delivery_members = new ArrayList<>();

	// Run-time state
	transient Map<String, Account> tokens = new HashMap<>();
	transient Map<String, String> authCodes = new HashMap<>(), checkCodes = new HashMap<>();
	transient Map<String, Account> clientLogins = new HashMap<>();
	transient Map<String, byte[]> uploads = new LinkedHashMap<>();
	transient int orderSeq = 10000000;
	static final SecureRandom RANDOM = new SecureRandom();

	static Store load() {
		try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/shopserver/seed.json"), StandardCharsets.UTF_8)) {
			Store s = new Gson().fromJson(r, Store.class);
			for (Account a : s.accounts)
				if (a.token != null) s.tokens.put(a.token, a);
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read /shopserver/seed.json", e);
		}
	}

	// ---- look-ups ----
	Shop shop(int id) {
		for (Shop s : shops) if (s.shop_id == id) return s;
		return null;
	}
	Shop needShop(int id) {
		Shop s = shop(id);
		if (s == null) throw new Fail("shop not exist");
		return s;
	}
	Goods goods(int id) {
		for (Goods g : goods) if (g.goods_id == id) return g;
		return null;
	}
	Goods needGoods(int id) {
		Goods g = goods(id);
		if (g == null) throw new Fail("goods not exist");
		return g;
	}
	List<Goods> goodsOf(int shopId) {
		List<Goods> l = new ArrayList<>();
		for (Goods g : goods) if (g.shop_id == shopId) l.add(g);
		return l;
	}
	GoodsType type(int id) {
		for (GoodsType t : goods_types) if (t.goods_type_id == id) return t;
		return null;
	}
	Order order(String no) {
		for (Order o : orders) if (o.order_no.equals(no)) return o;
		throw new Fail("order not exist");
	}
	Address defaultAddress(Account a) {
		for (Address d : a.addresses) if ("1".equals(d.is_default)) return d;
		return null;
	}
	double avgLevel(int shopId) {
		int n = 0, sum = 0;
		for (Comment c : comments) if (c.shop_id == shopId) { n++; sum += c.level; }
		return n == 0 ? 0 : (double) sum / n;
	}

	// ---- prices, distances, ids ----
	static double num(String s) {
		try { return s == null ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
	}
	static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
	static double disPrice(Goods g) { return Math.round(num(g.sale_price) * num(g.discount) * 100) / 100.0; }
	static String thumb(Goods g) { return g.photos.isEmpty() ? null : g.photos.get(0).replaceFirst("(\\.[^./]*)?$", "_thumb$1"); }

	static final double EARTH_KM = 6371.0088, MERC_R = 6378137.0;
	/** Great-circle distance in km (haversine). */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_KM * Math.asin(Math.min(1, Math.sqrt(h)));
	}
	/** Distance in km, rounded to metres, from pos {lat, lon} to the shop; 0 when either is unknown. */
	static double km(double[] pos, Shop s) {
		if (pos == null || s == null || s.yzb == null || s.xzb == null) return 0;
		return Math.round(km(pos[0], pos[1], num(s.yzb), num(s.xzb)) * 1000) / 1000.0;
	}
	static String kmText(double km) { return String.format(Locale.ROOT, "%.3f", km); }
	/** Spherical Mercator metres {x, y} of a lat/lng in degrees. */
	static double[] mercator(double lat, double lon) {
		return new double[] { MERC_R * Math.toRadians(lon), MERC_R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) };
	}
	/** Inverse of mercator: {lat, lon}. */
	static double[] latLon(double x, double y) {
		return new double[] { Math.toDegrees(2 * Math.atan(Math.exp(y / MERC_R)) - Math.PI / 2), Math.toDegrees(x / MERC_R) };
	}

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}
	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }
	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }
	String newOrderNo() { return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + (++orderSeq); }

	/**
	 * Sorts by an order_by key such as "priceasc" or "distancedesc": the name before asc/desc picks
	 * the value, asc is ascending and desc descending. Unknown or absent keys keep the order given.
	 */
	static <T> List<T> sort(List<T> l, String by, Function<String, ToDoubleFunction<T>> keys) {
		if (by == null) return l;
		boolean desc = by.endsWith("desc");
		ToDoubleFunction<T> f = keys.apply(by.replaceFirst("(asc|desc)$", ""));
		if (f != null) l.sort(desc ? Comparator.comparingDouble(f).reversed() : Comparator.comparingDouble(f));
		return l;
	}
	static ToDoubleFunction<Goods> goodsKey(String k, Store st, double[] pos) {
		switch (k) {
		case "sale": return g -> g.total_sale;
		case "price": return Store::disPrice;
		case "summary": return g -> g.sort_no;
		case "distance": return g -> km(pos, st.shop(g.shop_id));
		default: return null;
		}
	}
	static ToDoubleFunction<Shop> shopKey(String k, double[] pos) {
		switch (k) {
		case "sale": return s -> s.sale_count;
		case "visit": return s -> s.visit_count;
		case "distance": return s -> km(pos, s);
		default: return null;
		}
	}
	/** 1-based page of a list; a page past the end is empty. */
	static <T> List<T> page(List<T> l, int page, int size) {
		if (page < 1) page = 1;
		if (size < 1) size = 10;
		int from = (page - 1) * size;
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}
}
