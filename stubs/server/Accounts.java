/*
 * Stand-in for the game platform's servers, which are not rebuilt (see StandInServer): login and account endpoints
 * (the login, binding and password actions) and the accounts, sessions and sent codes they keep.
 */
package server;

import static server.StandInServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Accounts {

	static class Account {
		String userid, showname, password;
		String showid, randomPwd; // guests only
		String email, mobile, fbid; // what is bound to it
	}

	static class Session {
		String userid, token;
		int type; // login type: 1 Facebook, 2 guest, 3 email, 4 phone, 5 Google
	}

	static final Map<String, Account> accounts = new HashMap<>(); // userid ->
	static final Map<String, String> guests = new HashMap<>(); // machineid -> userid
	static final Map<String, String> members = new HashMap<>(); // email or mobile -> userid
	static final Map<String, String> thirds = new HashMap<>(); // Facebook/Google user id -> userid
	static final Map<String, Session> sessions = new HashMap<>(); // sessionid ->
	static final Map<String, String> codes = new HashMap<>(); // mobile or email -> the code last sent to it
	static int nextUserid = 10000001;

	static void reset() {
		accounts.clear();
		guests.clear();
		members.clear();
		thirds.clear();
		sessions.clear();
		codes.clear();
		nextUserid = 10000001;
	}

	/** Test hook: makes (or sets the password of) a member account. */
	static JSONObject addMember(Map<String, String> p) {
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
}
