/*
 * Shows a drop-down popup listing phone area codes and reports the one the user taps. The
 * constructor does all the setup in one pass: it inflates the layout, binds the view fields, sizes
 * the PopupWindow and fills the list adapter from GHAppInfo. show toggles the window under an
 * anchor view, update swaps the rows in place, and a tap is passed to the OnSelectListener.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.annotation.ViewFinder;
import com.gh.platform.adapter.GHPhoneAreaAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHToast;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHPhoneAreaPop {
    private LinearLayout gh_layout;
    private ListView gh_listview;
    private PopupWindow popupWindow;
    /**
     * init replaces this with the list GHAppInfo returns, and update and the click handler then
     * work on that object.
     */
    private List<GHPhoneAreaCodeInfo> list = new ArrayList<>();
    private GHPhoneAreaAdapter mGHPhoneAreaAdapter;
    private Context context;
    private OnSelectListener selectListener;

    public GHPhoneAreaPop(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, ResLoader.getLayout(context, "gh_phone_area_pop"), null);
        // gh_listview is not assigned anywhere else here, so this binding must run before
        // setAdapter below.
        ViewUtilV2.initView(this, new ViewFinder(view, context));
        // An alpha of 153 out of 255 leaves the layout's background about 60 percent opaque.
        view.getBackground().setAlpha(153);

        // The last argument makes the window focusable, and GHFixHelper turns 962 and 545 into its
        // width and height.
        popupWindow = new PopupWindow(view,
                (int) GHFixHelper.getFixWidth(context, 962f),
                (int) GHFixHelper.getFixHeight(context, 545f), true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        list = GHAppInfo.getInstance().getPhoneAreaCode(context);
        mGHPhoneAreaAdapter = new GHPhoneAreaAdapter(context, list);
        gh_listview.setAdapter(mGHPhoneAreaAdapter);

        gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (selectListener != null) {
                    selectListener.onSelect(list.get(position));
                    popupWindow.dismiss();
                }
            }
        });
    }

    public GHPhoneAreaPop update(List<GHPhoneAreaCodeInfo> list) {
        // The list is cleared before the copy, so passing this popup's own list would leave it
        // empty.
        this.list.clear();
        this.list.addAll(list);
        mGHPhoneAreaAdapter.notifyDataSetChanged();
        return this;
    }

    public void show(View parentView) {
        // An empty list shows a toast instead of an empty popup.
        if (list.size() == 0) {
            GHToast.showFastToast(context, "gh_phone_areacode_null");
        } else {
            // A call while the popup is open closes it, so one button can toggle it.
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(parentView);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    public interface OnSelectListener {
        void onSelect(GHPhoneAreaCodeInfo info);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
