/*
 * Feeds a grid of server entries held in the list inherited from GHBaseAdapter. Each cell shows
 * the server name on a background chosen from the entry's flags, and a maintenance label that is
 * hidden only when the status is 1. refreshList replaces the list and redraws, while setList only
 * replaces it, leaving the redraw to the caller.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.List;

public class GHServiceGridViewAdapter extends GHBaseAdapter<GHServerInfo> {
    private static final String TAG = GHServiceGridViewAdapter.class.getSimpleName();

    public void refreshList(List<GHServerInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
	
    public List<GHServerInfo> getList() {
        return list;
    }

    public void setList(List<GHServerInfo> list) {
        this.list = list;
    }

    public GHServiceGridViewAdapter(List list, Context context) {
        super(context, list);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_service_gridview_item"), null);
            holder = new ViewHolder(convertView, context);
            // Text size and layout params are set only when a cell is inflated, since recycled
            // cells keep them; the pixel values come from GHFixHelper for the base numbers 34
            // (text size), 330 (width) and 100 (height).
            holder.gh_service_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) GHFixHelper.getFixWidth(context, 34));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)GHFixHelper.getFixWidth(context, 330), (int)GHFixHelper.getFixHeight(context, 100));
            holder.gh_service_name.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GHServerInfo serviceInfo = getItem(position);
        // Hot is checked first, so a server that is both hot and new gets the hot background; one
        // that is neither keeps the default.
        String imageName = "gh_server";
        if (serviceInfo.isHot()) {
            imageName = "gh_service_hot";
        } else if (serviceInfo.isNew()) {
            imageName = "gh_service_new";
        }
        // Background, gravity and text are set on every bind so a recycled cell shows nothing left
        // over from its previous entry.
        holder.gh_service_name.setBackgroundResource(ResLoader.getDrawableId(context, imageName));
        holder.gh_service_name.setGravity(Gravity.CENTER);
        holder.gh_service_name.setText(serviceInfo.getServerName());
        // Only status 1 hides the maintenance label; any other value, such as 0 or 2, shows it.
        holder.gh_service_maintain.setVisibility(serviceInfo.getStatus() == 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public class ViewHolder extends GHViewHolder {
        TextView gh_service_name;
        TextView gh_service_maintain;
        /**
         * Not read anywhere in this class.
         */
        GHFixRelativeLayout item_layout;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
