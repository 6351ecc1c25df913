/*
 * Fills a drop-down list of saved login accounts shown inside a GHUserAccountPop. Each row shows a
 * login-type icon and the user name. Tapping a row hands its record to the popup's selectListener
 * and closes the popup. The delete button opens a confirmation dialog; on confirm, the record is
 * removed through GHAppInfo, then from the list, and the listener is told. The popup closes once
 * no records are left.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHDeleteAccountTips;
import com.gh.platform.dialog.GHUserAccountPop;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHUserAccountAdapter extends GHBaseAdapter<GHUserRecordInfo> {
    /**
     * The popup whose selectListener and dismiss are used by both click handlers.
     */
    private GHUserAccountPop mGHUserAccountPop;

    public GHUserAccountAdapter(Context context, List list, GHUserAccountPop pop) {
        super(context, list);
        mGHUserAccountPop = pop;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_login_account_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GHUserRecordInfo info = list.get(position);
        //设置登录类型图标
        GHUtil.setLoginTypeIcon(info.getUserLoginType(),holder.gh_icon);
        holder.gh_account.setText(info.getUserName());

        // Listeners are set again on every bind so that a recycled row calls back with its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (mGHUserAccountPop.selectListener != null) {
                    mGHUserAccountPop.selectListener.onSelect(list.get(position));
                    mGHUserAccountPop.dismiss();
                }
            }
        });
        holder.gh_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the adapter must be built with an Activity,
                // or a delete tap throws ClassCastException.
                new GHDeleteAccountTips((Activity) context).setOnDeleteListener(new GHDeleteAccountTips.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        GHUserRecordInfo info = list.get(position);
                        // Any non-zero return is treated as success.
                        int ret = GHAppInfo.getInstance().deleteUserRecord(context, info.getUserId(), info.getUserName());
                        if (ret != 0) {
                            GHToast.showFastToast(context, "gh_login_record_account_delete_success");
                            // The record leaves the list only on success; the list is then redrawn
                            // and the listener gets the removed record.
                            list.remove(position);
                            notifyDataSetChanged();
                            if (mGHUserAccountPop.selectListener != null) {
                                mGHUserAccountPop.selectListener.onDelete(info);
                            }
                        } else {
                            GHToast.showFastToast(context, "gh_login_record_account_delete_fail");
                        }
                        // Checked after both outcomes, so the popup closes whenever no saved
                        // accounts remain.
                        if (list.size() == 0) {
                            mGHUserAccountPop.dismiss();
                        }
                    }
                }).show();
            }
        });

        return convertView;
    }

    public class ViewHolder extends GHViewHolder {
        private ImageView gh_icon;
        private Button gh_delete;
        private TextView gh_account;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
