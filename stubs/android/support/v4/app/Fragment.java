// Stand-in for the Android support library's Fragment: empty, so that Glide 3.7's with(Fragment) signatures resolve (the project never passes one).
package android.support.v4.app;

public class Fragment {
}
