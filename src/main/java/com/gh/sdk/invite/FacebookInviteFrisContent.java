/*
 * Parcelable holder for a title, a message and a list of GHFBFriend objects, written and read in
 * that order so the object can be rebuilt from a Parcel through CREATOR.
 */
package com.gh.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.gh.sdk.dto.GHFBFriend;

import java.util.List;

public class FacebookInviteFrisContent implements Parcelable {

    private String title;
    private String message;
    private List<GHFBFriend> invitedFriList;

    protected FacebookInviteFrisContent(Parcel in) {
        title = in.readString();
        message = in.readString();
        // createTypedArrayList uses GHFBFriend.CREATOR to rebuild each element and returns null
        // when a null list was written, so a null list stays null.
        invitedFriList=in.createTypedArrayList(GHFBFriend.CREATOR);
    }

    public FacebookInviteFrisContent() {
    }

    public FacebookInviteFrisContent(String title, String message, List<GHFBFriend> invitedFriList) {
        this.title = title;
        this.message = message;
        this.invitedFriList = invitedFriList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GHFBFriend> getInvitedFriList() {
        return invitedFriList;
    }

    public void setInvitedFriList(List<GHFBFriend> invitedFriList) {
        this.invitedFriList = invitedFriList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        // writeTypedList writes the size and then each element through its own writeToParcel, so
        // the order here must stay title, message, list to match the Parcel constructor.
        dest.writeTypedList(invitedFriList);
    }

    public static final Creator<FacebookInviteFrisContent> CREATOR = new Creator<FacebookInviteFrisContent>() {
        @Override
        public FacebookInviteFrisContent createFromParcel(Parcel in) {
            return new FacebookInviteFrisContent(in);
        }

        @Override
        public FacebookInviteFrisContent[] newArray(int size) {
            return new FacebookInviteFrisContent[size];
        }
    };
}
