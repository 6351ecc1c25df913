/*
 * Stand-in for the game platform's servers: sign-in and accounts, game servers, customer service, pay, data, and the
 * host SDK's config, plugin and error-log endpoints. Those servers are not part of this project and are not rebuilt.
 * This is a plain HTTP(S) server for tests and local runs. It answers each path in the shape the client's actions parse
 * (com.gh.platform.action, and com.gh.sdk for the host SDK), from the request's own values and a small in-memory state.
 * This file holds the transport, the routes, the test hooks and the host SDK's endpoints; the platform's endpoints
 * are in Accounts, GameServers, CustomerService, Pay and OtherData, one static method
 * each (request fields in, JSON object out), with the state and the server's own seed data next to them. A new
 * endpoint is one such method plus one line in ROUTES.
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
 * received, publishPlugin) talk to the running server over http://127.0.0.1/standin/... instead of touching static
 * fields: that way they reach the one server and its state, whichever copy started it.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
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

	static final Object LOCK = new Object();
	static final Map<String, LinkedList<String>> received = new HashMap<>(); // path -> last KEEP requests (JSON)
	static final Random random = new Random();

	static final String FILES = "/files/";
	static byte[] plugin; // the newest plugin APK, served at FILES + PLUGIN_FILE; null: none published
	static int pluginVersion;
	static final String PLUGIN_FILE = "ghmini.apk";

	/** One endpoint: the request's fields in, the JSON object to answer out. */
	interface Endpoint {
		JSONObject answer(Map<String, String> p);
	}

	static final Map<String, Endpoint> ROUTES = new HashMap<>();

	static {
		// host SDK
		ROUTES.put("/mobile/get/config", StandInServer::config);
		ROUTES.put("/errorlog/sdk", StandInServer::log);
		ROUTES.put("/errorlog/sd", StandInServer::log);
		ROUTES.put("/log/db", StandInServer::log);
		// login and account
		ROUTES.put("/user/tourLogin", Accounts::tourLogin);
		ROUTES.put("/user/tpLogin", Accounts::tpLogin);
		ROUTES.put("/user/phEmailLogin", Accounts::phEmailLogin);
		ROUTES.put("/user/freeLogin", Accounts::freeLogin);
		ROUTES.put("/user/emailBind", Accounts::emailBind);
		ROUTES.put("/user/mobileBind", Accounts::mobileBind);
		ROUTES.put("/user/tourBindFB", Accounts::tourBindFB);
		ROUTES.put("/user/forgotNEmailBind", Accounts::forgotNEmailBind);
		ROUTES.put("/user/forgotNMobileBind", Accounts::forgotNMobileBind);
		ROUTES.put("/user/forgetPwdSMS", Accounts::forgetPwdSMS);
		ROUTES.put("/user/userBindSMS", Accounts::userBindSMS);
		ROUTES.put("/user/validsms", Accounts::validsms);
		ROUTES.put("/user/forgetPwdMail", Accounts::forgetPwdMail);
		ROUTES.put("/user/validmail", Accounts::validmail);
		ROUTES.put("/user/forgotPwd", Accounts::forgotPwd);
		ROUTES.put("/user/changePwd", Accounts::changePwd);
		ROUTES.put("/user/checkTouristPwd", Accounts::checkTouristPwd);
		// servers
		ROUTES.put("/server/get/appoint/server", GameServers::appointServer);
		ROUTES.put("/server/get/server/list", GameServers::serverList);
		ROUTES.put("/server/check", GameServers::checkServer);
		ROUTES.put("/server/setNearestServer", GameServers::setNearestServer);
		// customer service
		ROUTES.put("/enum/getCustomerType", CustomerService::customerTypes);
		ROUTES.put("/gameQuestion/question/list", CustomerService::questionList);
		ROUTES.put("/gameQuestion/question/save", CustomerService::questionSave);
		ROUTES.put("/gameQuestion/answer/list", CustomerService::answerList);
		ROUTES.put("/gameQuestion/question/mark", CustomerService::questionMark);
		ROUTES.put("/gameQuestion/answer/save", CustomerService::answerSave);
		// pay
		ROUTES.put("/payChannel/getGamePayChannel", Pay::payChannels);
		ROUTES.put("/item/get/itemList", Pay::itemList);
		ROUTES.put("/google/order", Pay::googleOrder);
		ROUTES.put("/google/pay", Pay::googlePay);
		ROUTES.put("/google/pay4miss", Pay::googlePayMiss);
		// other data
		ROUTES.put("/data/getStoreList", Pay::storeList);
		ROUTES.put("/data/getGameMessage", OtherData::gameMessages);
		ROUTES.put("/enum/getPhoneArea", OtherData::phoneAreas);
		ROUTES.put("/active/getGamePackage", OtherData::gifts);
		ROUTES.put("/active/getGamePackageNum", OtherData::takeGift);
		ROUTES.put("/adv/openApps", p -> answer(1000, "success"));
		// test hooks
		ROUTES.put("/standin/ping", p -> answer(1000, "stand-in"));
		ROUTES.put("/standin/reset", StandInServer::hookReset);
		ROUTES.put("/standin/member", Accounts::addMember);
		ROUTES.put("/standin/code", p -> ok(Accounts.codes.get(p.get("to"))));
		ROUTES.put("/standin/received", StandInServer::hookReceived);
		ROUTES.put("/standin/plugin", StandInServer::hookPlugin);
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
		if (path.startsWith(CustomerService.IMAGES)) {
			image(ex, path);
			return;
		}
		if (path.startsWith(FILES)) {
			file(ex, path);
			return;
		}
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

	/** A customer-service image sent earlier (CustomerService.message), or 404. */
	static void image(HttpExchange ex, String path) throws IOException {
		byte[] img;
		synchronized (LOCK) {
			img = CustomerService.images.get(path);
		}
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		ex.sendResponseHeaders(img == null ? 404 : 200, img == null ? -1 : img.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (img != null) {
				os.write(img);
			}
		}
	}

	/** The published plugin (publishPlugin) at FILES + PLUGIN_FILE, or 404; each GET is kept in received(path). */
	static void file(HttpExchange ex, String path) throws IOException {
		byte[] apk;
		synchronized (LOCK) {
			keep(path, params(ex.getRequestURI().getRawQuery(), ""));
			apk = path.equals(FILES + PLUGIN_FILE) ? plugin : null;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (apk != null) {
				os.write(apk);
			}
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

	static JSONObject table(String[] keys, String[] row) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keys.length; i++) {
			o.put(keys[i], row[i]);
		}
		return o;
	}

	static String now(Map<String, String> p) {
		String t = p.get("timestamp");
		return empty(t) ? String.valueOf(System.currentTimeMillis()) : t;
	}

	// ---------------------------------------------------------------- test hooks (over HTTP, see the top)

	/**
	 * Forgets all state: accounts, sessions, sent codes, chosen servers, questions, orders, gifts, received requests,
	 * the published plugin.
	 */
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

	/** Makes this APK (read now) the newest plugin, of this versionCode: clients with a lower sdkVersion download it. */
	public static void publishPlugin(File apk, int versionCode) {
		call("plugin", "path=" + enc(apk.getAbsolutePath()) + "&versionCode=" + versionCode);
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
		Accounts.reset();
		GameServers.reset();
		CustomerService.reset();
		Pay.reset();
		OtherData.reset();
		received.clear();
		plugin = null;
		return answer(1000, "success");
	}

	static JSONObject hookPlugin(Map<String, String> p) {
		try {
			plugin = Files.readAllBytes(Paths.get(p.get("path")));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		pluginVersion = number(p.get("versionCode"));
		return answer(1000, "success");
	}

	static JSONObject hookReceived(Map<String, String> p) {
		List<String> list = received.get(p.get("path"));
		return ok(list == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(list)));
	}

	// ---------------------------------------------------------------- host SDK

	/**
	 * The start-up config: no app update, no notice, no forced language, Facebook shown; a plugin update when the
	 * published plugin (publishPlugin) is newer than the client's sdkVersion, with where to get it and its MD5.
	 */
	static JSONObject config(Map<String, String> p) {
		boolean update = plugin != null && number(p.get("sdkVersion")) < pluginVersion;
		JSONObject d = new JSONObject(true);
		d.put("packageUpdate", 0);
		d.put("showPackageUpdateView", 0);
		d.put("updateContent", "");
		d.put("newestPackageVersion", number(p.get("version")));
		d.put("isShowFb", 1);
		d.put("sdkNewestVersion", update ? pluginVersion : number(p.get("sdkVersion")));
		d.put("sdkUpdate", update ? 1 : 0);
		if (update) {
			d.put("sdkUpdateUrl", "https://data.sdkserver.example" + FILES + PLUGIN_FILE);
			d.put("sdkFileKey", md5(plugin));
			d.put("fileName", PLUGIN_FILE);
			d.put("fileSize", plugin.length);
		}
		d.put("isAppointLanguage", 0);
		d.put("showNotice", 0);
		return ok(d);
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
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
}
