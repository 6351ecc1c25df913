// Stand-in for the Android support library's PagerAdapter: only the members this project calls or overrides.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/** Adds the page's view to the container and returns the key the pager keeps for it. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public CharSequence getPageTitle(int position) {
		return null;
	}
}
