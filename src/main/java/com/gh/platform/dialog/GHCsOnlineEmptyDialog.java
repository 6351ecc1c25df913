/*
 * Square dialog with a single image. Tapping the image closes the dialog and opens
 * GhCsOnlineEditActivity for a result through the plugin helper, passing along the serverCode
 * given to the constructor.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gh.platform.activity.GhCsOnlineEditActivity;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.HashMap;

public class GHCsOnlineEmptyDialog extends GHBaseDialog {

    private String serverCode ;
    ImageView gh_empty ;


    /**
     * serverCode is assigned after super returns, so it is still null while onCreate runs. The
     * click handler reads it later, by which time it is set.
     */
    public GHCsOnlineEmptyDialog(Context context, String serverCode) {
        super(context);
        this.serverCode = serverCode ;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_empty_dialog"),null);

    }

    @Override
    public void onCreate() {
        WindowManager.LayoutParams params =  dialog.getWindow().getAttributes();
        // Width and height both come from the same gh_inner_height dimension scaled by
        // getFixWidth, so the window is square.
        params.width =  (int)GHFixHelper.getFixWidth(context,ResLoader.getDimension(context,"gh_inner_height"));
        params.height =  (int)GHFixHelper.getFixWidth(context,ResLoader.getDimension(context,"gh_inner_height"));
        dialog.getWindow().setAttributes(params);
        gh_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // The server code travels inside a HashMap under the PROXY_INTENT_DATA extra, and
                // the request code is 0.
                HashMap<String, String> map = new HashMap<>();
                map.put("serverCode", serverCode) ;
                Intent intent = new Intent(context, GhCsOnlineEditActivity.class);
                intent.putExtra("PROXY_INTENT_DATA", map);
                GHPluginActivityHelper.startActivityForResult(context, intent, 0);

            }
        });
    }
}
