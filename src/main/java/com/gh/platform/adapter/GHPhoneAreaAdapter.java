/*
 * Binds each area-code row, reusing a recycled view's holder or inflating gh_phone_area_item, and
 * shows the entry as one line of text.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * Rows of phone area codes, each shown as name+code.
 */
public class GHPhoneAreaAdapter extends GHBaseAdapter<GHPhoneAreaCodeInfo> {

	public GHPhoneAreaAdapter(Context context, List<GHPhoneAreaCodeInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gh_phone_area_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GHPhoneAreaCodeInfo info = getItem(position);
		// Name, a plus sign and the code are joined with no spaces, so a name Foo with value 44
		// shows as Foo+44. A null part prints as null.
		holder.gh_area.setText(info.getName() + "+" + info.getValue());
		return convertView;
	}

	public class ViewHolder extends GHViewHolder {
		TextView gh_area;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
