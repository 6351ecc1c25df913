/*
 * After login, asks for the user's assigned game server and passes it to a listener, or falls back
 * to choosing a server. Callers create the object with getServer, register a listener with
 * bindListener, then call builder to start the request. The action calls update as an Observer
 * when the request finishes. A reply with code 1000 and a non-null server goes straight to the
 * listener; every other outcome goes to changeServer. Every reply ends by finishing all activities
 * that the application tracks.
 */
package com.gh.platform.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHAppoitServerAction;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class GHLoginGetServer implements Observer {
	private Activity context;
	private User user;
	private GHLoginGetServerListener mGHLoginGetServerListener;
    private GHAppoitServerAction mGHAppoitServerAction;

    public static GHLoginGetServer getServer(Activity context, User user) {
        return new GHLoginGetServer(context, user);
    }

    public GHLoginGetServer(Activity context, User user) {
        this.context = context;
        this.user = user;

        // Registers this object as an observer, so update runs when the request finishes.
        mGHAppoitServerAction = new GHAppoitServerAction(context);
        mGHAppoitServerAction.setContext(context);
        mGHAppoitServerAction.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        GHData resData = (GHData) data;
        if (resData.isSuccess()) {
            // 1000 is the only code treated as success. A successful reply with any other code
            // still ends in changeServer.
            if (((Integer) resData.getData().get("code")) == 1000) {
                Server server = (Server) resData.getData().get("server");
                //判断服务器是否为空
                if (server != null) {
                    if (mGHLoginGetServerListener != null) {
                        mGHLoginGetServerListener.onLoginGetServer(user, server);
                    }
                } else {
                    changeServer();
                }
            } else {
                changeServer();
            }
        } else {
            changeServer();
        }
        //finish掉所有页面
        GHApplication.getInstance().finishActivitys();
    }

   /**
    * Returns this so calls chain, e.g. getServer(a, u).bindListener(l).builder(). Bind the
    * listener before builder, or a successful reply reaches no one.
    */
   public GHLoginGetServer bindListener(GHLoginGetServerListener loginGetServerListener) {
       mGHLoginGetServerListener = loginGetServerListener;
       return this;
   }

    public void builder() {
        mGHAppoitServerAction.appoitServer();
    }

    public void changeServer() {
        //判断SDK参数是否自己选择服务器
        boolean isControlByBH = GHLib.getInstance().getConfigSP(context).getServerControlByGH();
        // When the config flag is set, the user is turned into JSON under the "user" key. It is
        // then passed in a Bundle to the server selection activity through the plugin helper.
        if (isControlByBH) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(GHConfig.GH_VALUE_USER, GHUtil.toExtraJson(GHConfig.GH_VALUE_USER, user));
            Intent intent = new Intent(context, GhServerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PROXY_INTENT_DATA", map);
            intent.putExtras(bundle);
            GHPluginActivityHelper.startActivity(context, intent);
        } else {
            //不由SDK选择服务器时回调空服务器
            if (mGHLoginGetServerListener != null) {
                // With no listener bound, this branch does nothing.
                mGHLoginGetServerListener.onLoginGetServer(user, new Server());
            }
        }
    }
}
