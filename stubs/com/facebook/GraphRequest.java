// Stand-in for the Facebook SDK's GraphRequest: only the members this project calls; there is no Graph API here, so a request is answered from a small table of the local user's (LoginManager.LOCAL_USER_ID) friends and of the game requests sent to that user, on the main thread as the real SDK calls back.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	/** Friends who play the game too (edge me/friends): id, name. */
	public static final String[][] FRIENDS = {
			{"100000000000002", "Ann Lee"},
			{"100000000000003", "Ben Wu"}};
	/** Friends who do not play yet (edge me/invitable_friends): invite token, name. */
	public static final String[][] INVITABLE_FRIENDS = {
			{"AVkgCara0001", "Cara Lin"},
			{"AVkgDan00002", "Dan Ho"},
			{"AVkgEve00003", "Eve Chen"}};
	/** Game requests the local user received (edge me/apprequests): request id, sender id, sender name. */
	public static final String[][] APP_REQUESTS = {
			{"900000000000001_100000000000001", "100000000000002", "Ann Lee"},
			{"900000000000002_100000000000001", "100000000000003", "Ben Wu"},
			{"900000000000003_100000000000001", "100000000000002", "Ann Lee"}};

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;

	private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, callback);
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject answer = response.getJSONObject();
				callback.onCompleted(answer != null ? answer.optJSONArray("data") : null, response);
			}
		});
	}

	/** Every row of the table has the fields the project asks for (id, name, picture), so none are picked. */
	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(answer());
			}
		});
	}

	/** The path's owner is "me" or the token's user id; other paths are unknown to the table, as to Graph. */
	private GraphResponse answer() {
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		// A null token throws a NullPointerException here; the SDK sends the request without one
		// and reports a Graph error.
		if (path.startsWith(accessToken.getUserId() + "/")) {
			path = "me" + path.substring(accessToken.getUserId().length());
		}
		try {
			JSONArray data = new JSONArray();
			if (path.equals("me/friends") || path.equals("me/invitable_friends")) {
				for (String[] friend : path.equals("me/friends") ? FRIENDS : INVITABLE_FRIENDS) {
					JSONObject picture = new JSONObject().put("data", new JSONObject()
							.put("url", "https://graph.facebook.com/" + friend[0] + "/picture"));
					data.put(new JSONObject().put("id", friend[0]).put("name", friend[1]).put("picture", picture));
				}
			} else if (path.equals("me/apprequests")) {
				for (String[] request : APP_REQUESTS) {
					data.put(new JSONObject().put("id", request[0])
							.put("from", new JSONObject().put("id", request[1]).put("name", request[2])));
				}
			} else {
				return new GraphResponse(null, new FacebookRequestError("(#100) Unknown path components: /" + path));
			}
			// Every answer is one page with no paging object; Graph may split lists into pages.
			return new GraphResponse(new JSONObject().put("data", data), null);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
