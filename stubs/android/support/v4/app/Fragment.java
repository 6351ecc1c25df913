// Stand-in for the Android support library's Fragment: empty, only so that Glide 3.7's with(android.support.v4.app.Fragment) signature resolves; this project passes none.
package android.support.v4.app;

public class Fragment {
}
