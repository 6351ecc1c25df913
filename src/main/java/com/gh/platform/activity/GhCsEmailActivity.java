/*
 * Email support screen: the open button builds a mailto intent for the address held in the
 * gh_cs_email_address string resource and starts a mail app, or shows a one-button dialog when no
 * installed app can take it.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.dialog.GHDialogWith1Btn;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

public class GhCsEmailActivity extends GHBaseActivity {
    private TextView gh_header_title;
    private Button gh_header_back, gh_open;
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void init() {
        mActivity = this.getActivity();

        gh_header_title.setText(getString("gh_cs_email"));
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_open);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            finish();
        }
        if (v == gh_open) {
            sendEmail(getString("gh_cs_email_address"));
        }
    }

    private void sendEmail(String address) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + address));
        // resolveActivity returns null when no app handles ACTION_SENDTO with a mailto URI;
        // checking first avoids the ActivityNotFoundException that startActivity would throw.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            mActivity.startActivity(emailIntent);
        } else {
            final GHDialogWith1Btn dialog = new GHDialogWith1Btn(getActivity());
            // The message is set after show, and the single button just cancels the dialog.
            dialog.show();
            dialog.setMsg(ResLoader.getString(getActivity(),"gh_cs_no_email_app"));
            dialog.setBtnClickListener(new GHDialogWith1Btn.GHBtnClickListener() {
                @Override
                public void onYesClick() {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Resolves a string by resource name through ResLoader using mActivity, so it depends on init
     * having set mActivity.
     */
    private String getString(String content) {
        return ResLoader.getString(mActivity, content);
    }
}
