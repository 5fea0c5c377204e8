// Stand-in of the GameView platform server and of the ads server (not available here): in-process JDK HttpServer, state in memory.
package gameview.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Answers each form POST that GameviewUtils sends to /<method> (fields named as its parameters, plus
 * app_id and lang) with the reply shapes the SDK reads; code 1000 is success. Content comes from
 * gameview-server.json on the classpath; accounts, guests, bindings and orders live in memory.
 */
public final class GameViewServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static final class Account {
		int idn;
		String id, pw, email = "", contact = "";
		boolean guest;
		int balance;
	}

	private static final class Order {
		String id;
		int idn;
		JsonObject product;
		boolean paid;
	}

	private final HttpServer http;
	private final String base;
	private final JsonObject content;
	private final Map<String, Account> accounts = new HashMap<>(); // by LoginID
	private final Map<Integer, Account> byIdn = new HashMap<>();
	private final Map<String, Account> guests = new HashMap<>(); // by imei
	private final Map<String, Account> platforms = new HashMap<>(); // by plat + ":" + id
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<Map<String, String>> errors = new ArrayList<>();
	private final List<Map<String, String>> ads = new ArrayList<>();
	private int nextIdn = 10001, nextLog = 1, nextOrder = 1;
	private String[] payTypes = { "google", "others" };

	private GameViewServer() throws IOException {
		try (InputStream in = GameViewServer.class.getResourceAsStream("/gameview-server.json")) {
			content = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		for (JsonElement e : content.getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			Account a = newAccount(o.get("id").getAsString(), o.get("pw").getAsString(), false);
			a.email = o.get("email").getAsString();
		}
		// Binds only the loopback address on a free port, so each start gets its own address and
		// state.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on a free port and points the SDK at it (system property "gameview.server"). */
	public static GameViewServer start() {
		try {
			GameViewServer s = new GameViewServer();
			System.setProperty("gameview.server", s.base);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String url() {
		return base;
	}

	/** The content read from gameview-server.json; a test may change it. */
	public synchronized JsonObject content() {
		return content;
	}

	/** Forms posted to /error. */
	public synchronized List<Map<String, String>> errorReports() {
		return new ArrayList<>(errors);
	}

	/** Forms posted to /ads_sy_games.php. */
	public synchronized List<Map<String, String>> adsPosts() {
		return new ArrayList<>(ads);
	}

	public synchronized int accountCount() {
		return accounts.size();
	}

	/** For tests: the pay types loadPayList offers (google, others until set; none gives an empty list). */
	public synchronized void setPayTypes(String... types) {
		payTypes = types;
	}

	/** For tests: the UnlockThirdParty rules loadPayList sends (JSON), in place of the data file's. */
	public synchronized void setUnlockThirdParty(String json) {
		content.add("UnlockThirdParty", JsonParser.parseString(json));
	}

	public synchronized int paidOrderCount() {
		int n = 0;
		for (Order o : orders.values()) {
			if (o.paid) n++;
		}
		return n;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Map<String, String> f = form(ex);
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				body = png(path.substring(5));
				type = "image/png";
			} else if (path.startsWith("/pay/") || path.startsWith("/page/")) {
				body = page(path);
				type = "text/html; charset=utf-8";
			} else if (path.equals("/error")) {
				errors.add(f);
				body = "ok".getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			} else if (path.equals("/ads_sy_games.php")) {
				ads.add(f);
				body = "Success".getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			} else {
				Object reply = answer(path.substring(1), f);
				body = reply == null ? null : GSON.toJson(reply).replace("{server}", base).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The reply to /<m>, or null for an unknown method. */
	private Object answer(String m, Map<String, String> f) {
		Account a;
		Order o;
		switch (m) {
		// accounts
		case "login":
			a = accounts.get(s(f, "id"));
			if (a == null) return fail(1002, "Account " + s(f, "id") + " does not exist");
			if (!a.pw.equals(s(f, "pw"))) return fail(1002, "Wrong password");
			return logged(a, f, false);
		case "getGuestAccount":
			if (s(f, "imei").isEmpty()) return fail(1002, "No device id");
			a = guests.get(s(f, "imei"));
			if (a == null) {
				// The guest's id and password are random, and logged() returns them with the reply
				// so the client can reuse them.
				a = newAccount("guest_" + UUID.randomUUID().toString().substring(0, 8), UUID.randomUUID().toString().substring(0, 8), true);
				guests.put(s(f, "imei"), a);
			}
			return logged(a, f, true);
		case "platLogin":
			if (s(f, "id").isEmpty() || s(f, "plat").isEmpty()) return fail(1002, "No platform account");
			a = platforms.get(s(f, "plat") + ":" + s(f, "id"));
			if (a == null) {
				a = newAccount(s(f, "plat") + "_" + s(f, "id"), UUID.randomUUID().toString(), false);
				a.email = s(f, "email");
				platforms.put(s(f, "plat") + ":" + s(f, "id"), a);
			}
			return logged(a, f, false);
		case "reg":
			if (s(f, "id").isEmpty() || s(f, "pw").isEmpty()) return fail(1002, "Account and password are required");
			if (accounts.containsKey(s(f, "id"))) return fail(1002, "Account " + s(f, "id") + " is already taken");
			a = newAccount(s(f, "id"), s(f, "pw"), false);
			a.email = s(f, "email");
			return ok(loginData(a, f), "Registered");
		case "bind":
			a = accounts.get(s(f, "guestid"));
			if (a == null || !a.guest) return fail(1002, "Guest account " + s(f, "guestid") + " does not exist");
			if (s(f, "id").isEmpty() || s(f, "pw").isEmpty()) return fail(1002, "Account and password are required");
			if (accounts.containsKey(s(f, "id"))) return fail(1002, "Account " + s(f, "id") + " is already taken");
			accounts.remove(a.id);
			guests.values().remove(a);
			a.id = s(f, "id");
			a.pw = s(f, "pw");
			a.guest = false;
			accounts.put(a.id, a);
			return ok(null, "Bound to " + a.id);
		case "forget":
			a = accounts.get(s(f, "id"));
			if (a == null) return fail(1002, "Account " + s(f, "id") + " does not exist");
			if (a.email.isEmpty() || !a.email.equalsIgnoreCase(s(f, "email"))) return fail(1002, "The email is not this account's");
			// Only answers with this message: no mail leaves this process.
			return ok(null, "A mail was sent to " + a.email);
		case "facebookBind":
			a = accounts.get(s(f, "id"));
			if (a == null || !a.pw.equals(s(f, "pw"))) return fail(1002, "Wrong account or password");
			if (s(f, "fbid").isEmpty()) return fail(1002, "No Facebook account");
			if (platforms.containsKey("facebook:" + s(f, "fbid"))) return fail(1002, "This Facebook account is already bound");
			platforms.put("facebook:" + s(f, "fbid"), a);
			return ok(null, "Facebook account bound to " + a.id);
		case "restPwd":
			a = accounts.get(s(f, "id"));
			if (a == null) return fail(1002, "Account " + s(f, "id") + " does not exist");
			if (!a.pw.equals(s(f, "opw"))) return fail(1002, "Wrong old password");
			if (s(f, "pw").isEmpty()) return fail(1002, "The new password is empty");
			a.pw = s(f, "pw");
			return ok(null, "Password changed");
		case "findFacebookId":
			for (Map.Entry<String, Account> e : platforms.entrySet()) {
				if (e.getKey().startsWith("facebook:") && e.getValue().id.equals(s(f, "username"))) {
					return ok(map("id", e.getKey().substring(9)), null);
				}
			}
			return fail(1002, "No Facebook account is bound to " + s(f, "username"));
		case "saveUserInfo":
			a = byIdn.get(i(f, "idn"));
			if (a == null) return fail(1002, "Unknown member");
			a.contact = s(f, "contact");
			a.email = s(f, "email");
			return ok(null, null);

		// pay
		case "loadPayList": {
			if (!byIdn.containsKey(i(f, "idn"))) return fail(1002, "Unknown member");
			JsonObject p = product("currencyNum", s(f, "currencyNum"));
			if (p == null) return fail(1002, "No product for " + s(f, "currencyNum"));
			List<Object> list = new ArrayList<>();
			for (String t : payTypes) list.add(map("pay_type", t, "product_id", p.get("sku").getAsString()));
			return ok(map("pay_list", list, "product_name", p.get("name"), "product_desc", p.get("desc"),
					"UnlockThirdParty", content.get("UnlockThirdParty")), null);
		}
		case "payOrder": {
			a = byIdn.get(i(f, "idn"));
			if (a == null) return fail(1002, "Unknown member");
			JsonObject p = product("sku", s(f, "productId"));
			if (p == null) return fail(1002, "Unknown product " + s(f, "productId"));
			String pt = s(f, "payType");
			if (!pt.equals("google") && !pt.equals("other") && !pt.equals("others")) return fail(1002, "Unknown pay type " + pt);
			o = new Order();
			o.id = String.format("GV%08d", nextOrder++);
			o.idn = a.idn;
			o.product = p;
			orders.put(o.id, o);
			// The other-payment page under /pay only shows the order; nothing served here marks
			// such an order paid.
			if (!pt.equals("google")) return ok(map("order_id", o.id, "otherpayment_url", base + "/pay/" + o.id), null);
			return ok(map("order_id", o.id, "pay_data", map("user_contact", a.contact, "user_email", a.email, "user_name", a.id,
					"product_id", p.get("sku"), "currency_code", p.get("currency_code"), "price", p.get("price"))), null);
		}
		case "googleResultCallBack": {
			o = orders.get(s(f, "orderId"));
			if (o == null) return fail(1003, "Order " + s(f, "orderId") + " does not exist");
			if (o.paid) return fail(1002, "Order " + o.id + " was already verified");
			JsonObject receipt;
			// The receipt is matched only by order id, SKU and purchaseState; its signature is not
			// checked, unlike Google Play purchase verification, which relies on that signature.
			try {
				receipt = JsonParser.parseString(s(f, "originalJson")).getAsJsonObject();
			} catch (RuntimeException e) {
				return fail(1002, "Bad receipt");
			}
			if (!o.id.equals(str(receipt, "developerPayload"))) return fail(1002, "The receipt is for another order");
			if (!o.product.get("sku").getAsString().equals(str(receipt, "productId"))) return fail(1002, "The receipt is for another product");
			if (receipt.has("purchaseState") && receipt.get("purchaseState").getAsInt() != 0) return fail(1002, "Not purchased");
			o.paid = true;
			byIdn.get(o.idn).balance += o.product.get("currencyNum").getAsInt();
			return ok(map("price", o.product.get("price").getAsString(), "currency_code", o.product.get("currency_code")), null);
		}
		case "asynFinish":
		case "queryTxStatus":
			o = orders.get(s(f, m.equals("asynFinish") ? "txId" : "orderId"));
			if (o == null) return fail(1003, "Order does not exist");
			return ok(map("order_id", o.id, "status", o.paid ? "paid" : "unpaid"), null);
		case "transferSubmit":
		case "molpayRec":
			o = orders.get(s(f, "orderId"));
			return o == null ? fail(1003, "Order does not exist") : ok(null, "Received");
		case "payProperties":
		case "getRojoResult":
			// Both answer plain success and change nothing.
			return ok(null, null);

		// game data
		case "gvAgain":
			return byIdn.containsKey(i(f, "idn")) ? ok(null, null) : fail(1002, "Unknown member");
		case "getGooglearchievement":
			return ok(content.get("achievements"), null);
		case "listScore":
		case "getPrizeList":
		case "getMessage":
			// These always reply with an empty list, since no scores, prizes or messages are kept
			// here.
			return ok(new ArrayList<>(), null);
		case "colPrize":
			// Always fails, because there are no prizes to collect here.
			return fail(1002, "No prize " + s(f, "prizeid"));

		// content
		case "getBoardInfo": {
			Map<String, Object> r = ok(content.getAsJsonObject("board").get("data"), null);
			r.put("ShowBanner", content.getAsJsonObject("board").get("ShowBanner"));
			return r;
		}
		case "getBannerInfo2":
		case "getBannerInfo":
			return ok(content.get("banner"), null);
		case "ad":
			return ok(content.get("ad"), null);
		case "getFloatInfo": {
			a = byIdn.get(i(f, "idn"));
			Map<String, Object> r = ok(content.getAsJsonObject("float").get("data"), null);
			for (String k : content.getAsJsonObject("float").keySet()) {
				if (!k.equals("data")) r.put(k, content.getAsJsonObject("float").get(k));
			}
			r.put("UserName", a == null ? "" : a.id);
			return r;
		}
		case "getAdvData":
			return ok(content.get("advData"), null);
		case "getLikeNum":
			return ok(map("fan_count", content.get("fan_count")), null);
		case "copyRight":
			return ok(map("text", content.get("copyRight")), null);
		case "loadShare":
			return ok(map(), null);
		case "getTrackInstall":
			// Answers success and records nothing.
			return ok(null, null);
		default:
			return null;
		}
	}

	private Account newAccount(String id, String pw, boolean guest) {
		Account a = new Account();
		a.idn = nextIdn++;
		a.id = id;
		a.pw = pw;
		a.guest = guest;
		accounts.put(id, a);
		byIdn.put(a.idn, a);
		return a;
	}

	private static Map<String, Object> loginData(Account a, Map<String, String> f) {
		// The token is random for each login and no later call checks it.
		return map("MemberIDN", a.idn, "LoginID", a.id, "IsGuest", a.guest ? 1 : 0,
				"Token", UUID.randomUUID().toString().replace("-", ""), "BalancePoint", a.balance, "GameID", s(f, "app_id"));
	}

	/** A login-type reply: logIDN plus data; a guest's also carries its credentials. */
	private Map<String, Object> logged(Account a, Map<String, String> f, boolean credentials) {
		Map<String, Object> d = loginData(a, f);
		if (credentials) {
			d.put("GameLoginID", a.id);
			d.put("Password", a.pw);
		}
		Map<String, Object> r = ok(d, "Welcome " + a.id);
		r.put("logIDN", nextLog++);
		return r;
	}

	private JsonObject product(String key, String value) {
		for (JsonElement e : content.getAsJsonArray("products")) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	private static Map<String, Object> ok(Object data, String message) {
		Map<String, Object> r = map("code", 1000, "message", message == null ? "OK" : message);
		if (data != null) r.put("data", data);
		return r;
	}

	private static Map<String, Object> fail(int code, String message) {
		return map("code", code, "message", message);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	private static String s(Map<String, String> f, String k) {
		return f.getOrDefault(k, "");
	}

	private static int i(Map<String, String> f, String k) {
		try {
			return Integer.parseInt(s(f, k).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	/**
	 * Query and form body fields, URL-decoded. Error reports are sent unencoded, so a
	 * raw value that does not decode is kept as is.
	 */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		String b = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> m = new LinkedHashMap<>();
		for (String p : ((q == null ? "" : q) + "&" + b).split("&")) {
			if (p.isEmpty()) continue;
			int eq = p.indexOf('=');
			m.put(dec(eq < 0 ? p : p.substring(0, eq)), eq < 0 ? "" : dec(p.substring(eq + 1)));
		}
		return m;
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** A small solid PNG whose colour follows the name. */
	private static byte[] png(String name) {
		// A placeholder image: one flat colour picked from the name's hash, the same for the same
		// name.
		BufferedImage img = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The other-payment page of an order (/pay/<order_id>) or a content page (/page/<name>). */
	private byte[] page(String path) {
		String text;
		if (path.startsWith("/pay/")) {
			Order o = orders.get(path.substring(5));
			if (o == null) return null;
			text = "Order " + o.id + ": " + o.product.get("name").getAsString() + ", " + o.product.get("price").getAsString()
					+ " " + o.product.get("currency_code").getAsString() + (o.paid ? " (paid)" : " (unpaid)");
		} else {
			text = "GameView page: " + path.substring(6);
		}
		text = text.replace("&", "&amp;").replace("<", "&lt;");
		return ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}
}
