/*
 * Drop-down popup listing saved user account records. The constructor builds the window once, with
 * a fixed width and a height that follows its content. It hands the adapter both the records list
 * and this popup. update refills the list in place, show toggles the popup under an anchor view,
 * and dismiss closes it only if it is open.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.annotation.ViewFinder;
import com.gh.platform.adapter.GHUserAccountAdapter;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHUserAccountPop {
    private ListView gh_listview;
    private PopupWindow popupWindow;
    private List<GHUserRecordInfo> listAccount = new ArrayList<>();
    private GHUserAccountAdapter mGHUserAccountAdapter;
    private Context context;
    /**
     * Nothing in this class calls this listener. The field is public, and the popup itself is
     * passed to the adapter.
     */
    public OnSelectListener selectListener;

    public GHUserAccountPop(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, ResLoader.getLayout(context, "gh_login_account_pop"), null);
        ViewUtilV2.initView(this, new ViewFinder(view, context));
        // GHFixHelper turns 962 into the width, the height follows the content, and true makes the
        // window focusable.
        popupWindow = new PopupWindow(view, (int) GHFixHelper.getFixWidth(context, 962f), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The adapter gets the same listAccount object that update later clears and refills.
        mGHUserAccountAdapter = new GHUserAccountAdapter(context, listAccount, this);
        gh_listview.setAdapter(mGHUserAccountAdapter);
    }

    public GHUserAccountPop setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public void update(List<GHUserRecordInfo> listAccount) {
        // The same list object is cleared and refilled rather than replaced, then the adapter is
        // notified.
        this.listAccount.clear();
        this.listAccount.addAll(listAccount);
        mGHUserAccountAdapter.notifyDataSetChanged();
    }

    public void show(View parentView) {
        // Calling show while the popup is open closes it instead.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(parentView);
        } else {
            popupWindow.dismiss();
        }
    }

    public interface OnSelectListener {
        void onDelete(GHUserRecordInfo info);

        void onSelect(GHUserRecordInfo info);
    }

    public void dismiss() {
        // The guard means dismiss can be called whether or not the popup is showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
