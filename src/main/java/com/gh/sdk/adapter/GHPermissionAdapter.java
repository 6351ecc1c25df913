/*
 * Feeds a list of GHPermissionInfo items to a list widget. Each row is built from the
 * gh_permission_item layout looked up by name, and a row's position serves as its id.
 */
package com.gh.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.sdk.dto.GHPermissionInfo;
import com.gh.sdk.util.ResLoader;

import java.util.List;

/**
 * 权限说明的图标和描述
 */
public class GHPermissionAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Kept by reference; later changes appear after notifyDataSetChanged.
	 */
	private List<GHPermissionInfo> list;

	public GHPermissionAdapter(Activity activity, List<GHPermissionInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when there is no recycled view. The icon and text views are
		// looked up on every call, so a reused row gets this item's values written over the old
		// ones.
		if (convertView == null) {
			convertView = View.inflate(activity, ResLoader.getLayout(activity, "gh_permission_item"), null);
		}
		ImageView icon = (ImageView) convertView.findViewById(ResLoader.getId(activity, "gh_permission_item_icon"));
		TextView text = (TextView) convertView.findViewById(ResLoader.getId(activity, "gh_permission_item_text"));
		GHPermissionInfo info = list.get(position);
		icon.setImageDrawable(info.getIcon());
		text.setText(info.getDescription());
		return convertView;
	}
}
