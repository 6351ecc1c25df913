/*
 * Long-duration custom Toast that shows a message with a highlighted account name. It also has a
 * button that opens GhRetrieveGuestAccountPanelActivity with the GH_LOGIN_BINDING type. The
 * constructor inflates the layout, finds the views and sets position and duration; showToast then
 * fills in the text and shows the toast.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHConfig;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class GHLoginBindingToast extends Toast {
    private Button gh_login_binding_btn;
    private TextView gh_login_binding_text;
    private Context context;

    public GHLoginBindingToast(Context context) {
        super(context);
        this.context=context;
        init();
    }


    private void init() {
        View view= View.inflate(context, ResLoader.getLayout(context,"gh_login_binding_toast"),null);
        setView(view);
        setDuration(Toast.LENGTH_LONG);
        setGravity(Gravity.CENTER_HORIZONTAL, 0, (int) GHFixHelper.getFixHeight(context, -860));
        gh_login_binding_text = (TextView) ResLoader.findView(context,view,"gh_login_binding_text");
        gh_login_binding_btn = (Button) ResLoader.findView(context,view,"gh_login_binding_btn");

        gh_login_binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is hidden before the activity starts.
                cancel();
                Intent intent = new Intent(context, GhRetrieveGuestAccountPanelActivity.class);
                intent.putExtra("type", GHConfig.GH_LOGIN_BINDING);
                GHPluginActivityHelper.startActivity(context, intent);
            }
        });
    }

    /**
     * Builds strPre + name + strSuff and colors only the name opaque red (ARGB 0xffff0000). For
     * example, with a five-character prefix and the name "Ann", the span covers indices 5 to 8.
     * name must not be null, because its length sets where the span ends.
     */
    public void showToast(String name) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        String strPre = ResLoader.getString(context,"gh_login_binding_msg_pre");
        String strSuff = ResLoader.getString(context,"gh_login_binding_msg_suff");
        spannableString.append(strPre);
        spannableString.append(name);
        spannableString.append(strSuff);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name outside the red span.
        spannableString.setSpan(new ForegroundColorSpan(0xffff0000), strPre.length(), strPre.length() + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gh_login_binding_text.setText(spannableString);
        show();
    }



}
