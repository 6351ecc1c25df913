/*
 * Opens a Facebook game request dialog to invite friends and reports the outcome as a
 * FaceBookInviteFrisResult posted under FACEBOOK_INVITE. init reads title, message and an optional
 * friend list from the intent, and stops with code 401 or 402 when title or message is null. With
 * listed friends the dialog is addressed to their ids; with none, the user picks recipients in the
 * dialog. A successful send goes to compareSavedRecipientList, which merges the recipients into a
 * stored invited set kept per game user and server. That method then sets code 200, 201 or 202.
 * Error gives 300 or 301 and cancel gives 302.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHFacebookInviteFriendPreferences;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GhFacebookInviteFriendsActivity extends GHBaseActivity {
    private static int INVITE_FRI_WITH_NATIVE_VIEW = 0;
    private static int INVITE_FRI_WITHOUT_NATIVE_VIEW = 1;
    /**
     * Defaults to sending to explicit recipients; init switches to the picker mode only when the
     * friend list is null or empty.
     */
    private int inviteMode = INVITE_FRI_WITHOUT_NATIVE_VIEW;
    private String tilie, message;
    private List<GHFBFriend> fbFriends;
    private CallbackManager callbackManager;
    private String mFbUserId;
    /**
     * Created in init and filled by whichever callback runs, then serialized once through
     * handlerCallback.
     */
    private FaceBookInviteFrisResult mResultInfo;
    /**
     * userId and serverCode key the stored set of already-invited friends.
     */
    private String userId;
    private String serverCode;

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
        userId = GHAppInfo.getInstance().getUserInfo(this).getUserid();
        serverCode = GHAppInfo.getInstance().getServer(this).getServercode();
        String json = getIntent().getStringExtra("PROXY_INTENT_DATA");
        FacebookInviteFrisContent facebookInviteFrisContent = JSON.parseObject(json, FacebookInviteFrisContent.class);
        this.tilie = facebookInviteFrisContent.getTitle();
        this.message = facebookInviteFrisContent.getMessage();
        this.fbFriends = facebookInviteFrisContent.getInvitedFriList();
        this.mResultInfo = new FaceBookInviteFrisResult();

        // Title is checked before message, so when both are missing the code is 401.
        if (this.tilie == null) {
            this.mResultInfo.setCode(401);
            this.mResultInfo.setMessage("參數title不能爲空");
            handlerCallback(GHResultCode.FACEBOOK_INVITE, GHUtil.toExtraJson(mResultInfo));
            getActivity().finish();
            return;
        } else if (this.message == null) {
            this.mResultInfo.setCode(402);
            this.mResultInfo.setMessage("參數message不能爲空");
            handlerCallback(GHResultCode.FACEBOOK_INVITE, GHUtil.toExtraJson(mResultInfo));
            getActivity().finish();
            return;
        } else if (this.fbFriends == null || this.fbFriends.size() == 0) {
            inviteMode = INVITE_FRI_WITH_NATIVE_VIEW;
        }

        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        }
        // Must exist before showDialogForDirectedRequests registers its callback, since
        // onActivityResult forwards dialog results into it.
        this.callbackManager = CallbackManager.Factory.create();
        showDialogForDirectedRequests();

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
         callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Registers the result callback first, then builds the request content and shows the dialog.
     */
    private void showDialogForDirectedRequests() {

        GameRequestDialog requestDialog = new GameRequestDialog(getActivity());
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                result.getRequestId();
                List<String> recipientsArray = result.getRequestRecipients();
                LogUtil.e("FacebookShowDialogForDirectedRequests,onSuccess: " + recipientsArray);
                // compareSavedRecipientList posts the result itself, so only finish remains here.
                compareSavedRecipientList(recipientsArray);
                getActivity().finish();

            }

            @Override
            public void onError(FacebookException error) {
                // 300 carries the exception message; 301 covers a callback with no exception
                // object.
                if (error != null) {
                    error.printStackTrace();
                    mResultInfo.setMessage(error.getMessage());
                    mResultInfo.setCode(300);
                } else {
                    mResultInfo.setCode(301);
                }
                handlerCallback(GHResultCode.FACEBOOK_INVITE, GHUtil.toExtraJson(mResultInfo));
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                mResultInfo.setMessage("facebook invite friends cancel");
                mResultInfo.setCode(302);
                handlerCallback(GHResultCode.FACEBOOK_INVITE, GHUtil.toExtraJson(mResultInfo));
                getActivity().finish();
            }

        });

        GameRequestContent requetContent;
        // Recipients are the ids of the friends from the intent, in their original order.
        if (inviteMode == INVITE_FRI_WITHOUT_NATIVE_VIEW) {
            List<String> inviteFriendsIdList = new ArrayList<String>();
            for (int i = 0; i < fbFriends.size(); i++) {
                inviteFriendsIdList.add(fbFriends.get(i).getId());
            }
            requetContent = new GameRequestContent.Builder().setTitle(this.tilie).setMessage(this.message).setRecipients(inviteFriendsIdList).build();
        } else {
            requetContent = new GameRequestContent.Builder().setTitle(this.tilie).setMessage(this.message).build();
        }

        // When the dialog cannot show, a toast appears and the activity finishes without posting a
        // result.
        if (requestDialog.canShow(requetContent)) {
            requestDialog.show(requetContent);
        } else {
            Toast.makeText(getActivity(), "nonsupport facebook invite friends", Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }


    /**
     * Example: stored set {A, B}, recipients [B, C, C]; B is already known, the first C is new and
     * is added to the set, the second C is then found, so count is 1, the new list is [C] and the
     * code becomes 200.
     */
    protected void compareSavedRecipientList(List<String> recipientsArray) {
        int count = 0;
        GHFacebookInviteFriendPreferences gdFacebookInviteFriendPreferences = new GHFacebookInviteFriendPreferences(getActivity());
        Set<String> invitedFriendSet = gdFacebookInviteFriendPreferences.getInvitedFriends(userId, serverCode);
        // Stays null when every recipient was invited before, and is passed on as null.
        List<String> inviteingList = null;

        for (int i = 0; i < recipientsArray.size(); i++) {
            if (!invitedFriendSet.contains(recipientsArray.get(i))) {
                invitedFriendSet.add(recipientsArray.get(i));
                count += 1;
                if (inviteingList == null) {
                    inviteingList = new ArrayList<String>();
                }
                inviteingList.add(recipientsArray.get(i));
            }
        }
        String fbUserId = AccessToken.getCurrentAccessToken().getUserId();
        System.out.println("fbUserId:" + fbUserId);
        mResultInfo.setMyFBId(fbUserId);
        // 返回本次成功邀请的朋友，没有则返回为空
        mResultInfo.setInvitedFriendsIdList(inviteingList);
        // 返回此次邀请的全部好友ID
        mResultInfo.setAllInvitedFriendsIdList(recipientsArray);
        // Writes the merged set back; when that write fails the code is 202 whether or not anyone
        // was new.
        boolean isSetSuccess = gdFacebookInviteFriendPreferences.setInvitedFriend(userId, serverCode, invitedFriendSet);
        // 200: 有新邀请的朋友; 201: 全部都邀请过; 202: 邀请的朋友ID缓存到本地失败

        if (isSetSuccess) {
            if (inviteingList != null && inviteingList.size() > 0) {
                mResultInfo.setCode(200);
                mResultInfo.setNumOfInvited(count);
                mResultInfo.setMessage("邀請成功");
            } else {
                mResultInfo.setCode(201);
                mResultInfo.setNumOfInvited(count);
                mResultInfo.setMessage("邀請成功，存在重複邀請情況");
            }
        } else {
            mResultInfo.setCode(202);
            mResultInfo.setNumOfInvited(count);
            mResultInfo.setMessage("邀請成功，本地緩存失敗");
        }

        handlerCallback(GHResultCode.FACEBOOK_INVITE, GHUtil.toExtraJson(mResultInfo));
    }

    private void fbLogin() {
        System.out.println("------fbLogin-------");
        LogUtil.e("fbLoginBegin");
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mFbUserId = loginResult.getAccessToken().getUserId();
                LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                showDialogForDirectedRequests();

            }

            @Override
            public void onCancel() {
                LogUtil.e("fbLogin,onCancel()");
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                LogUtil.e("fbLogin,onError: " + e.getMessage());
                finish();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("user_friends", "public_profile"));
    }

}
