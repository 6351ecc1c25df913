/*
 * Binds each gift cell by reusing the recycled view's holder or inflating gh_game_gift_item, then
 * shows the pack's name. No click listener is set here.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * The member center's one-row grid of gift packs, one cell per pack showing its name; the member
 * center handles the clicks.
 */
public class GHGameGiftAdapter extends GHBaseAdapter<GHGameGiftData> {

	public GHGameGiftAdapter(Activity activity, List<GHGameGiftData> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view stores its holder as the tag, so recycled views skip inflation and the
		// holder's setup.
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gh_game_gift_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.gh_gift_name.setText(getItem(position).getPackageName());
		return convertView;
	}

	public class ViewHolder extends GHViewHolder {
		TextView gh_gift_name;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
