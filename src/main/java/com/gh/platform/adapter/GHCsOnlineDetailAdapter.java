/*
 * Binds each message row of a conversation. The row's side and bubble colour follow the sender,
 * and the text is Base64-decoded before it is shown. Up to three image cells are filled from the
 * message's image URLs. A tap on an image passes the whole URL list and the tapped index to the
 * pager activity through the plugin helper, not a plain startActivity.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.activity.GhCsImagePagerActivity;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

/**
 * The messages of one question: the customer service's ("server") on the left, the player's on
 * the right, each with its time, its text (sent Base64) and up to three images; tapping an image
 * opens the images of that message in GhCsImagePagerActivity.
 */
public class GHCsOnlineDetailAdapter extends GHBaseAdapter<GHCsOnlineDetailInfo> {
	private Activity activity;

	public GHCsOnlineDetailAdapter(ArrayList<GHCsOnlineDetailInfo> list, Activity activity) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_detail_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GHCsOnlineDetailInfo info = getItem(position);
		// Anything but the exact string server, a null sender included, counts as the player's
		// message. The next line casts the row to LinearLayout, so the item layout's root must be
		// one.
		boolean fromServer = "server".equals(info.getFrom());
		((LinearLayout) convertView).setGravity(fromServer ? Gravity.LEFT : Gravity.RIGHT);
		// The time follows the sender label after two spaces and is dropped when the message has
		// none.
		holder.gh_from.setText(ResLoader.getString(context, fromServer ? "gh_cs_online_from_server" : "gh_cs_online_from_me")
				+ (info.getCreateTime() == null ? "" : "  " + GHTimeUtil.formatTime(info.getCreateTime())));
		holder.gh_content.setBackgroundColor(ResLoader.getColor(context, fromServer ? "gh_cs_bubble_server" : "gh_cs_bubble_me"));
		if (info.getContent() == null || info.getContent().isEmpty()) {
			holder.gh_content.setVisibility(View.GONE);
		} else {
			holder.gh_content.setVisibility(View.VISIBLE);
			holder.gh_content.setText(GHUtil.base64Decode(info.getContent()));
		}
		// Copying the list means getImgUrls must not be null. The click handlers capture this
		// copy, so the pager gets the URLs as they were at bind time.
		final ArrayList<String> urls = new ArrayList<String>(info.getImgUrls());
		ImageView[] imgs = {holder.gh_img1, holder.gh_img2, holder.gh_img3};
		// Each pass sets every cell visible or gone, so recycled rows don't keep an earlier
		// message's images. With 2 URLs, cells 1 and 2 show and cell 3 is hidden. URLs past the
		// third get no cell but still reach the pager.
		for (int i = 0; i < imgs.length; i++) {
			if (i < urls.size()) {
				imgs[i].setVisibility(View.VISIBLE);
				String url = urls.get(i);
				// URLs starting with http load as they are; anything else is read as a local file
				// path.
				Glide.with(activity).load(url.startsWith("http") ? url : "file://" + url)
						.placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(imgs[i]);
				final int index = i;
				imgs[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, GhCsImagePagerActivity.class);
						intent.putStringArrayListExtra(GhCsImagePagerActivity.EXTRA_IMG_URLS, urls);
						intent.putExtra(GhCsImagePagerActivity.EXTRA_IMG_POSITION, index);
						GHPluginActivityHelper.startActivity(activity, intent);
					}
				});
			} else {
				imgs[i].setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ViewHolder extends GHViewHolder {
		TextView gh_from;
		TextView gh_content;
		ImageView gh_img1;
		ImageView gh_img2;
		ImageView gh_img3;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
