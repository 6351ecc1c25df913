/*
 * Stores the set of invited friend ids for each user and server pair in a private preferences
 * file.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class GHFacebookInviteFriendPreferences {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private String FILE_NAME = "gh_fb_invite_sp";

    public GHFacebookInviteFriendPreferences(Context context){
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public Set getInvitedFriends(String userId, String serverCode) {
        // The key is userId and serverCode joined with no separator, so "12"+"3" and "1"+"23" both
        // give "123" and share one set. The set returned is a new copy, so changes to it are not
        // stored until setInvitedFriend is called.
        return new HashSet<String>(mSharedPreferences.getStringSet(userId + serverCode, new HashSet<String>()));
    }

    public boolean setInvitedFriend(String userId, String serverCode, Set<String> invitedFriendSet) {
        editor.putStringSet(userId + serverCode, invitedFriendSet);
        // commit writes synchronously and reports whether the write succeeded.
        return editor.commit();
    }
}
