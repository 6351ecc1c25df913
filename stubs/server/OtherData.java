/*
 * Stand-in for the game platform's servers, which are not rebuilt (see StandInServer): system messages, phone areas and
 * gift packs.
 */
package server;

import static server.StandInServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class OtherData {

	/** System messages: id, title, content, createTime (ms). */
	static final String[][] MESSAGES = {
		{"1", "Welcome", "Welcome to the game! Bind your account to keep your progress safe.", "1767225600000"},
		{"2", "Maintenance notice", "S2 Tide is under maintenance until 12:00 (UTC+8).", "1767312000000"},
	};

	/** Gift packs: id, packageName, content, effectiveTime (ms, valid until). */
	static final String[][] GIFTS = {
		{"11", "Starter pack", "Gold x1000, Energy potion x5", "1798761600000"},
		{"12", "Facebook fan pack", "Diamond x50, Gold x500", "1798761600000"},
	};

	/** Phone areas: name, value, comments (no commas: the client keeps them comma-joined). */
	static final String[][] PHONE_AREAS = {
		{"Taiwan", "886", "+886"},
		{"Hong Kong", "852", "+852"},
		{"Malaysia", "60", "+60"},
		{"Singapore", "65", "+65"},
	};

	static final Map<String, String> takenGifts = new HashMap<>(); // userid/gift id/servercode -> serial number

	static void reset() {
		takenGifts.clear();
	}

	/** 408: the system messages. */
	static JSONObject gameMessages(Map<String, String> p) {
		if (Accounts.session(p) == null) {
			return invalid();
		}
		JSONArray list = new JSONArray();
		for (String[] m : MESSAGES) {
			JSONObject o = table(new String[] {"id", "title", "content", "createTime"}, m);
			o.put("id", Integer.parseInt(m[0]));
			list.add(o);
		}
		return ok(list);
	}

	/** 409: the phone areas. */
	static JSONObject phoneAreas(Map<String, String> p) {
		JSONArray list = new JSONArray();
		for (String[] a : PHONE_AREAS) {
			list.add(table(new String[] {"name", "value", "comments"}, a));
		}
		return ok(list);
	}

	/** 601: the gift packs. */
	static JSONObject gifts(Map<String, String> p) {
		if (Accounts.session(p) == null) {
			return invalid();
		}
		JSONArray list = new JSONArray();
		for (String[] g : GIFTS) {
			list.add(table(new String[] {"id", "packageName", "content", "effectiveTime"}, g));
		}
		return ok(list);
	}

	/** 602: a gift pack's serial number (num) for the user on a server; 5001 the second time. */
	static JSONObject takeGift(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return invalid();
		}
		String id = p.get("id");
		boolean known = false;
		for (String[] g : GIFTS) {
			known |= g[0].equals(id);
		}
		if (!known) {
			return answer(1001, "There is no such gift pack.");
		}
		String key = s.userid + "/" + id + "/" + p.get("servercode");
		JSONObject o;
		if (takenGifts.containsKey(key)) {
			o = answer(5001, "You have already taken this gift pack: " + takenGifts.get(key));
		} else {
			takenGifts.put(key, "GIFT" + id + "-" + s.userid + "-" + String.format("%04d", random.nextInt(10000)));
			o = answer(1000, "success");
		}
		o.put("num", takenGifts.get(key));
		return o;
	}
}
