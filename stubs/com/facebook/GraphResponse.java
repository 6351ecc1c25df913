// Stand-in for the Facebook SDK's GraphResponse: only the members this project calls.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject graphObject;
	private final FacebookRequestError error;

	GraphResponse(JSONObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** Null when the request succeeded. */
	public FacebookRequestError getError() {
		return error;
	}

	/** The answer's JSON, or null on an error. */
	public JSONObject getJSONObject() {
		return graphObject;
	}
}
