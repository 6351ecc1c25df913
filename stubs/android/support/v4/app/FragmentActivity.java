// Stand-in for the Android support library's FragmentActivity: a plain Activity, as this project calls no FragmentActivity-only member.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
