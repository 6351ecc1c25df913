// Stand-in for the Facebook SDK's LoginManager: only the members this project calls; nobody logs in to Facebook here, so logging out has nothing to do.
package com.facebook.login;

public class LoginManager {

	private static LoginManager instance;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void logOut() {
	}
}
