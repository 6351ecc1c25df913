/*
 * Binds message rows and sets a click handler on every bind, because rows are recycled and the
 * handler must capture the current item and position. A tap on an unread message updates three
 * things in order: the item in memory, the stored record through GHAppInfo, and the list's dot.
 * The member center then gets the row index through its handler, and every tap then opens the
 * detail screen.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.activity.GhGameSystemMessageDetailActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHMessageHandler;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * System message rows: title, time and a dot while unread. A tap opens the message; an unread one
 * is first recorded as read and the member center (GHMessageHandler, what 1, the row's index) is
 * told, so its badge counts one less.
 */
public class GHGameSystemMessageAdapter extends GHBaseAdapter<GHGameSystemMessageData> {
	private Activity activity;

	public GHGameSystemMessageAdapter(Activity activity, List<GHGameSystemMessageData> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gh_game_system_message_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GHGameSystemMessageData item = getItem(position);
		holder.gh_title.setText(item.getTitle());
		holder.gh_time.setText(GHTimeUtil.formatTime(item.getCreateTime()));
		holder.gh_unread.setVisibility(item.getIsRead() == GHSystemMessageRecordDb.NOTREAD ? View.VISIBLE : View.INVISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check makes further taps on a read message skip the update and the handler,
				// so the badge drops once per message.
				if (item.getIsRead() == GHSystemMessageRecordDb.NOTREAD) {
					item.setIsRead(GHSystemMessageRecordDb.READ);
					GHAppInfo.getInstance().updateSystemMessage(context, item.getId(), GHSystemMessageRecordDb.READ);
					notifyDataSetChanged();
					// The handler is null when no receiver is registered. In that case only the
					// badge message is skipped, and the detail screen still opens.
					Handler handler = GHMessageHandler.getInstance().getHandler();
					if (handler != null) {
						// The position is sent boxed as the message's obj, not as arg1.
						handler.sendMessage(handler.obtainMessage(1, position));
					}
				}
				Intent intent = new Intent(activity, GhGameSystemMessageDetailActivity.class);
				// The extra is named data, and toExtraJson is given the same key along with the
				// item.
				intent.putExtra("data", GHUtil.toExtraJson("data", item));
				GHPluginActivityHelper.startActivity(activity, intent);
			}
		});
		return convertView;
	}

	public class ViewHolder extends GHViewHolder {
		ImageView gh_unread;
		TextView gh_title;
		TextView gh_time;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
