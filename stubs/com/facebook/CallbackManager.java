// Stand-in for the Facebook SDK's CallbackManager: only the members this project calls; the login and dialog stand-ins answer at once, so no activity result is ever the SDK's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	/** Whether the result belonged to a Facebook dialog; here none does. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
