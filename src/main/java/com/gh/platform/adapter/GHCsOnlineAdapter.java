/*
 * Fills each question row from a recycled or new item view and reads every label from the app's
 * string resources through ResLoader. update swaps in a new list and redraws. A null list shows no
 * rows, since getCount treats it as empty.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHTimeUtil;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

/**
 * Rows of the user's customer-service questions: title, time of the last answer (or of asking),
 * status and the number of answers.
 */
public class GHCsOnlineAdapter extends GHBaseAdapter<GHQuestionInfo> {

	public GHCsOnlineAdapter(Activity activity, ArrayList<GHQuestionInfo> list) {
		super(activity, list);
	}

	/**
	 * Shows the given list instead of the current one.
	 */
	public void update(ArrayList<GHQuestionInfo> list) {
		// The list is held, not copied, so later changes to it show on the next redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GHQuestionInfo info = getItem(position);
		holder.gh_title.setText(info.getTitle());
		// The last answer time wins when present. A question with no answers falls back to its
		// creation time, and with neither time the field is left blank.
		String time = info.getLastAnserTime() != null ? info.getLastAnserTime() : info.getCreateTime();
		holder.gh_time.setText(time == null ? "" : GHTimeUtil.formatTime(time));
		// 0 waiting for an answer, 1 answered, 2 closed (rated)
		String status = info.getStatus() == 2 ? "gh_cs_online_status_closed" : info.getStatus() == 1 ? "gh_cs_online_status_answered" : "gh_cs_online_status_waiting";
		// The resource name chosen above falls back to the waiting text for any status other than
		// 1 or 2, so a status of 5 shows as waiting.
		holder.gh_status.setText(ResLoader.getString(context, status));
		// The count is appended straight after the label text, with nothing between them.
		holder.gh_answer_num.setText(ResLoader.getString(context, "gh_cs_online_answer_num") + info.getAnwserNum());
		return convertView;
	}

	public class ViewHolder extends GHViewHolder {
		TextView gh_title;
		TextView gh_time;
		TextView gh_status;
		TextView gh_answer_num;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
