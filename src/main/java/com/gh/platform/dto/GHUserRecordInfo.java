/*
 * Stores one saved account record with a getter and setter for each field: userId, userName,
 * userSessionid and userLoginType.
 */
package com.gh.platform.dto;

public class GHUserRecordInfo {
    private String userId;
    private String userName;
    private String userSessionid;
    /**
     * The values userLoginType can take are not defined in this class, and it stays 0 until set.
     */
    private int userLoginType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserLoginType() {
        return userLoginType;
    }

    public void setUserLoginType(int userLoginType) {
        this.userLoginType = userLoginType;
    }

    public String getUserSessionid() {
        return userSessionid;
    }

    public void setUserSessionid(String userSessionid) {
        this.userSessionid = userSessionid;
    }

    @Override
    public String toString() {
        // Prints all four fields, with strings in single quotes.
        return "GHUserRecordInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userSessionid='" + userSessionid + '\'' +
                ", userLoginType=" + userLoginType +
                '}';
    }
}
