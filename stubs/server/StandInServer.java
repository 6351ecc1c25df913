/*
 * Stand-in for the game platform's servers: sign-in and accounts, game servers, customer service, pay, data, and the
 * host SDK's config and error-log endpoints. Those servers are not part of this project and are not rebuilt. This is
 * a plain HTTP(S) server for tests and local runs. It answers each path in the shape the client's actions parse
 * (shared/gaps/actions.md section 1, sdk.md section 6), from the request's own values and a small in-memory state.
 *
 * It listens on 127.0.0.1:443 (https) and 127.0.0.1:80 (http) with one handler and routes on the path only (the
 * code's URLs use many host names). It reads its key from stubs/server/server.p12, relative to the working directory
 * (Maven runs tests from the project root). The test JVM sends those host names here through
 * -Djdk.net.hosts.file=stubs/server/hosts and trusts the certificate through
 * -Djavax.net.ssl.trustStore=stubs/server/trust.p12 (see pom.xml, surefire argLine). Listening on 80/443 needs root.
 *
 * The key store (certificate valid 20 years, SAN = every name in the hosts file) and the trust store were made in
 * stubs/server with:
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 7300 -dname "CN=stand-in server" \
 *     -ext "SAN=$(awk '{printf "%sdns:%s", (NR>1?",":""), $2}' hosts),ip:127.0.0.1" \
 *     -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
 *   keytool -exportcert -alias standin -keystore server.p12 -storepass changeit -file standin.crt
 *   keytool -importcert -noprompt -alias standin -file standin.crt -keystore trust.p12 -storetype PKCS12 \
 *     -storepass changeit
 *   rm standin.crt
 *
 * Under Robolectric every sandbox loads its own copy of this class, so the test hooks (reset, addMember, sentCode,
 * received) talk to the running server over http://127.0.0.1/standin/... instead of touching static fields: that way
 * they reach the one server and its state, whichever copy started it.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	static final String KEY_STORE = "stubs/server/server.p12";
	static final char[] PASSWORD = "changeit".toCharArray();
	static final String HOOKS = "http://127.0.0.1/standin/";
	static final int KEEP = 50;

	static boolean started;

	// ---------------------------------------------------------------- state

	static class Account {
		String userid, showname, password;
		String showid, randomPwd; // guests only
		String email, mobile, fbid; // what is bound to it
	}

	static class Session {
		String userid, token;
		int type; // login type: 1 Facebook, 2 guest, 3 email, 4 phone, 5 Google
	}

	static final Object LOCK = new Object();
	static final Map<String, Account> accounts = new HashMap<>(); // userid ->
	static final Map<String, String> guests = new HashMap<>(); // machineid -> userid
	static final Map<String, String> members = new HashMap<>(); // email or mobile -> userid
	static final Map<String, String> thirds = new HashMap<>(); // Facebook/Google user id -> userid
	static final Map<String, Session> sessions = new HashMap<>(); // sessionid ->
	static final Map<String, String> codes = new HashMap<>(); // mobile or email -> the code last sent to it
	static final Map<String, List<String>> chosen = new HashMap<>(); // userid -> servercodes, latest first
	static final Map<String, LinkedList<String>> received = new HashMap<>(); // path -> last KEEP requests (JSON)
	static int nextUserid = 10000001;
	static final Random random = new Random();

	/** The game's servers, oldest first: servercode, name, port, status (1 open, 0 maintenance), notice. */
	static final String[][] SERVERS = {
		{"1", "S1 Dawn", "9001", "1", ""},
		{"2", "S2 Tide", "9002", "0", "S2 Tide is under maintenance until 12:00 (UTC+8)."},
		{"3", "S3 Storm", "9003", "1", ""},
		{"4", "S4 Ember", "9004", "1", ""},
	};

	/** One endpoint: the request's fields in, the JSON object to answer out. */
	interface Endpoint {
		JSONObject answer(Map<String, String> p);
	}

	static final Map<String, Endpoint> ROUTES = new HashMap<>();

	static {
		// host SDK (sdk.md 6)
		ROUTES.put("/mobile/get/config", StandInServer::config);
		ROUTES.put("/errorlog/sdk", StandInServer::log);
		ROUTES.put("/errorlog/sd", StandInServer::log);
		ROUTES.put("/log/db", StandInServer::log);
		// 1.1 login and account
		ROUTES.put("/user/tourLogin", StandInServer::tourLogin);
		ROUTES.put("/user/tpLogin", StandInServer::tpLogin);
		ROUTES.put("/user/phEmailLogin", StandInServer::phEmailLogin);
		ROUTES.put("/user/freeLogin", StandInServer::freeLogin);
		ROUTES.put("/user/emailBind", StandInServer::emailBind);
		ROUTES.put("/user/mobileBind", StandInServer::mobileBind);
		ROUTES.put("/user/tourBindFB", StandInServer::tourBindFB);
		ROUTES.put("/user/forgotNEmailBind", StandInServer::forgotNEmailBind);
		ROUTES.put("/user/forgotNMobileBind", StandInServer::forgotNMobileBind);
		ROUTES.put("/user/forgetPwdSMS", StandInServer::forgetPwdSMS);
		ROUTES.put("/user/userBindSMS", StandInServer::userBindSMS);
		ROUTES.put("/user/validsms", StandInServer::validsms);
		ROUTES.put("/user/forgetPwdMail", StandInServer::forgetPwdMail);
		ROUTES.put("/user/validmail", StandInServer::validmail);
		ROUTES.put("/user/forgotPwd", StandInServer::forgotPwd);
		ROUTES.put("/user/changePwd", StandInServer::changePwd);
		ROUTES.put("/user/checkTouristPwd", StandInServer::checkTouristPwd);
		// 1.2 servers
		ROUTES.put("/server/get/appoint/server", StandInServer::appointServer);
		ROUTES.put("/server/get/server/list", StandInServer::serverList);
		ROUTES.put("/server/check", StandInServer::checkServer);
		ROUTES.put("/server/setNearestServer", StandInServer::setNearestServer);
		// test hooks
		ROUTES.put("/standin/ping", p -> answer(1000, "stand-in"));
		ROUTES.put("/standin/reset", StandInServer::hookReset);
		ROUTES.put("/standin/member", StandInServer::hookMember);
		ROUTES.put("/standin/code", p -> ok(codes.get(p.get("to"))));
		ROUTES.put("/standin/received", StandInServer::hookReceived);
	}

	// ---------------------------------------------------------------- start and transport

	/** Starts the server once per JVM (a server already answering on port 80 counts); later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		if (!ping()) {
			final Exception[] error = new Exception[1];
			// started from a daemon thread, so the servers' dispatcher threads are daemons too
			Thread t = new Thread(() -> {
				try {
					listen();
				} catch (Exception e) {
					error[0] = e;
				}
			}, "stand-in-server-start");
			t.setDaemon(true);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (error[0] != null) {
				throw new IllegalStateException("stand-in server did not start", error[0]);
			}
		}
		started = true;
	}

	static void listen() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		// the first provider's TLS: SunJSSE in a plain JVM, Conscrypt under Robolectric (SunJSSE fails there)
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		for (HttpServer s : new HttpServer[] {https, http}) {
			s.createContext("/", StandInServer::handle);
			s.setExecutor(pool);
			s.start();
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		JSONObject answer;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> p = params(ex.getRequestURI().getRawQuery(), body);
			synchronized (LOCK) {
				Endpoint e = ROUTES.get(path);
				if (e == null) {
					status = 404;
					answer = answer(404, "no such path: " + path);
				} else {
					if (!path.startsWith("/standin/")) {
						keep(path, p);
					}
					answer = e.answer(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = answer(500, String.valueOf(e));
		}
		byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The query string and the body, which is either a JSON object or form-urlencoded (UTF-8). */
	static Map<String, String> params(String query, String body) {
		Map<String, String> p = new HashMap<>();
		form(query, p);
		String b = body.trim();
		if (b.startsWith("{")) {
			JSONObject o = JSON.parseObject(b);
			for (String k : o.keySet()) {
				p.put(k, o.getString(k));
			}
		} else {
			form(b, p);
		}
		return p;
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static void keep(String path, Map<String, String> p) {
		LinkedList<String> list = received.get(path);
		if (list == null) {
			list = new LinkedList<>();
			received.put(path, list);
		}
		list.add(JSON.toJSONString(p));
		if (list.size() > KEEP) {
			list.removeFirst();
		}
	}

	static JSONObject answer(int code, String message) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("message", message);
		return o;
	}

	static JSONObject ok(Object data) {
		JSONObject o = answer(1000, "success");
		o.put("data", data);
		return o;
	}

	static JSONObject invalid() {
		return answer(2011, "Your login has expired. Please log in again.");
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	// ---------------------------------------------------------------- test hooks (over HTTP, see the top)

	/** Forgets every account, session, sent code, chosen server and received request. */
	public static void reset() {
		call("reset", "");
	}

	/** Makes (or sets the password of) a member account that logs in with /user/phEmailLogin; returns its userid. */
	public static String addMember(String username, String password) {
		return call("member", "username=" + enc(username) + "&password=" + enc(password)).getString("userid");
	}

	/** The verification code last sent to this mobile or email (forgetPwdSMS, userBindSMS, forgetPwdMail), or null. */
	public static String sentCode(String to) {
		return call("code", "to=" + enc(to)).getString("data");
	}

	/** The last requests (at most 50) received on this path, oldest first, each its fields as a JSON object. */
	public static List<String> received(String path) {
		JSONArray a = call("received", "path=" + enc(path)).getJSONArray("data");
		List<String> list = new ArrayList<>();
		for (int i = 0; i < a.size(); i++) {
			list.add(a.getString(i));
		}
		return list;
	}

	static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	static JSONObject call(String hook, String form) {
		start();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(HOOKS + hook).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream os = c.getOutputStream()) {
				os.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server hook " + hook, e);
		}
	}

	static boolean ping() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(HOOKS + "ping").openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			try (InputStream in = c.getInputStream()) {
				return "stand-in".equals(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
						.getString("message"));
			}
		} catch (Exception e) {
			return false;
		}
	}

	static JSONObject hookReset(Map<String, String> p) {
		accounts.clear();
		guests.clear();
		members.clear();
		thirds.clear();
		sessions.clear();
		codes.clear();
		chosen.clear();
		received.clear();
		nextUserid = 10000001;
		return answer(1000, "success");
	}

	static JSONObject hookMember(Map<String, String> p) {
		String username = p.get("username");
		Account a = accounts.get(members.get(username));
		if (a == null) {
			a = newAccount();
			a.showname = username;
			bindMember(a, username);
		}
		a.password = p.get("password");
		JSONObject o = answer(1000, "success");
		o.put("userid", a.userid);
		return o;
	}

	static JSONObject hookReceived(Map<String, String> p) {
		List<String> list = received.get(p.get("path"));
		return ok(list == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(list)));
	}

	// ---------------------------------------------------------------- host SDK

	/** The start-up config: no app or plugin update, no notice, no forced language, Facebook shown. */
	static JSONObject config(Map<String, String> p) {
		JSONObject d = new JSONObject(true);
		d.put("packageUpdate", 0);
		d.put("showPackageUpdateView", 0);
		d.put("updateContent", "");
		d.put("newestPackageVersion", number(p.get("version")));
		d.put("isShowFb", 1);
		d.put("sdkNewestVersion", number(p.get("sdkVersion")));
		d.put("sdkUpdate", 0);
		d.put("isAppointLanguage", 0);
		d.put("showNotice", 0);
		return ok(d);
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Error reports (501) and event logs (502): kept in received(path). */
	static JSONObject log(Map<String, String> p) {
		return answer(1000, "success");
	}

	// ---------------------------------------------------------------- 1.1 login and account

	static Account newAccount() {
		Account a = new Account();
		a.userid = String.valueOf(nextUserid++);
		accounts.put(a.userid, a);
		return a;
	}

	static int memberType(String username) {
		return username.contains("@") ? 3 : 4;
	}

	static void bindMember(Account a, String username) {
		if (memberType(username) == 3) {
			a.email = username;
		} else {
			a.mobile = username;
		}
		members.put(username, a.userid);
	}

	/** What is bound to the account: [{type: 3 email | 4 phone | 5 Facebook, username}]. */
	static JSONArray bound(Account a) {
		JSONArray list = new JSONArray();
		String[] names = {a.email, a.mobile, a.fbid};
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				JSONObject o = new JSONObject(true);
				o.put("type", 3 + i);
				o.put("username", names[i]);
				list.add(o);
			}
		}
		return list;
	}

	/** A new session for the account; the answer of 101/102/103. */
	static JSONObject login(Account a, int type) {
		Session s = new Session();
		s.userid = a.userid;
		s.token = UUID.randomUUID().toString().replace("-", "");
		s.type = type;
		String sessionid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionid, s);
		JSONObject o = answer(1000, "success");
		o.put("userid", a.userid);
		o.put("showname", a.showname);
		o.put("currentType", String.valueOf(type));
		o.put("sessionid", sessionid);
		o.put("token", s.token);
		o.put("data", bound(a));
		return o;
	}

	/** The "sess" fields: a sessionid this server issued, with its token when one is sent. */
	static Session session(Map<String, String> p) {
		Session s = sessions.get(p.get("sessionid"));
		if (s == null || (p.get("token") != null && !p.get("token").equals(s.token))) {
			return null;
		}
		return s;
	}

	/** The answer of the bind calls (201/203/217): userid, currentType, data. */
	static JSONObject bindAnswer(Account a, Session s) {
		JSONObject o = answer(1000, "success");
		o.put("userid", a.userid);
		o.put("currentType", s.type);
		o.put("data", bound(a));
		return o;
	}

	/** A guest account found by its showid and random password (retrieve-guest screens). */
	static Account guest(Map<String, String> p) {
		Account a = accounts.get(p.get("showid"));
		if (a == null || a.randomPwd == null || !a.randomPwd.equals(p.get("randPwd"))) {
			return null;
		}
		return a;
	}

	static boolean codeOk(String to, String code) {
		return to != null && code != null && code.equals(codes.get(to));
	}

	static JSONObject sendCode(String to) {
		codes.put(to, String.format("%06d", random.nextInt(1000000)));
		return answer(1000, "The verification code has been sent.");
	}

	/** 101: the guest account of this machine, made on its first call. */
	static JSONObject tourLogin(Map<String, String> p) {
		String machineid = p.get("machineid");
		if (empty(machineid)) {
			return answer(1001, "machineid is missing");
		}
		Account a = accounts.get(guests.get(machineid));
		if (a == null) {
			a = newAccount();
			a.showname = "Guest" + a.userid;
			a.showid = a.userid;
			a.randomPwd = String.format("%06d", random.nextInt(1000000));
			guests.put(machineid, a.userid);
		}
		JSONObject o = login(a, 2);
		o.put("showid", a.showid);
		o.put("randomPwd", a.randomPwd);
		return o;
	}

	/** 102: the account of a Facebook (sitecode fb) or Google (g+) user id, made on its first call. */
	static JSONObject tpLogin(Map<String, String> p) {
		String thirdid = p.get("thirdid");
		if (empty(thirdid)) {
			return answer(1001, "thirdid is missing");
		}
		int type = "g+".equals(p.get("sitecode")) ? 5 : 1;
		Account a = accounts.get(thirds.get(thirdid));
		if (a == null) {
			a = newAccount();
			a.showname = thirdid;
			if (type == 1) {
				a.fbid = thirdid;
			}
			thirds.put(thirdid, a.userid);
		}
		return login(a, type);
	}

	/** 103: a member (bound email or mobile, or addMember) with its password. */
	static JSONObject phEmailLogin(Map<String, String> p) {
		String username = p.get("username");
		Account a = empty(username) ? null : accounts.get(members.get(username));
		if (a == null) {
			return answer(2002, "This account does not exist.");
		}
		if (a.password == null || !a.password.equals(p.get("password"))) {
			return answer(2003, "The password is wrong.");
		}
		return login(a, memberType(username));
	}

	/** 104: a saved sessionid this server issued; 2011 for any other. */
	static JSONObject freeLogin(Map<String, String> p) {
		String sessionid = p.get("sessionid");
		Session s = sessions.get(sessionid);
		if (s == null) {
			return invalid();
		}
		JSONObject o = answer(1000, "success");
		o.put("userid", s.userid);
		o.put("currentType", s.type);
		o.put("sessionid", sessionid);
		o.put("token", s.token);
		return o;
	}

	/** 201: binds an email (and password) to the logged-in account, so phEmailLogin works with it. */
	static JSONObject emailBind(Map<String, String> p) {
		Session s = session(p);
		if (s == null) {
			return invalid();
		}
		return bindName(accounts.get(s.userid), s, p.get("username"), p.get("password"));
	}

	/** 203: as 201 for a mobile, with the code sent by userBindSMS. */
	static JSONObject mobileBind(Map<String, String> p) {
		Session s = session(p);
		if (s == null) {
			return invalid();
		}
		if (!codeOk(p.get("mobile"), p.get("smscode"))) {
			return answer(2006, "The verification code is wrong.");
		}
		return bindName(accounts.get(s.userid), s, p.get("mobile"), p.get("password"));
	}

	static JSONObject bindName(Account a, Session s, String name, String password) {
		if (empty(name)) {
			return answer(1001, "The account name is missing.");
		}
		String owner = members.get(name);
		if (owner != null && !owner.equals(a.userid)) {
			return answer(2005, name + " is already used by another account.");
		}
		String old = memberType(name) == 3 ? a.email : a.mobile;
		if (old != null && !old.equals(name)) {
			return answer(2009, "This account is already bound to " + old + ".");
		}
		if (empty(password) && a.password == null) {
			return answer(1001, "The password is missing.");
		}
		if (!empty(password)) {
			a.password = password;
		}
		bindMember(a, name);
		return bindAnswer(a, s);
	}

	/** 217: binds a Facebook user id to the logged-in (guest) account, so tpLogin finds it. */
	static JSONObject tourBindFB(Map<String, String> p) {
		Session s = session(p);
		if (s == null) {
			return invalid();
		}
		Account a = accounts.get(s.userid);
		String fbid = p.get("fbid");
		if (empty(fbid)) {
			return answer(1001, "fbid is missing");
		}
		String owner = thirds.get(fbid);
		if (owner != null && !owner.equals(a.userid)) {
			return answer(2007, "This Facebook account is already bound to another account.");
		}
		a.fbid = fbid;
		thirds.put(fbid, a.userid);
		return bindAnswer(a, s);
	}

	/** 205: binds an email and password to a guest found by showid + randPwd; 2009 when it is bound already. */
	static JSONObject forgotNEmailBind(Map<String, String> p) {
		return bindGuest(p, p.get("email"));
	}

	/** 204: as 205 for a mobile, with the code sent to it. */
	static JSONObject forgotNMobileBind(Map<String, String> p) {
		if (!codeOk(p.get("mobile"), p.get("smscode"))) {
			return answer(2006, "The verification code is wrong.");
		}
		return bindGuest(p, p.get("mobile"));
	}

	static JSONObject bindGuest(Map<String, String> p, String name) {
		Account a = guest(p);
		if (a == null) {
			return answer(2008, "The UID or its password is wrong.");
		}
		if (a.email != null || a.mobile != null) {
			return answer(2009, "This guest account is already bound.");
		}
		if (empty(name) || empty(p.get("password"))) {
			return answer(1001, "The account name or password is missing.");
		}
		if (members.containsKey(name)) {
			return answer(2005, name + " is already used by another account.");
		}
		a.password = p.get("password");
		bindMember(a, name);
		return answer(1000, "success");
	}

	/** 202: sends a code to a member's mobile (forgotten password). */
	static JSONObject forgetPwdSMS(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (empty(mobile) || !members.containsKey(mobile)) {
			return answer(2002, "This account does not exist.");
		}
		return sendCode(mobile);
	}

	/** 210: sends a code to a mobile about to be bound to the logged-in account. */
	static JSONObject userBindSMS(Map<String, String> p) {
		Session s = session(p);
		if (s == null) {
			return invalid();
		}
		String mobile = p.get("mobile");
		if (empty(mobile)) {
			return answer(1001, "mobile is missing");
		}
		String owner = members.get(mobile);
		if (owner != null && !owner.equals(s.userid)) {
			return answer(2005, mobile + " is already used by another account.");
		}
		return sendCode(mobile);
	}

	/** 211: checks the code sent to a mobile. */
	static JSONObject validsms(Map<String, String> p) {
		if (!codeOk(p.get("mobile"), p.get("smscode"))) {
			return answer(2006, "The verification code is wrong.");
		}
		return answer(1000, "success");
	}

	/** 212: sends a code to a member's email (forgotten password). */
	static JSONObject forgetPwdMail(Map<String, String> p) {
		String email = p.get("email");
		if (empty(email) || !members.containsKey(email)) {
			return answer(2002, "This account does not exist.");
		}
		return sendCode(email);
	}

	/** 213: checks the code sent to an email. */
	static JSONObject validmail(Map<String, String> p) {
		if (!codeOk(p.get("email"), p.get("mailcode"))) {
			return answer(2006, "The verification code is wrong.");
		}
		return answer(1000, "success");
	}

	/** 207: sets a member's new password, given the code sent to its email or mobile. */
	static JSONObject forgotPwd(Map<String, String> p) {
		String username = p.get("username");
		Account a = empty(username) ? null : accounts.get(members.get(username));
		if (a == null) {
			return answer(2002, "This account does not exist.");
		}
		if (!codeOk(username, p.get("validCode"))) {
			return answer(2006, "The verification code is wrong.");
		}
		if (empty(p.get("password"))) {
			return answer(1001, "password is missing");
		}
		a.password = p.get("password");
		return answer(1000, "success");
	}

	/** 208: changes the logged-in account's password when oldPwd is right. */
	static JSONObject changePwd(Map<String, String> p) {
		Session s = session(p);
		if (s == null) {
			return invalid();
		}
		Account a = accounts.get(s.userid);
		if (a.password == null || !a.password.equals(p.get("oldPwd"))) {
			return answer(2003, "The old password is wrong.");
		}
		if (empty(p.get("newPwd"))) {
			return answer(1001, "newPwd is missing");
		}
		a.password = p.get("newPwd");
		return answer(1000, "success");
	}

	/** 209: 1000 when the guest (showid + randPwd) is not bound yet; 2009 with data [{username}] when it is. */
	static JSONObject checkTouristPwd(Map<String, String> p) {
		Account a = guest(p);
		if (a == null) {
			return answer(2008, "The UID or its password is wrong.");
		}
		JSONArray names = new JSONArray();
		for (String name : new String[] {a.email, a.mobile}) {
			if (name != null) {
				JSONObject o = new JSONObject();
				o.put("username", name);
				names.add(o);
			}
		}
		if (names.isEmpty()) {
			return answer(1000, "success");
		}
		JSONObject o = answer(2009, "This guest account is already bound.");
		o.put("data", names);
		return o;
	}

	// ---------------------------------------------------------------- 1.2 servers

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
		Session s = session(p);
		if (s == null) {
			return invalid();
		}
		List<String> list = chosen.get(s.userid);
		String[] server = list == null ? SERVERS[SERVERS.length - 1] : server(list.get(0));
		return ok(serverInfo(server, p.get("gamecode")));
	}

	/** 403: every server (oldest first) and the user's own, latest first. */
	static JSONObject serverList(Map<String, String> p) {
		Session s = session(p);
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
		Session s = session(p);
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
		Session s = session(p);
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
