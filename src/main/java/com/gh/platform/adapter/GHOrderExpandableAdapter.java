/*
 * Shows a list of orders as an expandable list in which each order has one header row and exactly
 * one detail row, both read from the GHOrderInfo at the group position. The header shows a status
 * icon, the formatted creation time and the order id, on a background that changes with the
 * expanded state. The detail row repeats the id, shows the price highlighted through HTML markup
 * next to the currency, and gives a success or fail status text. Both view methods reuse recycled
 * views through holders kept in the view tag, and every resource is looked up by name through
 * ResLoader with the stored activity.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHTimeUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.ArrayList;

public class GHOrderExpandableAdapter extends BaseExpandableListAdapter {
    private Activity mActivity;
    /**
     * Held by reference as passed in, so the group count always follows the current size of the
     * caller's list.
     */
    private ArrayList<GHOrderInfo> list;

    public GHOrderExpandableAdapter(Activity activity, ArrayList<GHOrderInfo> ghOrderInfoList) {
        this.mActivity = activity;
        this.list = ghOrderInfoList;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order has exactly one detail row, so childPosition is always 0 in the view and id
        // methods.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder groupHolder = null;
        // Inflate and attach a holder only when no recycled view is given; otherwise the holder
        // saved in the tag is reused, so every view passed back here must carry a GroupHolder tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, getLayout("gh_order_expandable_group"), null);
            groupHolder = new GroupHolder(convertView, mActivity);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // The background is set on every bind because a recycled header view may still carry the
        // other expanded state.
        String bgName = isExpanded ? "gh_order_detail_group_expanded_bg"
                : "gh_cs_online_input_bg";
        groupHolder.gh_content.setBackgroundResource(getDrawableId(bgName));

        GHOrderInfo ghOrderInfo = list.get(groupPosition);
        // Statuses 1 and 4 count as success; any other value, for example 0 or 2, gets the fail
        // icon.
        String imgName = ghOrderInfo.getStatus() == 1 || ghOrderInfo.getStatus() == 4 ? "gh_order_success_icon" : "gh_order_fail_icon";
        groupHolder.gh_status.setImageResource(getDrawableId(imgName));

        // The creation time is shown as year/month/day with a 24-hour clock, formatted through
        // GHTimeUtil.
        groupHolder.gh_date.setText(GHTimeUtil.formatTime(ghOrderInfo.getCreateTime(), "yyyy/MM/dd HH:mm:ss"));

        // The label text is followed directly by the order id; no separator is added here.
        groupHolder.gh_orderid.setText(new StringBuffer(getString("gh_order_id")).append(ghOrderInfo.getGdOrderid()).toString());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, getLayout("gh_order_expandable_child"), null);
            childHolder = new ChildHolder(convertView, mActivity);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        GHOrderInfo ghOrderInfo = list.get(groupPosition);
        // Uses a different label resource from the header but the same order id.
        childHolder.gh_id.setText(new StringBuffer(getString("gh_order_id1")).append(ghOrderInfo.getGdOrderid()).toString());

        // Builds HTML so that only the price is coloured and enlarged: the label, then the price
        // inside font and big tags whose color attribute is the value from ResLoader written as
        // text, then a space and the currency outside the font tag; Html.fromHtml turns this into
        // styled text.
        String html = getString("gh_order_amount") + "<font color=\"" + ResLoader.getColor(mActivity, "gh_color_ddc659") + "\">" +
                "<big>" + ghOrderInfo.getPrice() + "</big></font> " + ghOrderInfo.getCurrency();
        childHolder.gh_currency.setText(Html.fromHtml(html));

        // Same success rule as the header icon (statuses 1 and 4), here choosing between the two
        // status text resources.
        String status = ghOrderInfo.getStatus() == 1 || ghOrderInfo.getStatus() == 4 ? "gh_success" : "gh_fail";
        childHolder.gh_status.setText(new StringBuffer(getString("gh_order_status")).append(getString(status)).toString());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows are display only and do not take selection.
        return false;
    }

    // 获取String
    private String getString(String id) {
        return ResLoader.getString(mActivity, id);
    }

    // 获取layout
    private int getLayout(String id) {
        return ResLoader.getLayout(mActivity, id);
    }

    // 获取drawable
    private int getDrawableId(String id) {
        return ResLoader.getDrawableId(mActivity, id);
    }

    /**
     * None of these view fields is assigned in this class; getGroupView reads them straight after
     * the GHViewHolder constructor returns.
     */
    class GroupHolder extends GHViewHolder {
        ImageView gh_status;
        TextView gh_date;
        TextView gh_orderid;
        GHFixLinearLayout gh_content;

        public GroupHolder(View view, Context context) {
            super(view, context);
        }
    }

    /**
     * Like GroupHolder, its fields are not assigned here and are read by getChildView after
     * construction.
     */
    class ChildHolder extends GHViewHolder {
        TextView gh_id;
        TextView gh_currency;
        TextView gh_status;

        public ChildHolder(View view, Context context) {
            super(view, context);
        }
    }

}
