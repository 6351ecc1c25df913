/*
 * Adds a spinner and an error view with a retry button beside the content children from the layout
 * XML, then shows exactly one kind at a time.
 */
package com.gh.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gh.utils.ResLoader;

/**
 * Wraps the content given in the layout XML and adds a loading view and an error view with a
 * retry button; showView picks which of the three shows.
 */
public class GHLoadingLayout extends FrameLayout {
	/**
	 * The codes showView takes; every child other than the two added views follows CONTENT.
	 */
	private static final int CONTENT = 0;
	private static final int ERROR = 1;
	private static final int LOADING = 2;

	private ProgressBar loadingView;
	private LinearLayout errorView;
	private TextView errorText;
	private OnLoadingLayoutListener listener;

	/**
	 * Only the XML-inflation constructor exists, so this view is built from layout files.
	 */
	public GHLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs after the XML children are added, so the spinner and error view come last and draw
	 * above the content; showView(CONTENT) then hides both before the first draw.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadingView = new ProgressBar(getContext());
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		errorView = new LinearLayout(getContext());
		errorView.setOrientation(LinearLayout.VERTICAL);
		errorView.setGravity(Gravity.CENTER_HORIZONTAL);
		errorText = new TextView(getContext());
		errorText.setTextColor(ResLoader.getColor(getContext(), "gh_text"));
		errorView.addView(errorText);
		Button retry = new Button(getContext());
		retry.setText(ResLoader.getString(getContext(), "gh_retry_btn"));
		retry.setTextColor(ResLoader.getColor(getContext(), "gh_text_light"));
		retry.setBackgroundResource(ResLoader.getDrawableId(getContext(), "gh_btn_bg"));
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a retry click does nothing.
				if (listener != null) {
					listener.onRetryClick();
				}
			}
		});
		errorView.addView(retry);
		addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		showView(CONTENT);
	}

	/**
	 * 0 shows the content, 1 the error view, 2 the loading view.
	 */
	public void showView(int type) {
		// Each child is matched by identity, so any number of XML content children share the
		// content state. An unknown code such as 3 matches none of the branches, and every child
		// is hidden.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean shown = child == loadingView ? type == LOADING : child == errorView ? type == ERROR : type == CONTENT;
			child.setVisibility(shown ? VISIBLE : GONE);
		}
	}

	/**
	 * errorText is created in onFinishInflate, so this needs inflation to have finished.
	 */
	public void setErrorMsg(String msg) {
		errorText.setText(msg);
	}

	public void setOnLoadingLayoutListener(OnLoadingLayoutListener listener) {
		this.listener = listener;
	}

	public interface OnLoadingLayoutListener {
		void onRetryClick();
	}
}
