// Stand-in for Firebase's FirebaseApp: only the members this project calls; apps live in an in-process list.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {

	private static final List<FirebaseApp> apps = new ArrayList<FirebaseApp>();

	private final FirebaseOptions options;

	private FirebaseApp(FirebaseOptions options) {
		this.options = options;
	}

	public static List<FirebaseApp> getApps(Context context) {
		synchronized (apps) {
			return new ArrayList<FirebaseApp>(apps);
		}
	}

	/** Like the real one, null options are refused and the default app can be made only once. */
	public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
		if (options == null) {
			throw new NullPointerException("options");
		}
		synchronized (apps) {
			if (!apps.isEmpty()) {
				throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
			}
			FirebaseApp app = new FirebaseApp(options);
			apps.add(app);
			return app;
		}
	}
}
