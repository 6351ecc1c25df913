// Stand-in for the Android support library's ViewPager: a plain pager that shows the current page's view from its adapter, filling the pager; no swiping or scrolling.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	private int currentItem;
	private Object currentPage;
	private OnPageChangeListener listener;
	private final List<OnPageChangeListener> listeners = new ArrayList<>();

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		removePage();
		this.adapter = adapter;
		currentItem = 0;
		showPage();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	/**
	 * This stub doesn't clamp the item, so an item at or past the adapter's count leaves the pager
	 * empty, whereas ViewPager clamps to the last page. Listeners here only get onPageSelected and
	 * never get the scroll callbacks.
	 */
	public void setCurrentItem(int item) {
		if (item == currentItem) {
			return;
		}
		removePage();
		currentItem = item;
		showPage();
		if (listener != null) {
			listener.onPageSelected(item);
		}
		for (OnPageChangeListener l : listeners) {
			l.onPageSelected(item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Only the current page is ever kept, whatever the limit. */
	public void setOffscreenPageLimit(int limit) {
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	private void removePage() {
		if (currentPage != null) {
			adapter.destroyItem(this, currentItem, currentPage);
			currentPage = null;
		}
	}

	private void showPage() {
		if (adapter != null && currentItem < adapter.getCount()) {
			currentPage = adapter.instantiateItem(this, currentItem);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
