/*
 * Fetches the user's Facebook friends through the Graph API and returns them to the caller as a
 * list of GHFBFriend objects. init reads the fetch mode from the intent's JSON extra and picks a
 * request path, and each path first checks that the current access token has user_friends. Without
 * that permission it runs fbLogin, and a successful login re-enters init. Every Graph callback
 * passes its "data" array to setInvitableFri, which builds the list, posts it through
 * handlerCallback and finishes the activity. A Graph error only logs and finishes, so the caller
 * gets no result in that case.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gh.core.GHData;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GhFacebookGetInvitableFriActivity extends GHBaseActivity {
    private static final String TAG = "GdFacebookGetInvitableF";
    /**
     * Created anew by fbLogin; onActivityResult forwards into it so the login screen's result
     * reaches the registered callback.
     */
    private CallbackManager callbackManager;
    /**
     * Facebook user id of the current token, set before each Graph request and after login; the
     * path requests build their URL from it.
     */
    private String mFbUserId;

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

        getIntent();
        // The caller passes the mode as JSON under PROXY_INTENT_DATA; a null result takes the
        // invitable-friends branch below.
        String json = getIntent().getStringExtra("PROXY_INTENT_DATA");
        GetFBFriendsMode getFriendMode = JSON.parseObject(json, GetFBFriendsMode.class);
        // The SDK must be initialized before AccessToken or GraphRequest is used in the request
        // paths.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        }
        if (getFriendMode == null) {
            requestInvitalbleFriends();
        } else {
            // A mode other than these two starts no request, and the activity stays open with no
            // callback.
            switch (getFriendMode) {
                case GET_INVIALBE_FRIENDS:
                    requestInvitalbleFriends();
                    break;
                case GET_FRIENDS:
                    requestFriends();
                    break;
            }
        }

    }


    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * False when there is no current token, so a first-time user is sent to login rather than to a
     * Graph request.
     */
    private boolean isContainsUserFriendsPermisssion() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("user_friends");
    }

    /**
     * Both this path and requestFriends fall back to fbLogin, whose success handler runs the mode
     * choice in init again, now with a token.
     */
    private void requestInvitalbleFriends() {
        Log.d(TAG, "requestInvitalbleFriends: ");
        if (isContainsUserFriendsPermisssion()) {
            graphRequestWithInvitalbeFriends();
        } else {
            fbLogin();
        }

    }

    private void requestFriends() {
        Log.d(TAG, "requestFriends: ");
        if (isContainsUserFriendsPermisssion()) {
            graphRequestWithFriends();
        } else {
            fbLogin();
        }
    }

    private void requestAllFriends() {
        Log.d(TAG, "requestAllFriends: ");
        if (isContainsUserFriendsPermisssion()) {
            graphRequestWithAllFriends();
        } else {
            fbLogin();
        }
    }

    /**
     * Runs only after the permission check, so the current token is non-null here; the Graph path
     * is /{userId}/invitable_friends.
     */
    private void graphRequestWithInvitalbeFriends() {
        mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
        try {
            GraphRequest graphRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
                    "/" + mFbUserId + "/invitable_friends", new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            FacebookRequestError requestError = response.getError();
                            if (requestError != null) {
                                LogUtil.e("FacebookGraphRequest/invitable_friends,onError: " + requestError.getErrorMessage());
                                getActivity().finish();
                                return;
                            }
                            // Only the data array of this single response is used and paging links
                            // are not followed; a missing key gives null, which setInvitableFri
                            // treats as empty.
                            JSONArray friendsData = response.getJSONObject().optJSONArray("data");
                            setInvitableFri(friendsData);
                        }
                    });
            graphRequest.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * newMyFriendsRequest targets the user's /me/friends edge; the array argument of the callback
     * is only logged, and the list is re-read from the response JSON.
     */
    private void graphRequestWithFriends() {
        mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
        GraphRequest graphRequest = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray array, GraphResponse response) {
                Log.d(TAG, "onCompleted: " + array);
                Log.d(TAG, "onCompleted: " + response.toString());
                FacebookRequestError requestError = response.getError();
                if (requestError != null) {
                    LogUtil.e("FacebookGraphRequest/me/friends,onError: " + requestError.getErrorMessage());
                    getActivity().finish();
                    return;
                }

                JSONArray friendsData = response.getJSONObject().optJSONArray("data");

                setInvitableFri(friendsData);

            }
        });
        // These fields match what setInvitableFri reads: id, name and picture.data.url.
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,picture");
        graphRequest.setParameters(bundle);
        graphRequest.executeAsync();

    }

    private void graphRequestWithAllFriends() {
        mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
        try {
            GraphRequest graphRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
                    "/" + mFbUserId + "/taggable_friends", new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            FacebookRequestError requestError = response.getError();
                            if (requestError != null) {
                                LogUtil.e("FacebookGraphRequest/invitable_friends,onError: " + requestError.getErrorMessage());
                                getActivity().finish();
                                return;
                            }
                            JSONArray friendsData = response.getJSONObject().optJSONArray("data");
                            setInvitableFri(friendsData);
                        }
                    });
            graphRequest.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces callbackManager and registers a fresh callback on the shared LoginManager
     * before opening the login UI, whose result arrives through onActivityResult.
     */
    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // mFbUserId is set from the new token before init runs again.
                mFbUserId = loginResult.getAccessToken().getUserId();
                LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                // A user who declined user_friends would only be sent to login again; close as on cancel.
                if (!loginResult.getAccessToken().getPermissions().contains("user_friends")) {
                    finish();
                    return;
                }
                // init parses the intent again; the permission check now passes, so the chosen
                // Graph request is sent.
                init();
            }

            @Override
            public void onCancel() {
                // Cancel and error both close the activity without calling handlerCallback.
                LogUtil.e("fbLogin,onCancel()");
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                LogUtil.e("fbLogin,onError: " + e.getMessage());
                finish();
            }
        });
        // Asks for user_friends, which the permission check needs, plus public_profile.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("user_friends", "public_profile"));
    }


    /**
     * A null or empty array still produces a callback, carrying an empty list.
     */
    private void setInvitableFri(JSONArray friendsData) {
        List<GHFBFriend> fbFriendsList = new ArrayList<GHFBFriend>();
        if (friendsData == null || friendsData.length() == 0) {
            LogUtil.e("getInvitalbeFri/getFriends,friendsData == null || friendsData.length() == 0,回調空集合。");
        } else {
            for (int i = 0; i < friendsData.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = friendsData.getJSONObject(i);
                    GHFBFriend gdFBFriend = new GHFBFriend();
                    gdFBFriend.setId(jsonObject.optString("id"));
                    gdFBFriend.setName(jsonObject.optString("name"));
                    // getJSONObject throws when picture or its data object is missing, so that
                    // friend is skipped by the catch rather than added without a picture; for
                    // example, 3 entries with one lacking picture give a list of 2.
                    gdFBFriend.setPictureUrl(jsonObject.getJSONObject("picture").getJSONObject("data").optString("url"));
                    fbFriendsList.add(gdFBFriend);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.e("getInvitalbeFri/getFriends,friendsData: " + fbFriendsList);

        // The list is serialized by GHUtil.toExtraJson and posted under FACEBOOK_FRI_LIST, and the
        // activity finishes right after.
        handlerCallback(GHResultCode.FACEBOOK_FRI_LIST, GHUtil.toExtraJson(fbFriendsList));
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

}
