/*
 * Stand-in for the game platform's servers, which are not rebuilt (see StandInServer): the game's server list and
 * each user's chosen servers (GHServiceAction, GHAppoitServerAction, GHCheckUserServerAction).
 */
package server;

import static server.StandInServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GameServers {

	/** The game's servers, oldest first: servercode, name, port, status (1 open, 0 maintenance), notice. */
	static final String[][] SERVERS = {
		{"1", "S1 Dawn", "9001", "1", ""},
		{"2", "S2 Tide", "9002", "0", "S2 Tide is under maintenance until 12:00 (UTC+8)."},
		{"3", "S3 Storm", "9003", "1", ""},
		{"4", "S4 Ember", "9004", "1", ""},
	};

	static final Map<String, List<String>> chosen = new HashMap<>(); // userid -> servercodes, latest first

	static void reset() {
		chosen.clear();
	}

	static String[] server(String servercode) {
		for (String[] s : SERVERS) {
			if (s[0].equals(servercode)) {
				return s;
			}
		}
		return null;
	}

	/** ServerInfo: {gamecode, servercode, port, address, status, serverName, repairNoticeContext}. */
	static JSONObject serverInfo(String[] s, String gamecode) {
		JSONObject o = new JSONObject(true);
		o.put("gamecode", gamecode);
		o.put("servercode", s[0]);
		o.put("port", s[2]);
		o.put("address", "127.0.0.1");
		o.put("status", Integer.parseInt(s[3]));
		o.put("serverName", s[1]);
		o.put("repairNoticeContext", s[4]);
		return o;
	}

	static void choose(String userid, String servercode) {
		List<String> list = chosen.get(userid);
		if (list == null) {
			list = new ArrayList<>();
			chosen.put(userid, list);
		}
		list.remove(servercode);
		list.add(0, servercode);
	}

	/** 402: the user's last server, or the newest one. */
	static JSONObject appointServer(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return invalid();
		}
		List<String> list = chosen.get(s.userid);
		String[] server = list == null ? SERVERS[SERVERS.length - 1] : server(list.get(0));
		return ok(serverInfo(server, p.get("gamecode")));
	}

	/** 403: every server (oldest first) and the user's own, latest first. */
	static JSONObject serverList(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return invalid();
		}
		JSONArray all = new JSONArray();
		for (String[] server : SERVERS) {
			all.add(serverInfo(server, p.get("gamecode")));
		}
		JSONArray mine = new JSONArray();
		List<String> list = chosen.get(s.userid);
		if (list != null) {
			for (String code : list) {
				mine.add(serverInfo(server(code), p.get("gamecode")));
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("serverList", all);
		d.put("nearestServerList", mine);
		return ok(d);
	}

	/** 404: the server and its status; an open one becomes the user's chosen server. */
	static JSONObject checkServer(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return invalid();
		}
		String[] server = server(p.get("servercode"));
		if (server == null) {
			return answer(1001, "There is no server " + p.get("servercode") + ".");
		}
		if (server[3].equals("1")) {
			choose(s.userid, server[0]);
		}
		return ok(serverInfo(server, p.get("gamecode")));
	}

	/** 411: keeps the chosen server. */
	static JSONObject setNearestServer(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return invalid();
		}
		if (server(p.get("servercode")) == null) {
			return answer(1002, "There is no server " + p.get("servercode") + ".");
		}
		choose(s.userid, p.get("servercode"));
		return answer(1000, "success");
	}
}
