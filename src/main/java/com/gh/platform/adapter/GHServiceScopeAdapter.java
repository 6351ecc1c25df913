/*
 * Shows a list of service scopes in which one row can be marked as chosen. currentPosition records
 * that row, getView styles each row from it, and refreshList moves the mark and redraws. The first
 * row always keeps its own recommended style.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHServiceScopeAdapter extends GHBaseAdapter<GHServiceScopeInfo> {

    /**
     * 0 means no row is marked apart from row 0, which never takes the checked style.
     */
    private int currentPosition = 0;

    public GHServiceScopeAdapter(List list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_service_scope_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GHServiceScopeInfo serverScopeInfo = getItem(position);
        holder.gh_scope_name.setText(serverScopeInfo.getName());

        // Text colour is reset on every bind, because a view recycled from row 0 would otherwise
        // keep white text.
        holder.gh_scope_name.setTextColor(ResLoader.getColor(context, "gh_text_title_gray"));
        // Row 0 takes this branch whatever currentPosition is; for example, with currentPosition
        // 3, row 0 is recommended, row 3 is checked and every other row is unchecked.
        if (position == 0) {
            holder.gh_scope_name.setTextColor(ResLoader.getColor(context, "gh_white"));
            holder.gh_scope_name.setBackgroundColor(ResLoader.getColor(context, "gh_server_recommend_bg"));
        } else if (currentPosition != 0 && position == currentPosition) {
            holder.gh_scope_name.setBackgroundResource(ResLoader.getDrawableId(context, "gh_service_checked_btn"));
        } else {
            holder.gh_scope_name.setBackgroundResource(ResLoader.getDrawableId(context, "gh_service_unchecked_btn"));
        }
        return convertView;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void refreshList(int position) {
        // Redraws only on a real change; passing the current position again does nothing.
        if (currentPosition != position) {
            currentPosition = position;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends GHViewHolder {

        TextView gh_scope_name;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
