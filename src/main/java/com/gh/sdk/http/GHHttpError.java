/*
 * GHBaseAction subclass bound to a context; both its success and error hooks are empty, so results
 * delivered to them are ignored.
 */
package com.gh.sdk.http;

import android.content.Context;

import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.dto.GHData;

public class GHHttpError extends GHBaseAction {
    public GHHttpError(Context c) {
        super(c);
    }

    @Override
    public void onSuccess(int type, GHData data, String messsage) {

    }

    @Override
    public void onError(int type, GHData data, String messsage) {

    }
}
