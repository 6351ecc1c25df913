/*
 * Binds each folder row from a reused or newly inflated item view, loads the folder's first image
 * with Glide and marks one row as selected. The marked row is held in one int. setSelected changes
 * it and redraws the whole list.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * Rows of the gallery's folders for the image picker: the first image, the name, the number of
 * images, and a mark on the folder shown.
 */
public class GHCsListImageDirAdapter extends GHBaseAdapter<GHImageFloder> {
	/**
	 * Starts at 0, so the first folder is marked until setSelected is called. A value outside the
	 * list marks no row.
	 */
	private int selected;

	public GHCsListImageDirAdapter(Context context, List<GHImageFloder> list) {
		super(context, list);
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_select_img_dir_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GHImageFloder floder = getItem(position);
		Glide.with(context).load("file://" + floder.getTopImagePath()).placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(holder.gh_dir_image);
		holder.gh_dir_name.setText(floder.getFolderName());
		holder.gh_dir_count.setText(floder.getImageCounts() + ResLoader.getString(context, "gh_cs_select_img_piece"));
		// INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not they
		// are marked.
		holder.gh_dir_selected.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public class ViewHolder extends GHViewHolder {
		ImageView gh_dir_image;
		TextView gh_dir_name;
		TextView gh_dir_count;
		ImageView gh_dir_selected;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
