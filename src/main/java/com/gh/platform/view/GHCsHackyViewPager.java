/*
 * ViewPager that swallows IllegalArgumentException and ArrayIndexOutOfBoundsException thrown while
 * deciding whether to intercept a touch event.
 */
package com.gh.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class GHCsHackyViewPager extends ViewPager {

	private static final String TAG = "HackyViewPager";

	public GHCsHackyViewPager(Context context) {
		super(context);
	}

	public GHCsHackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		boolean flag = false;
		try{
			 flag = super.onInterceptTouchEvent(ev);
		}catch (IllegalArgumentException e){
			Log.e(TAG,"IllegalArgumentException");
		}catch (ArrayIndexOutOfBoundsException e){
			Log.e(TAG,"ArrayIndexOutOfBoundsException");
		}
		// After either exception the flag stays false, so the event is not intercepted and
		// continues to the child views.
		return flag;
	}
}
