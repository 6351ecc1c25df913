/*
 * Dialog that shows an error text with retry, cancel and customer-service actions. GHBaseDialog
 * takes the layout from onCreateView and calls onCreate, which wires the buttons. show then
 * appends a localized retry prompt to the error text. Every button closes the dialog first, then
 * either calls the retry callback or opens GhCsCenterActivity, passing the current server code
 * only when a user with an id and a server with a code are both known.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.activity.GhCsCenterActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;

import java.util.HashMap;

public class GHRetryDialog extends GHBaseDialog {
    private Button gh_retry;
    private Button gh_cancel;
    private ImageView gh_service;
    private TextView gh_retry_text;
    private onRetryClick retryClick;
    private String errorDes;

    public GHRetryDialog(Context context, String errorDes) {
        super(context);
        this.errorDes = errorDes;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_retry_dialog"), null);
    }

    @Override
    public void onCreate() {
        // Only a user with a userid together with a server with a servercode produce the
        // serverCode map. In every other case customer service opens with no extra data.
        gh_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
                if (user != null && user.getUserid() != null) {
                    GHUserServer server = GHAppInfo.getInstance().getServer(context);
                    if (server != null && server.getServercode() != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("serverCode", server.getServercode());
                        goToCs(map);
                    } else {
                        goToCs(null);
                    }
                } else {
                    goToCs(null);
                }
            }
        });

        gh_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        gh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before onRetry runs, and with no callback set Retry only
                // closes it.
                cancel();
                if (retryClick != null) {
                    retryClick.onRetry();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // This is set on every show, after super.show(), so the text always uses the current
        // errorDes. A null errorDes prints as the word null.
        gh_retry_text.setText(errorDes + " " + ResLoader.getString(context, "gh_retry_text"));
    }


    public GHRetryDialog setOnRetryClick(onRetryClick onRetryClick) {
        this.retryClick = onRetryClick;
        return this;
    }

    public interface onRetryClick {
        void onRetry();
    }

    private void goToCs(HashMap<String, String> data) {
        Intent intent = new Intent(context, GhCsCenterActivity.class);
        if (data != null) {
            // HashMap is Serializable, so the map is attached as a serializable extra under
            // PROXY_INTENT_DATA.
            intent.putExtra("PROXY_INTENT_DATA", data);
        }
        // The activity is started through GHPluginActivityHelper, not directly by the context.
        GHPluginActivityHelper.startActivity(context, intent);
    }
}
