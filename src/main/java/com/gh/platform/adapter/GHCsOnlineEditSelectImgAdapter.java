package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHToast;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a gallery folder's images (square cells of imgSize px); tapping a cell picks or drops
 * it, at most three. The picks are static, so they carry over from folder to folder and from
 * visit to visit: getmSelectedImage() holds the kept ones, the screen's picks are kept by
 * getAllCount() and given up, back to the kept ones, by getSelectedCount().
 */
public class GHCsOnlineEditSelectImgAdapter extends GHBaseAdapter<String> {
	/** Most images one question or reply takes (file1..file3). */
	public static final int MAX = 3;

	/** The kept picks, sent with the question or reply. */
	private static ArrayList<String> mSelectedImage = new ArrayList<String>();
	/** The picks on the screen, kept or not. */
	private static ArrayList<String> mPicked = new ArrayList<String>();

	private Activity activity;
	private int imgSize;
	private OnImgSelectedListener mListener;

	public GHCsOnlineEditSelectImgAdapter(Activity activity, List<String> paths, int imgSize) {
		super(activity, paths);
		this.activity = activity;
		this.imgSize = imgSize;
	}

	/**
	 * Both lists are static, so without this call old picks carry over into the next question or
	 * reply.
	 */
	public static void cleanSelectedImage() {
		mSelectedImage.clear();
		mPicked.clear();
	}

	public static ArrayList<String> getmSelectedImage() {
		// getAllCount replaces this list, so a list fetched before that call no longer changes.
		return mSelectedImage;
	}

	/**
	 * Keeps the screen's picks; returns how many are kept.
	 */
	public int getAllCount() {
		// A copy, so later picks on the screen don't touch the kept list until the next call.
		mSelectedImage = new ArrayList<String>(mPicked);
		return mSelectedImage.size();
	}

	/**
	 * Gives up the screen's picks that were not kept; returns how many are kept.
	 */
	public int getSelectedCount() {
		// Redraws so the checks of dropped picks go away.
		mPicked = new ArrayList<String>(mSelectedImage);
		notifyDataSetChanged();
		return mSelectedImage.size();
	}

	public void setOnImgSelectedListener(OnImgSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_select_img_item"), null);
			// Square cells of imgSize px, set once when the cell is made; recycled cells keep that
			// size.
			convertView.setLayoutParams(new AbsListView.LayoutParams(imgSize, imgSize));
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = getItem(position);
		Glide.with(activity).load("file://" + path).placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(holder.gh_image);
		// Checked by path, so a pick shows as checked in every folder that lists the same file.
		holder.gh_check.setVisibility(mPicked.contains(path) ? View.VISIBLE : View.GONE);
		// A new listener on each bind, so a recycled cell acts on its current path.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a pick always drops it, even at the limit; only adding is capped.
				if (mPicked.contains(path)) {
					mPicked.remove(path);
				} else if (mPicked.size() >= MAX) {
					GHToast.showFastToast(context, "gh_cs_select_img_max");
					return;
				} else {
					mPicked.add(path);
				}
				notifyDataSetChanged();
				if (mListener != null) {
					// The listener gets the screen's count, e.g. 2 after two taps, not the kept
					// count.
					mListener.selected(mPicked.size());
				}
			}
		});
		return convertView;
	}

	public interface OnImgSelectedListener {
		void selected(int count);
	}

	public class ViewHolder extends GHViewHolder {
		ImageView gh_image;
		ImageView gh_check;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
