/*
 * Stand-in for the game platform's servers, which are not rebuilt (see StandInServer): pay channels, Google Play items,
 * orders and their payment (GHPayAction, GHGooglePayAction, and 407 of GHOrderAction, which lists the orders).
 */
package server;

import static server.StandInServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Pay {

	/** Web pay channels: id, name, url, picUrl. */
	static final String[][] PAY_CHANNELS = {
		{"1", "Credit card", "https://pay.sampleplay.example/web/card", ""},
		{"2", "MyCard", "https://pay.sampleplay.example/web/mycard", ""},
		{"3", "PayPal", "https://pay.sampleplay.example/web/paypal", ""},
		{"4", "GASH", "https://pay.sampleplay.example/web/gash", ""},
		{"5", "Bank transfer", "https://pay.sampleplay.example/web/bank", ""},
	};

	/**
	 * Google Play items: id, productid (the Play SKU, which the Play billing stand-in, StandInBillingService, sells),
	 * gameItemId (what the game buys it by: "pos;bag;lay", as SDKDelegate.buy sends it), name, price, currency, epoint
	 * (points paid out).
	 */
	static final String[][] ITEMS = {
		{"101", "com.heyyogame.cqcqdwg.gem60", "1;1;1", "60 Gems", "0.99", "USD", "60"},
		{"102", "com.heyyogame.cqcqdwg.gem300", "1;1;2", "300 Gems", "4.99", "USD", "300"},
		{"103", "com.heyyogame.cqcqdwg.gem680", "1;1;3", "680 Gems", "9.99", "USD", "680"},
		{"104", "com.heyyogame.cqcqdwg.c60", "C60", "60 Coins", "0.99", "USD", "60"}, // the test app's single pay
	};

	static final Map<String, List<JSONObject>> orders = new HashMap<>(); // userid -> orders (GHOrderInfo)
	static final List<String> delivered = new ArrayList<>(); // Play order ids already paid out
	static int nextOrder = 1;

	static void reset() {
		orders.clear();
		delivered.clear();
		nextOrder = 1;
	}

	static String[] item(int column, String value) {
		for (String[] i : ITEMS) {
			if (i[column].equals(value)) {
				return i;
			}
		}
		return null;
	}

	/** 405: the web pay channels. */
	static JSONObject payChannels(Map<String, String> p) {
		if (Accounts.session(p) == null) {
			return invalid();
		}
		JSONArray list = new JSONArray();
		for (String[] c : PAY_CHANNELS) {
			list.add(table(new String[] {"id", "name", "url", "picUrl"}, c));
		}
		return ok(list);
	}

	/** 405 (Google Play): the items. */
	static JSONObject itemList(Map<String, String> p) {
		if (Accounts.session(p) == null) {
			return invalid();
		}
		JSONArray list = new JSONArray();
		for (String[] i : ITEMS) {
			list.add(table(new String[] {"id", "productid", "gameItemId", "name", "price", "currency", "epoint"}, i));
		}
		return ok(list);
	}

	/** 703: a new unpaid order (status 0) for the item; answers its gdOrderid. */
	static JSONObject googleOrder(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return invalid();
		}
		String[] item = item(0, p.get("itemid"));
		if (item == null) {
			return answer(1001, "There is no such item.");
		}
		JSONObject order = newOrder(s.userid, item, p.get("servercode"), p.get("roleid"), now(p));
		JSONObject o = answer(1000, "success");
		o.put("gdOrderid", order.getString("gdOrderid"));
		return o;
	}

	static JSONObject newOrder(String userid, String[] item, String servercode, String roleid, String time) {
		JSONObject order = new JSONObject(true);
		order.put("gdOrderid", "GD" + String.format("%08d", nextOrder++));
		order.put("price", item[4]);
		order.put("servercode", servercode);
		order.put("createTime", time);
		order.put("currency", item[5]);
		order.put("status", 0);
		order.put("productID", item[1]);
		order.put("roleid", roleid);
		List<JSONObject> list = orders.get(userid);
		if (list == null) {
			list = new ArrayList<>();
			orders.put(userid, list);
		}
		list.add(order);
		return order;
	}

	/** The Play purchase sent as sdkOriginal (Base64 of its original JSON), or null. */
	static JSONObject purchase(Map<String, String> p) {
		try {
			return JSON.parseObject(new String(Base64.getMimeDecoder().decode(p.get("sdkOriginal")), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}

	/** Pays out once per Play order id: status 1 and the item's points (epoint). */
	static JSONObject payOut(JSONObject order, JSONObject purchase) {
		String playOrder = purchase.getString("orderId");
		if (playOrder == null || delivered.contains(playOrder) || order.getIntValue("status") == 1) {
			return answer(4002, "This purchase has been delivered already.");
		}
		delivered.add(playOrder);
		order.put("status", 1);
		JSONObject o = answer(1000, "success");
		o.put("epoint", Integer.parseInt(item(1, order.getString("productID"))[6]));
		return o;
	}

	/** 704/705: pays the order (gdOrderid, or ghOrderid from replays) for the Play purchase of its item. */
	static JSONObject googlePay(Map<String, String> p) {
		String id = p.get("gdOrderid") != null ? p.get("gdOrderid") : p.get("ghOrderid");
		JSONObject order = null;
		for (List<JSONObject> list : orders.values()) {
			for (JSONObject o : list) {
				if (o.getString("gdOrderid").equals(id)) {
					order = o;
				}
			}
		}
		if (order == null) {
			return answer(4003, "There is no order " + id + ".");
		}
		JSONObject purchase = purchase(p);
		if (purchase == null || !order.getString("productID").equals(purchase.getString("productId"))) {
			return answer(4001, "The purchase does not match the order.");
		}
		return payOut(order, purchase);
	}

	/** 706: a Play purchase with no order (productid): makes the order for the current server and pays it. */
	static JSONObject googlePayMiss(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return invalid();
		}
		JSONObject purchase = purchase(p);
		String[] item = item(1, p.get("productid"));
		if (purchase == null || item == null || !item[1].equals(purchase.getString("productId"))) {
			return answer(4001, "The purchase does not match the item.");
		}
		if (delivered.contains(purchase.getString("orderId"))) {
			return answer(4002, "This purchase has been delivered already.");
		}
		// authorization = Base64("gamecode:servercode:version:android:platform")
		String[] auth = new String(Base64.getMimeDecoder().decode(String.valueOf(p.get("authorization"))),
				StandardCharsets.UTF_8).split(":");
		String servercode = auth.length > 1 ? auth[1] : null;
		return payOut(newOrder(s.userid, item, servercode, p.get("roleid"), now(p)), purchase);
	}

	/**
	 * 407: the user's orders (made by the pay endpoints) of that status (0 all, 1 paid, 2 not paid), made from startTime
	 * to endTime (days "yyyy-MM-d", both in).
	 */
	static JSONObject storeList(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return invalid();
		}
		JSONArray list = new JSONArray();
		String status = p.get("status");
		int from = day(p.get("startTime"));
		int to = day(p.get("endTime"));
		SimpleDateFormat days = new SimpleDateFormat("yyyy-MM-dd");
		for (JSONObject o : orders.getOrDefault(s.userid, new ArrayList<>())) {
			boolean paid = o.getIntValue("status") == 1;
			int made = day(days.format(new Date(o.getLongValue("createTime"))));
			if (!("1".equals(status) && !paid || "2".equals(status) && paid || made < from || made > to)) {
				list.add(o);
			}
		}
		return ok(list);
	}

	/** A day "yyyy-M-d" as the number yyyyMMdd (day 31 of a shorter month stays in it). */
	static int day(String date) {
		String[] d = date.split("-");
		return Integer.parseInt(d[0]) * 10000 + Integer.parseInt(d[1]) * 100 + Integer.parseInt(d[2]);
	}
}
