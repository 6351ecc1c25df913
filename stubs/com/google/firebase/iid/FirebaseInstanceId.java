// Stand-in for Firebase's FirebaseInstanceId: only the members this project calls; the token is made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static FirebaseInstanceId instance;

	private final String token = UUID.randomUUID().toString();

	private FirebaseInstanceId() {
	}

	public static synchronized FirebaseInstanceId getInstance() {
		if (instance == null) {
			instance = new FirebaseInstanceId();
		}
		return instance;
	}

	/**
	 * This is never null; Firebase's is null until a token exists.
	 */
	public String getToken() {
		return token;
	}
}
