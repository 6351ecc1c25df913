package com.gh.platform.holder;

import android.content.Context;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.utils.ViewUtilV2;

/**
 * Base of the adapters' row holders: binds the subclass's view fields to the row's views of the
 * same id name.
 */
public class GHViewHolder {

	public GHViewHolder(View view, Context context) {
		// Runs inside the base constructor, before the subclass's field initializers; an
		// initializer on a view field would overwrite the bound view.
		ViewUtilV2.initView(this, new ViewFinder(view, context));
	}
}
