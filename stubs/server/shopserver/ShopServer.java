// Stand-in for the app's shop server: the endpoints MyRestClient calls under /m1, plus the outside
// calls routed here (Baidu geoconv, the head-photo upload), on the JDK's HTTP server with Gson.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import shopserver.Store.Account;
import shopserver.Store.Address;
import shopserver.Store.CartLine;
import shopserver.Store.Comment;
import shopserver.Store.Deliver;
import shopserver.Store.Fail;
import shopserver.Store.Goods;
import shopserver.Store.GoodsType;
import shopserver.Store.Line;
import shopserver.Store.Order;
import shopserver.Store.Shop;

/**
 * Replies are HTTP 200 JSON: {"code":1,"msg":"ok",...payload} on success, {"code":0,"msg":reason}
 * on failure. Every /private/ call needs ?token= of a logged-in account ("token not exist"
 * otherwise); /private/shopcenter/ calls act on the shop of the seller holding the token.
 */
public class ShopServer {
	interface Api { Object call(JsonObject body, Account who); }

	private final Store st = Store.load();
	private final Map<String, Api> apis = new HashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;

	/** Starts on 127.0.0.1; port 0 takes a free port. */
	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private ShopServer(int port) throws IOException {
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	/** The data, for tests' assertions. */
	Store store() { return st; }

	public static void main(String[] args) {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 5000);
		System.out.println("Shop server stand-in on http://127.0.0.1:" + s.port() + " (API under /m1)");
	}

	// ---- HTTP ----
	private void handle(HttpExchange ex) throws IOException {
		Object reply;
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			Map<String, String> q = query(uri.getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (st) {
				if (path.startsWith("/geoconv/v1")) reply = geoconv(q);
				else if (path.equals("/CommonManage/UploadPhoto")) reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
				else reply = api(path.startsWith("/m1/") ? path.substring(3) : "", q, body);
			}
		} catch (Fail f) {
			reply = m("code", 0, "msg", f.getMessage());
		} catch (RuntimeException e) {
			reply = m("code", 0, "msg", "bad request: " + e);
		}
		byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) q.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private Object api(String path, Map<String, String> q, byte[] body) {
		Api f = apis.get(path);
		if (f == null) throw new Fail("no such api: " + path);
		String text = new String(body, StandardCharsets.UTF_8).trim();
		JsonObject b = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
		for (Map.Entry<String, String> e : q.entrySet())
			if (!e.getKey().equals("token") && !b.has(e.getKey())) b.addProperty(e.getKey(), e.getValue());
		Account who = null;
		if (path.startsWith("/private/")) {
			who = st.tokens.get(q.get("token"));
			if (who == null) throw new Fail("token not exist");
			if (path.startsWith("/private/shopcenter/") && (who.account_type != 2 || st.shop(who.shop_id) == null))
				throw new Fail("not a seller account");
		}
		return f.call(b, who);
	}

	private void on(String path, Api api) { apis.put(path, api); }

	// ---- JSON helpers ----
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int n = 0; n + 1 < kv.length; n += 2) r.put((String) kv[n], kv[n + 1]);
		return r;
	}
	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> r = m("code", 1, "msg", "ok");
		r.putAll(m(kv));
		return r;
	}
	static String s(JsonObject b, String k) {
		JsonElement e = b.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
	/** An int field; 0 when absent. */
	static int i(JsonObject b, String k) {
		String v = s(b, k);
		if (v == null || v.trim().isEmpty()) return 0;
		try {
			return (int) Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			throw new Fail("bad " + k);
		}
	}
	static boolean empty(String v) { return v == null || v.trim().isEmpty(); }
	static String or(String v, String old) { return v != null ? v : old; }
	static String lower(String v) { return v == null ? "" : v.trim().toLowerCase(Locale.ROOT); }
	/** {lat, lon} from yzb/xzb, else from the Mercator mktxzb/mktyzb; null when neither parses. */
	static double[] pos(JsonObject b) {
		try {
			return new double[] { Double.parseDouble(s(b, "yzb")), Double.parseDouble(s(b, "xzb")) };
		} catch (RuntimeException e) {
			try {
				return Store.latLon(Double.parseDouble(s(b, "mktxzb")), Double.parseDouble(s(b, "mktyzb")));
			} catch (RuntimeException e2) {
				return null;
			}
		}
	}
	static Fail fail(String msg) { return new Fail(msg); }

	// ---- views (JSON names of the app's beans) ----
	Map<String, Object> gv(Goods g) {
		return m("goods_id", g.goods_id, "shop_id", g.shop_id, "goods_name", g.goods_name, "thumbnail_path", Store.thumb(g),
				"sale_price", g.sale_price, "dis_price", Store.money(Store.disPrice(g)), "discount", g.discount,
				"total_sale", String.valueOf(g.total_sale), "remains", g.remains, "bar_code", g.bar_code, "goods_brand", g.goods_brand,
				"goods_locality", g.goods_locality, "goods_spec", g.goods_spec,
				"set_num", g.set_num == null ? null : String.valueOf(g.set_num), "set_price", g.set_price);
	}
	/** Goods in search results: quantity is the sales count, distance is km from pos. */
	Map<String, Object> searchView(Goods g, double[] pos, boolean distanceAsText) {
		Map<String, Object> v = gv(g);
		Shop s = st.shop(g.shop_id);
		double km = Store.km(pos, s);
		v.put("shop_name", s == null ? null : s.shop_name);
		v.put("quantity", String.valueOf(g.total_sale));
		v.put("distance", distanceAsText ? Store.kmText(km) : km);
		return v;
	}
	Map<String, Object> sellerView(Goods g) {
		Map<String, Object> v = gv(g);
		GoodsType t = st.type(g.goods_type_id);
		v.put("goods_type_name", t == null ? null : t.goods_type_name);
		v.put("quantity", String.valueOf(g.remains));
		v.put("status", "1");
		v.put("sort_no", g.sort_no);
		return v;
	}
	Map<String, Object> sv(Shop s, double[] pos) {
		return m("shop_id", s.shop_id, "shop_name", s.shop_name, "shop_type", s.shop_type, "shop_photo", s.shop_photo,
				"shop_phone", s.shop_phone, "shop_address", s.shop_address, "mobile", s.mobile, "email", s.email, "xzb", s.xzb, "yzb", s.yzb,
				"visit_count", s.visit_count, "sale_count", s.sale_count, "distance", Store.kmText(Store.km(pos, s)));
	}
	List<Object> shops(List<Shop> l, double[] pos) {
		List<Object> out = new ArrayList<>();
		for (Shop s : l) out.add(sv(s, pos));
		return out;
	}
	List<Object> goodsList(List<Goods> l) {
		List<Object> out = new ArrayList<>();
		for (Goods g : l) out.add(gv(g));
		return out;
	}
	static boolean anyType(String t) { return empty(t) || "ALL".equalsIgnoreCase(t.trim()); }
	static boolean matches(Goods g, String kw) {
		return kw.isEmpty() || lower(g.goods_name).contains(kw) || lower(g.goods_brand).contains(kw) || lower(g.bar_code).contains(kw);
	}
	boolean inType(Goods g, int typeId) {
		GoodsType t = st.type(g.goods_type_id);
		return g.goods_type_id == typeId || (t != null && t.parent_id == typeId);
	}
	List<Goods> discounted(int shopId) {
		List<Goods> l = new ArrayList<>();
		for (Goods g : st.goodsOf(shopId)) if (Store.num(g.discount) < 1) l.add(g);
		l.sort(Comparator.comparingDouble(g -> Store.num(g.discount)));
		return l;
	}
	List<Order> ordersOf(Account a) {
		List<Order> l = new ArrayList<>();
		for (Order o : st.orders) if (a.account_type == 1 && o.buyer_id == a.id) l.add(o);
		return l;
	}
	/** An order the account may act on: the buyer's own, or one of the seller's shop. */
	Order mine(Account a, String no) {
		Order o = st.order(no);
		if (a.account_type == 1 ? o.buyer_id != a.id : o.shop_id != a.shop_id) throw fail("order not exist");
		return o;
	}
	CartLine cartLine(Account a, int goodsId) {
		CartLine l = a.cart.get(goodsId);
		if (l == null) throw fail("goods not in cart");
		return l;
	}
	/** Cart lines (all, or those with the given selected flag) whose goods are still sold, grouped by shop. */
	Map<Integer, List<CartLine>> cartByShop(Account a, Boolean selected) {
		Map<Integer, List<CartLine>> r = new LinkedHashMap<>();
		for (CartLine l : a.cart.values()) {
			Goods g = st.goods(l.goods_id);
			if (g != null && (selected == null || l.selected == selected)) r.computeIfAbsent(g.shop_id, k -> new ArrayList<>()).add(l);
		}
		return r;
	}
	/** One OrderPreview per shop; distance is from the default address. */
	List<Object> preview(Account a, boolean selected) {
		Address d = st.defaultAddress(a);
		double[] pos = d == null ? null : new double[] { Store.num(d.yzb), Store.num(d.xzb) };
		List<Object> out = new ArrayList<>();
		for (Map.Entry<Integer, List<CartLine>> e : cartByShop(a, selected).entrySet()) {
			Shop s = st.shop(e.getKey());
			double sum = 0;
			List<Object> goods = new ArrayList<>();
			for (CartLine l : e.getValue()) {
				Goods g = st.goods(l.goods_id);
				double money = Store.disPrice(g) * l.quantity;
				sum += money;
				goods.add(m("goods_id", g.goods_id, "goods_name", g.goods_name, "thumbnail_path", Store.thumb(g), "sale_price", g.sale_price,
						"dis_price", Store.money(Store.disPrice(g)), "quantity", l.quantity, "money", Store.money(money)));
			}
			out.add(m("shop_id", s.shop_id, "shop_name", s.shop_name, "goods", goods, "money", Store.money(sum), "total_freight", s.freight,
					"farthest_distance", s.delivery_radius, "distance", Store.km(pos, s)));
		}
		return out;
	}
	Address address(Account a, int id) {
		for (Address d : a.addresses) if (d.address_id == id) return d;
		throw fail("address not exist");
	}
	static void makeDefault(Account a, Address d) {
		for (Address x : a.addresses) x.is_default = x == d ? "1" : "0";
	}
	Map<String, Object> tokenReply(Account who) {
		String t = Store.hex(16);
		st.tokens.put(t, who);
		return ok("access_token", t, "expires", 0);
	}
	Account buyerByMobile(String mobile) {
		for (Account x : st.accounts) if (x.account_type == 1 && (mobile.equals(x.account) || mobile.equals(x.mobile))) return x;
		return null;
	}
	static String mobile(JsonObject b) {
		String m = s(b, "mobile");
		if (m == null || !m.trim().matches("\\d{5,15}")) throw fail("mobile invalid");
		return m.trim();
	}
	static String chatId(Account a) { return "user" + a.id; }

	// ---- endpoints ----
	private void routes() {
		// Login: authorize -> access_token (pass_code = MD5(MD5(password) + auth_code)) -> refresh_token
		on("/authorize", (b, a) -> {
			if (!"code".equals(s(b, "type"))) throw fail("type must be code");
			String code = Store.hex(16);
			st.authCodes.put(code, String.valueOf(s(b, "client_id")));
			return ok("auth_code", code);
		});
		on("/access_token", (b, a) -> {
			if (!"authorization_code".equals(s(b, "type"))) throw fail("type must be authorization_code");
			String code = s(b, "auth_code"), client = String.valueOf(s(b, "client_id"));
			if (code == null || !client.equals(st.authCodes.get(code))) throw fail("auth_code not exist");
			Account who = null;
			for (Account x : st.accounts) if (x.account_type == i(b, "account_type") && x.account.equals(s(b, "account"))) who = x;
			if (who == null) throw fail("account not exist");
			if (!Store.md5(who.passwd.toLowerCase(Locale.ROOT) + code).equalsIgnoreCase(String.valueOf(s(b, "pass_code"))))
				throw fail("password error");
			st.clientLogins.put(client, who);
			return tokenReply(who);
		});
		on("/refresh_token", (b, a) -> {
			if (!"refresh_code".equals(s(b, "type"))) throw fail("type must be refresh_code");
			Account who = st.tokens.remove(String.valueOf(s(b, "access_token")));
			if (who == null) who = st.clientLogins.get(String.valueOf(s(b, "client_id")));
			if (who == null) throw fail("token not exist");
			return tokenReply(who);
		});

		// Sign-up
		on("/public/check_mobile_exist", (b, a) -> ok("exist", buyerByMobile(mobile(b)) != null));
		on("/public/get_mobile_check_code", (b, a) -> {
			String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
			st.checkCodes.put(mobile(b), code);
			return ok("check_code", code);
		});
		on("/public/buyer_sign_up", (b, a) -> {
			String mobile = mobile(b), pw = s(b, "passwd");
			if (buyerByMobile(mobile) != null) throw fail("mobile already registered");
			if (empty(s(b, "check_code")) || !s(b, "check_code").equals(st.checkCodes.get(mobile))) throw fail("check_code error");
			if (empty(pw)) throw fail("passwd required");
			Account n = new Account();
			for (Account x : st.accounts) n.id = Math.max(n.id, x.id + 1);
			n.account_type = 1;
			n.account = n.mobile = mobile;
			n.email = "";
			n.passwd = pw.trim().toLowerCase(Locale.ROOT);
			st.accounts.add(n);
			st.checkCodes.remove(mobile);
			return ok();
		});

		// Buyer info and addresses
		on("/private/get_buyer_info", (b, a) -> {
			if (a.account_type != 1) throw fail("not a buyer account");
			List<String> what = new ArrayList<>();
			if (b.has("what") && b.get("what").isJsonArray()) for (JsonElement e : b.getAsJsonArray("what")) what.add(e.getAsString());
			Map<String, Object> r = ok();
			if (what.isEmpty() || what.contains("buyer")) r.put("buyer", m("buyer_id", a.id, "account", a.account, "email", a.email, "mobile", a.mobile));
			if (what.isEmpty() || what.contains("buyer_address")) r.put("buyer_address", a.addresses);
			if (what.isEmpty() || what.contains("my_orders")) r.put("my_orders", ordersOf(a));
			if (what.isEmpty() || what.contains("my_msg")) r.put("my_msg", new ArrayList<>());
			List<Object> fg = new ArrayList<>(), fs = new ArrayList<>();
			for (int id : a.fav_goods) if (st.goods(id) != null) fg.add(m("goods_id", id));
			for (int id : a.fav_shops) fs.add(m("shop_id", id));
			if (what.isEmpty() || what.contains("attention_goods")) r.put("attention_goods", fg);
			if (what.isEmpty() || what.contains("attention_shops")) r.put("attention_shops", fs);
			return r;
		});
		on("/private/add_address", (b, a) -> {
			Address d = gson.fromJson(b, Address.class);
			if (empty(d.consignee) || empty(d.phone) || empty(d.detail_address)) throw fail("consignee, phone and detail_address required");
			d.address_id = 1;
			for (Account x : st.accounts) for (Address y : x.addresses) d.address_id = Math.max(d.address_id, y.address_id + 1);
			a.addresses.add(d);
			if ("1".equals(d.is_default) || st.defaultAddress(a) == null) makeDefault(a, d);
			else d.is_default = "0";
			return ok("buyer_address", d);
		});
		on("/private/update_address", (b, a) -> {
			Address d = address(a, i(b, "address_id")), u = gson.fromJson(b, Address.class);
			d.consignee = or(u.consignee, d.consignee);
			d.phone = or(u.phone, d.phone);
			d.detail_address = or(u.detail_address, d.detail_address);
			d.xzb = or(u.xzb, d.xzb);
			d.yzb = or(u.yzb, d.yzb);
			d.mktxzb = or(u.mktxzb, d.mktxzb);
			d.mktyzb = or(u.mktyzb, d.mktyzb);
			if ("1".equals(u.is_default)) makeDefault(a, d);
			else if ("0".equals(u.is_default)) d.is_default = "0";
			return ok();
		});
		on("/private/set_default_address", (b, a) -> {
			makeDefault(a, address(a, i(b, "address_id")));
			return ok();
		});
		on("/private/delete_address", (b, a) -> {
			Address d = address(a, i(b, "address_id"));
			a.addresses.remove(d);
			if ("1".equals(d.is_default) && !a.addresses.isEmpty()) makeDefault(a, a.addresses.get(0));
			return ok();
		});

		// Home, areas, banners, shop types
		on("/public/get_mobile_banners", (b, a) -> ok("mobile_banners", st.banners));
		on("/public/get_shop_types", (b, a) -> ok("shop_types", st.shop_types));
		on("/public/get_area_list_group_by_alfa", (b, a) -> {
			Map<String, List<Store.Area>> az = new TreeMap<>();
			for (Store.Area x : st.areas) az.computeIfAbsent(x.sort.substring(0, 1).toUpperCase(Locale.ROOT), k -> new ArrayList<>()).add(x);
			for (List<Store.Area> l : az.values()) l.sort(Comparator.comparing(x -> x.sort));
			return ok("areas", az);
		});
		on("/public/get_area_list", (b, a) -> {
			String name = lower(s(b, "area_name"));
			List<Store.Area> l = new ArrayList<>();
			for (Store.Area x : st.areas) if (x.area_name.contains(name) || x.sort.startsWith(name)) l.add(x);
			return ok("areas", l);
		});
		on("/public/get_home_page_shop_goods", (b, a) -> {
			double[] pos = pos(b);
			List<Shop> l = Store.sort(new ArrayList<>(st.shops), "distanceasc", k -> Store.shopKey(k, pos));
			List<Object> out = new ArrayList<>();
			for (Shop s : Store.page(l, i(b, "page"), i(b, "page_size"))) {
				Map<String, Object> v = sv(s, pos);
				List<Object> most = new ArrayList<>();
				for (Goods g : discounted(s.shop_id)) if (most.size() < 4) most.add(gv(g));
				v.put("most_discount_goods", most);
				out.add(v);
			}
			return ok("shopinfos", out);
		});

		// Shops
		on("/public/get_shop_lists_by_page", (b, a) -> {
			double[] pos = pos(b);
			String type = s(b, "shop_type");
			List<Shop> l = new ArrayList<>();
			for (Shop s : st.shops) if (anyType(type) || type.trim().equals(s.shop_type)) l.add(s);
			Store.sort(l, or(s(b, "order_by"), "distanceasc"), k -> Store.shopKey(k, pos));
			return ok("shops", shops(Store.page(l, i(b, "page"), i(b, "count")), pos), "total_count", l.size());
		});
		on("/public/search_shops_by_page", (b, a) -> {
			String kw = lower(s(b, "key_words")), type = s(b, "shop_type");
			List<Shop> l = new ArrayList<>();
			for (Shop s : st.shops)
				if ((anyType(type) || type.trim().equals(s.shop_type)) && (lower(s.shop_name).contains(kw) || lower(s.shop_address).contains(kw))) l.add(s);
			return ok("shops", shops(Store.page(l, i(b, "page"), i(b, "page_size")), null));
		});
		on("/public/get_recommend_shop_for_home_page", (b, a) -> {
			List<Shop> l = Store.sort(new ArrayList<>(st.shops), "visitdesc", k -> Store.shopKey(k, null));
			return ok("recommend_shops", shops(l.subList(0, Math.min(5, l.size())), null));
		});
		on("/public/get_shop_by_id", (b, a) -> {
			Shop s = st.needShop(i(b, "shop_id"));
			s.visit_count++;
			return ok("shop_info", sv(s, pos(b)));
		});
		on("/public/get_shop_avg_level_comment", (b, a) -> ok("avg_level", (int) Math.round(st.avgLevel(st.needShop(i(b, "shop_id")).shop_id))));
		on("/public/get_activities_by_shop_id", (b, a) -> ok("activities", st.needShop(i(b, "shop_id")).activities));

		// Goods
		on("/public/get_goods_by_id", (b, a) -> ok("goods_info", gv(st.needGoods(i(b, "goods_id")))));
		on("/public/get_shop_goods_detail", (b, a) -> {
			Goods g = st.needGoods(i(b, "goods_id"));
			String[][] attrs = { { "品牌", g.goods_brand }, { "产地", g.goods_locality }, { "规格", g.goods_spec }, { "条码", g.bar_code } };
			List<Object> l = new ArrayList<>();
			for (int n = 0; n < attrs.length; n++)
				if (!empty(attrs[n][1])) l.add(m("goods_id", g.goods_id, "goods_type_id", String.valueOf(g.goods_type_id),
						"add_attr_id", String.valueOf(n + 1), "add_attr_name", attrs[n][0], "add_attr_content", attrs[n][1]));
			return ok("goods_detail", l);
		});
		on("/public/get_shop_goods_photos", (b, a) -> {
			List<Object> l = new ArrayList<>();
			for (String p : st.needGoods(i(b, "goods_id")).photos) l.add(m("photo_path", p));
			return ok("photos", l);
		});
		on("/public/get_shop_goods_comment", (b, a) -> {
			int id = st.needGoods(i(b, "goods_id")).goods_id, sum = 0;
			List<Object> l = new ArrayList<>();
			for (Comment c : st.comments)
				if (c.goods_ids.contains(id)) {
					l.add(m("goods_id", id, "shop_id", c.shop_id, "buyer_name", c.buyer_name, "content", c.content, "level", c.level, "create_time", c.create_time));
					sum += c.level;
				}
			return ok("comments", Store.page(l, i(b, "page"), i(b, "page_size")), "total", l.size(), "avg_level", l.isEmpty() ? 0 : Math.round((float) sum / l.size()));
		});
		on("/public/search_goods_by_page_ex", (b, a) -> {
			String kw = lower(s(b, "key_words"));
			double[] pos = pos(b);
			List<Goods> l = new ArrayList<>();
			for (Goods g : st.goods) if (matches(g, kw)) l.add(g);
			Store.sort(l, or(s(b, "order_by"), "distanceasc"), k -> Store.goodsKey(k, st, pos));
			List<Object> out = new ArrayList<>();
			for (Goods g : Store.page(l, i(b, "page"), i(b, "page_size"))) out.add(searchView(g, pos, false));
			return ok("goods", out);
		});
		on("/public/search_goods_by_bar_code", (b, a) -> {
			String code = s(b, "bar_code");
			if (empty(code)) throw fail("bar_code required");
			double[] pos = pos(b);
			List<Goods> l = new ArrayList<>();
			for (Goods g : st.goods) if (code.trim().equals(g.bar_code)) l.add(g);
			Store.sort(l, or(s(b, "order_by"), "distanceasc"), k -> Store.goodsKey(k, st, pos));
			List<Object> out = new ArrayList<>();
			for (Goods g : Store.page(l, i(b, "page"), i(b, "page_size"))) out.add(searchView(g, pos, true));
			return ok("goods", out, "keyword", l.isEmpty() ? code.trim() : l.get(0).goods_name);
		});
		on("/public/search_goods_in_shop_by_page", (b, a) -> {
			String kw = lower(s(b, "key_words"));
			List<Goods> l = new ArrayList<>();
			for (Goods g : st.goodsOf(st.needShop(i(b, "shop_id")).shop_id)) if (matches(g, kw)) l.add(g);
			Store.sort(l, s(b, "order_by"), k -> Store.goodsKey(k, st, null));
			List<Object> out = new ArrayList<>();
			for (Goods g : Store.page(l, i(b, "page"), i(b, "page_size"))) out.add(searchView(g, null, false));
			return ok("goods", out);
		});
		on("/public/get_shop_goods_type_parent", (b, a) -> ok("shop_goods_type_parent", types(i(b, "shop_id"), 0)));
		on("/public/get_shop_goods_type_child", (b, a) -> ok("shop_goods_type_child", types(i(b, "shop_id"), i(b, "parent_id"))));
		on("/public/get_shop_goods_by_type", (b, a) -> {
			int type = i(b, "goods_type_id");
			List<Goods> l = new ArrayList<>();
			for (Goods g : st.goodsOf(st.needShop(i(b, "shop_id")).shop_id)) if (inType(g, type)) l.add(g);
			return ok("goods", goodsList(Store.sort(l, s(b, "order_by"), k -> Store.goodsKey(k, st, null))));
		});
		on("/public/get_shop_goods_for_discount", (b, a) -> {
			List<Goods> l = discounted(st.needShop(i(b, "shop_id")).shop_id);
			return ok("discount_goods", goodsList(Store.sort(l, s(b, "order_by"), k -> Store.goodsKey(k, st, null))));
		});
		on("/public/get_latest_shop_goods", (b, a) -> {
			List<Goods> l = st.goodsOf(st.needShop(i(b, "shop_id")).shop_id);
			l.sort(Comparator.comparingInt((Goods g) -> g.goods_id).reversed());
			l = Store.page(l, 1, i(b, "count"));
			return ok("goods", goodsList(Store.sort(l, s(b, "order_by"), k -> Store.goodsKey(k, st, null))));
		});

		// Favourites
		on("/private/add_attention_shop", (b, a) -> {
			a.fav_shops.add(st.needShop(i(b, "shop_id")).shop_id);
			return ok();
		});
		on("/private/cancle_attention_shop", (b, a) -> {
			if (!a.fav_shops.remove(i(b, "shop_id"))) throw fail("shop not followed");
			return ok();
		});
		on("/private/get_attention_shops", (b, a) -> {
			List<Shop> l = new ArrayList<>();
			for (int id : a.fav_shops) if (st.shop(id) != null) l.add(st.shop(id));
			return ok("shops", shops(l, null));
		});
		on("/private/add_attention_goods", (b, a) -> {
			a.fav_goods.add(st.needGoods(i(b, "goods_id")).goods_id);
			return ok();
		});
		on("/private/cancle_attention_goods", (b, a) -> {
			if (!a.fav_goods.remove(i(b, "goods_id"))) throw fail("goods not followed");
			return ok();
		});
		on("/private/get_attention_goods", (b, a) -> {
			List<Goods> l = new ArrayList<>();
			for (int id : a.fav_goods) if (st.goods(id) != null) l.add(st.goods(id));
			return ok("goods", goodsList(l));
		});

		// A buyer joins a shop as a member, or applies to deliver for it (the seller approves)
		on("/private/be_memeber", (b, a) -> {
			int shopId = st.needShop(i(b, "shop_id")).shop_id;
			if (a.account_type != 1) throw fail("not a buyer account");
			for (Store.Member x : st.members) if (x.shop_id == shopId && x.buyer_id == a.id) throw fail("already a member");
			Store.Member m = new Store.Member();
			m.shop_id = shopId;
			m.buyer_id = a.id;
			m.buyer_name = a.account;
			m.create_time = Store.now();
			m.sale_money = "0.00";
			m.remark = "";
			m.level = "1";
			st.members.add(m);
			return ok();
		});
		on("/private/be_delivery_man", (b, a) -> {
			int shopId = st.needShop(i(b, "shop_id")).shop_id;
			if (a.account_type != 1) throw fail("not a buyer account");
			for (Deliver x : st.delivery_members) if (x.shop_id == shopId && x.id == a.id) throw fail("already applied");
			Deliver d = new Deliver();
			d.shop_id = shopId;
			d.id = a.id;
			d.buyer_name = a.account;
			d.phone = a.mobile;
			d.delivery_money = "0.00";
			d.remark = "";
			st.delivery_members.add(d);
			return ok();
		});

		// Cart
		on("/private/add_or_update_goods_into_shopcart", (b, a) -> {
			Goods g = st.needGoods(i(b, "goods_id"));
			int q = i(b, "quantity");
			if (q < 1) throw fail("quantity must be at least 1");
			if (q > g.remains) throw fail("not enough stock");
			CartLine l = a.cart.computeIfAbsent(g.goods_id, k -> new CartLine());
			l.goods_id = g.goods_id;
			l.quantity = q;
			l.selected = !"0".equals(s(b, "is_selected"));
			return ok();
		});
		on("/private/update_goods_quantity", (b, a) -> {
			CartLine l = cartLine(a, i(b, "goods_id"));
			int q = i(b, "quantity");
			if (q < 1) throw fail("quantity must be at least 1");
			l.quantity = q;
			if (s(b, "is_selected") != null) l.selected = "1".equals(s(b, "is_selected"));
			return ok();
		});
		on("/private/delete_shopcart_goods_by_id", (b, a) -> {
			a.cart.remove(cartLine(a, i(b, "goods_id")).goods_id);
			return ok();
		});
		on("/private/select_shopcart_goods", (b, a) -> {
			cartLine(a, i(b, "goods_id")).selected = true;
			return ok();
		});
		on("/private/unselect_shopcart_goods", (b, a) -> {
			cartLine(a, i(b, "goods_id")).selected = false;
			return ok();
		});
		on("/private/select_all_shopcart_goods", (b, a) -> {
			for (CartLine l : a.cart.values()) l.selected = true;
			return ok();
		});
		on("/private/unselect_all_shopcart_goods", (b, a) -> {
			for (CartLine l : a.cart.values()) l.selected = false;
			return ok();
		});
		on("/private/get_shopcart_list", (b, a) -> {
			List<Object> out = new ArrayList<>();
			for (Map.Entry<Integer, List<CartLine>> e : cartByShop(a, null).entrySet()) {
				List<Object> goods = new ArrayList<>();
				for (CartLine l : e.getValue()) {
					Goods g = st.goods(l.goods_id);
					Map<String, Object> v = gv(g);
					v.put("quantity", l.quantity);
					v.put("money", Store.money(Store.disPrice(g) * l.quantity));
					v.put("is_selected", l.selected ? "1" : "0");
					goods.add(v);
				}
				out.add(m("shop_id", e.getKey(), "shop_name", st.shop(e.getKey()).shop_name, "goods", goods));
			}
			return ok("shopcarts", out);
		});

		// Orders
		on("/private/get_preview_orders_by_shopcart", (b, a) -> ok("orders", preview(a, !"0".equals(s(b, "is_selected")))));
		on("/private/submit_order_by_shopcart", (b, a) -> {
			Address d = st.defaultAddress(a);
			if (d == null) throw fail("no default address");
			Map<Integer, List<CartLine>> groups = cartByShop(a, true);
			if (groups.isEmpty()) throw fail("no goods selected");
			for (List<CartLine> ls : groups.values())
				for (CartLine l : ls) if (l.quantity > st.goods(l.goods_id).remains) throw fail("not enough stock: " + st.goods(l.goods_id).goods_name);
			List<String> nos = new ArrayList<>();
			for (Map.Entry<Integer, List<CartLine>> e : groups.entrySet()) {
				Shop s = st.shop(e.getKey());
				Order o = new Order();
				o.order_no = st.newOrderNo();
				o.buyer_id = a.id;
				o.shop_id = s.shop_id;
				o.shop_name = s.shop_name;
				o.submit_time = Store.now();
				o.receiver = d.consignee;
				o.phone = d.phone;
				o.send_address = d.detail_address;
				o.remark = or(s(b, "remark"), "");
				o.status = "0";
				o.freight = s.freight;
				double sum = 0;
				for (CartLine l : e.getValue()) {
					Goods g = st.goods(l.goods_id);
					Line x = new Line();
					x.goods_id = g.goods_id;
					x.goods_name = g.goods_name;
					x.thumbnail_path = Store.thumb(g);
					x.quantity = l.quantity;
					x.sale_price = g.sale_price;
					x.discount_price = Store.money(Store.disPrice(g));
					o.goods.add(x);
					sum += Store.disPrice(g) * l.quantity;
					g.remains -= l.quantity;
					g.total_sale += l.quantity;
					s.sale_count += l.quantity;
					a.cart.remove(g.goods_id);
				}
				o.sale_money = Store.money(sum);
				st.orders.add(0, o);
				nos.add(o.order_no);
			}
			return ok("order_nos", nos);
		});
		on("/private/get_order_list", (b, a) -> ok("orders", ordersOf(a)));
		on("/private/cancle_order", (b, a) -> {
			Order o = mine(a, s(b, "order_no"));
			if (!"0".equals(o.status)) throw fail("only a submitted order can be cancelled");
			o.status = "3";
			for (Line x : o.goods) if (st.goods(x.goods_id) != null) st.goods(x.goods_id).remains += x.quantity;
			return ok();
		});
		on("/private/delete_order", (b, a) -> {
			Order o = mine(a, s(b, "order_no"));
			if (!"2".equals(o.status) && !"3".equals(o.status)) throw fail("only a finished or cancelled order can be deleted");
			st.orders.remove(o);
			return ok();
		});
		on("/private/buy_again_by_order_no", (b, a) -> {
			Order o = mine(a, s(b, "order_no"));
			for (CartLine l : a.cart.values()) l.selected = false;
			for (Line x : o.goods) {
				if (st.goods(x.goods_id) == null) continue;
				CartLine l = a.cart.computeIfAbsent(x.goods_id, k -> new CartLine());
				l.goods_id = x.goods_id;
				l.quantity = x.quantity;
				l.selected = true;
			}
			List<Object> out = preview(a, true);
			if (out.isEmpty()) throw fail("the goods of this order are no longer sold");
			return ok("orders", out);
		});
		on("/private/submit_comment", (b, a) -> {
			Order o = mine(a, s(b, "order_no"));
			String text = s(b, "content");
			int level = i(b, "level");
			if (a.account_type != 1) throw fail("not a buyer account");
			if (i(b, "shop_id") != o.shop_id) throw fail("shop_id does not match the order");
			if (empty(text) || text.trim().length() < 2) throw fail("content too short");
			if (level < 0 || level > 5) throw fail("level must be 0-5");
			if ("3".equals(o.status)) throw fail("order cancelled");
			if (o.rated) throw fail("order already rated");
			Comment c = new Comment();
			c.shop_id = o.shop_id;
			c.order_no = o.order_no;
			c.buyer_name = a.account.length() > 7 ? a.account.substring(0, 3) + "****" + a.account.substring(a.account.length() - 4) : a.account;
			c.content = text.trim();
			c.level = level;
			c.create_time = Store.now();
			for (Line x : o.goods) c.goods_ids.add(x.goods_id);
			st.comments.add(0, c);
			o.rated = true;
			return ok();
		});
		on("/private/get_all_my_coupons", (b, a) -> {
			for (Store.Coupon c : a.coupons) c.shop_name = st.shop(c.shop_id) == null ? null : st.shop(c.shop_id).shop_name;
			return ok("coupons", a.coupons);
		});
		on("/private/order/get_order_charge", (b, a) -> {
			String channel = s(b, "channel");
			if (!Arrays.asList("wx", "alipay", "upmp", "bfb", "jdpay_wap").contains(channel)) throw fail("channel invalid");
			Order o = st.order(s(b, "order_no"));
			if (a.account_type != 1 || o.buyer_id != a.id) throw fail("order not exist");
			if ("3".equals(o.status)) throw fail("order cancelled");
			long cents = Math.round((Store.num(o.sale_money) + Store.num(o.freight)) * 100);
			return ok("charge", m("id", "ch_" + Store.hex(12), "object", "charge", "created", System.currentTimeMillis() / 1000, "livemode", false,
					"paid", false, "channel", channel, "order_no", o.order_no, "amount", cents, "currency", "cny"));
		});

		// Chat
		on("/private/get_chat_token", (b, a) -> {
			if (a.chat_token == null) a.chat_token = Store.hex(16);
			return ok("token", m("token", a.chat_token, "userId", chatId(a)));
		});
		on("/private/get_chat_userId", (b, a) -> {
			if (!"shop".equals(s(b, "user_type"))) throw fail("user_type must be shop");
			int shopId = st.needShop(i(b, "to_id")).shop_id;
			for (Account x : st.accounts) if (x.account_type == 2 && x.shop_id == shopId) return ok("userId", chatId(x));
			return ok("userId", "shop" + shopId); // a shop without a seller account in the seed
		});

		// Seller (the shop is the one of the seller holding the token)
		on("/private/shopcenter/get_shop_info", (b, a) -> {
			Map<String, Object> v = sv(st.shop(a.shop_id), null);
			v.put("account", a.account);
			return ok("shop_info", v);
		});
		on("/private/shopcenter/get_goods_by_page", (b, a) -> {
			List<Goods> l = Store.sort(st.goodsOf(a.shop_id), or(s(b, "order_by"), "summaryasc"), k -> Store.goodsKey(k, st, null));
			List<Object> out = new ArrayList<>();
			for (Goods g : Store.page(l, i(b, "page"), i(b, "page_size"))) out.add(sellerView(g));
			return ok("goods", out);
		});
		on("/private/shopcenter/get_goods_info_by_bar_code", (b, a) -> {
			String code = lower(s(b, "bar_code"));
			for (Goods g : st.goodsOf(a.shop_id)) if (code.equals(g.bar_code)) return ok("goods_info", sellerView(g));
			for (Goods g : st.goods) if (code.equals(g.bar_code)) return ok("goods_info", gv(g));
			throw fail("goods not exist");
		});
		on("/private/shopcenter/add_goods_info", (b, a) -> {
			String code = s(b, "bar_code"), name = s(b, "goods_name"), price = s(b, "sale_price"), discount = s(b, "discount");
			if (empty(code)) throw fail("bar_code required");
			Goods g = null;
			for (Goods x : st.goodsOf(a.shop_id)) if (code.trim().equals(x.bar_code)) g = x;
			if (g == null && (empty(name) || empty(price))) throw fail("goods_name and sale_price required");
			if (price != null && !(Store.num(price) > 0)) throw fail("sale_price invalid");
			if (discount != null && !(Store.num(discount) > 0 && Store.num(discount) <= 1)) throw fail("discount invalid");
			if (g == null) {
				g = new Goods();
				for (Goods x : st.goods) {
					g.goods_id = Math.max(g.goods_id, x.goods_id + 1);
					if (x.shop_id == a.shop_id) g.sort_no = Math.max(g.sort_no, x.sort_no + 1);
				}
				g.shop_id = a.shop_id;
				g.bar_code = code.trim();
				g.remains = 100;
				st.goods.add(g);
			}
			g.goods_name = or(name, g.goods_name);
			g.sale_price = price == null ? g.sale_price : Store.money(Store.num(price));
			g.discount = or(discount, g.discount);
			String[] typeIds = or(s(b, "goods_type_ids"), "").split(",");
			int type = empty(s(b, "goods_type_id")) || "0".equals(s(b, "goods_type_id")) ? (int) Store.num(typeIds[typeIds.length - 1]) : i(b, "goods_type_id");
			if (st.type(type) != null) g.goods_type_id = type;
			g.goods_brand = or(s(b, "goods_brand"), g.goods_brand);
			g.goods_locality = or(s(b, "goods_locality"), g.goods_locality);
			g.goods_spec = or(s(b, "goods_spec"), g.goods_spec);
			g.remark = or(s(b, "remark"), g.remark);
			g.set_price = or(s(b, "set_price"), g.set_price);
			if (i(b, "set_num") > 0) g.set_num = i(b, "set_num");
			if (b.has("photos") && b.get("photos").isJsonArray()) {
				g.photos = new ArrayList<>();
				for (JsonElement e : b.getAsJsonArray("photos"))
					if (e.isJsonObject() && !empty(s(e.getAsJsonObject(), "photo_path"))) g.photos.add(s(e.getAsJsonObject(), "photo_path").replaceFirst("^\\./", ""));
			}
			return ok("goods_id", g.goods_id);
		});
		on("/private/shopcenter/delete_goods_by_id", (b, a) -> {
			Goods g = st.needGoods(i(b, "goods_id"));
			if (g.shop_id != a.shop_id) throw fail("goods not in your shop");
			st.goods.remove(g);
			return ok();
		});
		on("/private/shopcenter/get_orders_by_page", (b, a) -> {
			List<Order> l = new ArrayList<>();
			for (Order o : st.orders) if (o.shop_id == a.shop_id) l.add(o);
			return ok("orders", Store.page(l, i(b, "page"), i(b, "page_size")));
		});
		on("/private/shopcenter/get_all_shop_member", (b, a) -> {
			List<Store.Member> l = new ArrayList<>();
			for (Store.Member x : st.members) if (x.shop_id == a.shop_id) l.add(x);
			return ok("members", l);
		});
		on("/private/shopcenter/del_shop_member", (b, a) -> {
			if (!st.members.removeIf(x -> x.shop_id == a.shop_id && x.buyer_id == i(b, "buyer_id"))) throw fail("member not exist");
			return ok();
		});
		on("/private/shopcenter/get_delivery_member", (b, a) -> {
			int v = i(b, "is_validate");
			List<Deliver> l = new ArrayList<>();
			for (Deliver x : st.delivery_members) if (x.shop_id == a.shop_id && (v == -1 || x.is_validate == v)) l.add(x);
			return ok("delivery_members", l);
		});
		on("/private/shopcenter/add_delivery_member", (b, a) -> {
			for (Deliver x : st.delivery_members)
				if (x.shop_id == a.shop_id && x.id == i(b, "buyer_id")) {
					x.is_validate = 1;
					return ok();
				}
			throw fail("delivery applicant not exist");
		});
		on("/private/shopcenter/del_delivery_member", (b, a) -> {
			if (!st.delivery_members.removeIf(x -> x.shop_id == a.shop_id && x.id == i(b, "buyer_id"))) throw fail("delivery member not exist");
			return ok();
		});
	}

	/** Goods types of a shop under parentId (0 = top level) that hold at least one of its goods. */
	private List<Object> types(int shopId, int parentId) {
		st.needShop(shopId);
		List<Object> l = new ArrayList<>();
		for (GoodsType t : st.goods_types) {
			if (t.parent_id != parentId) continue;
			for (Goods g : st.goodsOf(shopId))
				if (inType(g, t.goods_type_id)) {
					l.add(m("goods_type_id", t.goods_type_id, "goods_type_name", t.goods_type_name, "parent_id", t.parent_id, "shop_id", shopId));
					break;
				}
		}
		return l;
	}

	// ---- outside calls ----
	/** Baidu geoconv from=5 (lat/lng) to=6 (Mercator metres), spherical Mercator. */
	private Object geoconv(Map<String, String> q) {
		// Only from=5 to=6 is converted here, while Baidu's service also converts other coordinate
		// systems and requires an ak key, which is never read here.
		if (!"5".equals(q.getOrDefault("from", "1"))) return m("status", 21, "message", "from illegal");
		if (!"6".equals(q.getOrDefault("to", "5"))) return m("status", 22, "message", "to illegal");
		List<Object> out = new ArrayList<>();
		try {
			String[] points = q.get("coords").split(";");
			if (points.length > 100) return m("status", 25, "message", "too many coords");
			for (String p : points) {
				String[] xy = p.split(",");
				double lon = Double.parseDouble(xy[0].trim()), lat = Double.parseDouble(xy[1].trim());
				if (xy.length != 2 || !(Math.abs(lon) <= 180) || !(Math.abs(lat) <= 85.05)) throw new IllegalArgumentException();
				// Spherical Mercator is used here, while Baidu's Mercator metres come from its own
				// conversion, so x and y differ from what the live service returns.
				double[] xyM = Store.mercator(lat, lon);
				out.add(m("x", plain(xyM[0]), "y", plain(xyM[1])));
			}
		} catch (RuntimeException e) {
			return m("status", 24, "message", "coords illegal");
		}
		return m("status", 0, "result", out);
	}
	private static BigDecimal plain(double v) { return new BigDecimal(String.format(Locale.ROOT, "%.6f", v)); }

	/** Multipart upload of one GoodsPhotoFile part; the bytes are kept under the returned photo_path. */
	private Object upload(String contentType, byte[] body) {
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) throw fail("multipart boundary missing");
		String delim = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (int p = text.indexOf(delim); p >= 0 && !text.startsWith("--", p + delim.length()); ) {
			int head = text.indexOf("\r\n\r\n", p), next = text.indexOf("\r\n" + delim, head + 4);
			if (head < 0 || next < 0) break;
			if (text.substring(p, head).contains("name=\"GoodsPhotoFile\"")) {
				byte[] data = Arrays.copyOfRange(body, head + 4, next);
				if (data.length == 0) throw fail("empty file");
				String path = "uploads/pic/headphoto/" + Store.md5(data) + ".jpg";
				st.uploads.put(path, data);
				return ok("photo_path", path);
			}
			p = next + 2;
		}
		throw fail("part GoodsPhotoFile missing");
	}
}
