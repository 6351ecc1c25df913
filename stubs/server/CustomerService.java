/*
 * Stand-in for the game platform's servers, which are not rebuilt (see StandInServer): customer-service questions,
 * with a stand-in agent that answers each message (GHCsOnlineAction).
 */
package server;

import static server.StandInServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class CustomerService {

	/** Customer-service question types: name, value ("0" means none chosen on the client). */
	static final String[][] QUESTION_TYPES = {
		{"Account", "1"},
		{"Payment", "2"},
		{"Bug report", "3"},
		{"Other", "4"},
	};

	static final Map<Long, JSONObject> questions = new HashMap<>(); // gqid -> question (GHQuestionInfo)
	static final Map<Long, JSONArray> answers = new HashMap<>(); // gqid -> its messages (GHCsOnlineDetailInfo)
	static final Map<String, byte[]> images = new HashMap<>(); // IMAGES + name -> a sent image (JPEG)
	/** Where the sent images are served (StandInServer.handle): the messages name them by URL, as a real server does. */
	static final String IMAGES = "/gameQuestion/image/";
	static long nextGqid = 1;

	static void reset() {
		questions.clear();
		answers.clear();
		images.clear();
		nextGqid = 1;
	}

	/**
	 * One message of a question: {content (Base64 text, as the client sends it), createTime, from, file1..3}; the
	 * client sends file1..3 as Base64 JPEGs, the message names them by the URL they are kept at.
	 */
	static JSONObject message(String from, String content, String createTime, Map<String, String> p) {
		JSONObject o = new JSONObject(true);
		o.put("content", content);
		o.put("createTime", createTime);
		o.put("from", from);
		for (int i = 1; i <= 3 && p != null; i++) {
			if (p.get("file" + i) != null) {
				String path = IMAGES + (images.size() + 1) + ".jpg";
				images.put(path, Base64.getMimeDecoder().decode(p.get("file" + i)));
				o.put("file" + i, "https://customer.sampleplay.example" + path);
			}
		}
		return o;
	}

	/** The stand-in agent answers every message at once, so the question can be rated (status 1). */
	static void agentAnswer(JSONObject q, String createTime) {
		String text = "Thank you. We have received your message about \"" + q.getString("title") + "\".";
		answers.get(q.getLongValue("gqid")).add(message("server",
				Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), createTime, null));
		q.put("status", 1);
		q.put("anwserNum", q.getIntValue("anwserNum") + 1);
		q.put("lastAnserTime", createTime);
	}

	/** 410: the question types. */
	static JSONObject customerTypes(Map<String, String> p) {
		JSONArray list = new JSONArray();
		for (String[] t : QUESTION_TYPES) {
			list.add(table(new String[] {"name", "value"}, t));
		}
		return ok(list);
	}

	/** 302: the user's questions, newest first; 3505 when there are none, 1001 when not logged in. */
	static JSONObject questionList(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return answer(1001, "Please log in again.");
		}
		JSONArray list = new JSONArray();
		for (JSONObject q : questions.values()) {
			if (q.getString("userid").equals(s.userid)) {
				list.add(q);
			}
		}
		list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("gqid"), ((JSONObject) a).getLongValue("gqid")));
		if (list.isEmpty()) {
			return answer(3505, "There are no questions yet.");
		}
		return ok(list);
	}

	/** 305: a new question (content is the client's Base64 text, file1..N its images); 3507 when not logged in. */
	static JSONObject questionSave(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return answer(3507, "Please log in again.");
		}
		if (empty(p.get("title")) || empty(p.get("content"))) {
			return answer(1001, "The title or content is missing.");
		}
		long gqid = nextGqid++;
		String time = now(p);
		JSONObject q = new JSONObject(true);
		q.put("gqid", gqid);
		q.put("title", p.get("title"));
		q.put("content", p.get("content"));
		q.put("createTime", time);
		q.put("lastAnserTime", time);
		q.put("status", 0);
		q.put("anwserNum", 0);
		q.put("userid", Long.parseLong(s.userid));
		q.put("type", number(p.get("type")));
		q.put("gamecode", p.get("gamecode"));
		q.put("comeform", p.get("comefrom"));
		questions.put(gqid, q);
		JSONArray list = new JSONArray();
		list.add(message("user", p.get("content"), time, p));
		answers.put(gqid, list);
		agentAnswer(q, time);
		return answer(1000, "success");
	}

	static JSONObject ownQuestion(Map<String, String> p, Accounts.Session s) {
		JSONObject q = null;
		try {
			q = questions.get(Long.parseLong(p.get("qpid")));
		} catch (Exception e) {
			// not a number: no such question
		}
		return q != null && q.getString("userid").equals(s.userid) ? q : null;
	}

	/** 303/3031: the messages of one question (qpid), oldest first. */
	static JSONObject answerList(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return answer(1001, "Please log in again.");
		}
		JSONObject q = ownQuestion(p, s);
		if (q == null) {
			return answer(3502, "There is no such question.");
		}
		return ok(answers.get(q.getLongValue("gqid")));
	}

	/** 304: rates an answered question (mark) and closes it (status 2); 3501 when it is closed already. */
	static JSONObject questionMark(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return answer(3507, "Please log in again.");
		}
		JSONObject q = ownQuestion(p, s);
		if (q == null) {
			return answer(3502, "There is no such question.");
		}
		if (q.getIntValue("status") == 2) {
			return answer(3501, "This question is closed.");
		}
		q.put("status", 2);
		return answer(1000, "success");
	}

	/** 306: the user's reply (content, or file1..N) to an open question; 3501 closed, 3502 unknown. */
	static JSONObject answerSave(Map<String, String> p) {
		Accounts.Session s = Accounts.session(p);
		if (s == null) {
			return answer(3507, "Please log in again.");
		}
		JSONObject q = ownQuestion(p, s);
		if (q == null) {
			return answer(3502, "There is no such question.");
		}
		if (q.getIntValue("status") == 2) {
			return answer(3501, "This question is closed.");
		}
		String time = now(p);
		answers.get(q.getLongValue("gqid")).add(message("user", p.get("content"), time, p));
		agentAnswer(q, time);
		return answer(1000, "success");
	}
}
