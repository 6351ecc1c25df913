/*
 * Holds a code, a message, an id string, an invite count and two lists of id strings, each set
 * separately through setters; no constructor fills them.
 */
package com.gh.sdk.invite;

import java.util.List;

/**
 * FB邀請好友請求結果
 */
public class FaceBookInviteFrisResult {
    /**
     * numOfInvited is its own field and is not computed from either list, so nothing here keeps it
     * equal to a list's size.
     */
    private int code,numOfInvited;
    private String message;
    private String myFBId;
    /**
     * Both lists start null and are stored by reference, so a getter returns the very list passed
     * to its setter.
     */
    private List<String> invitedFriendsIdList,allInvitedFriendsIdList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getNumOfInvited() {
        return numOfInvited;
    }

    public void setNumOfInvited(int numOfInvited) {
        this.numOfInvited = numOfInvited;
    }

    public List<String> getInvitedFriendsIdList() {
        return invitedFriendsIdList;
    }

    public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
        this.invitedFriendsIdList = invitedFriendsIdList;
    }

    public List<String> getAllInvitedFriendsIdList() {
        return allInvitedFriendsIdList;
    }

    public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
        this.allInvitedFriendsIdList = allInvitedFriendsIdList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMyFBId() {
        return myFBId;
    }

    public void setMyFBId(String myFBId) {
        this.myFBId = myFBId;
    }
}
