/*
 * Holds a status code, a message, a user id string and a set of DataBean.FromBean entries, filled
 * either by the four-argument constructor or by setters.
 */
package com.gh.sdk.invite;

import com.gh.sdk.dto.DataBean;

import java.util.Set;

public class FaceBookGetAppRequestsResult {
    private int code;
    private String message;
    private String fbUserId;
    private Set<DataBean.FromBean> fromBeanSet;

    public FaceBookGetAppRequestsResult() {
    }

    public FaceBookGetAppRequestsResult(int code, String message, String fbUserId, Set<DataBean.FromBean> fromBeanSet) {
        this.code = code;
        this.message = message;
        this.fbUserId = fbUserId;
        // Keeps the caller's set reference, so later changes to that set show through
        // getFromBeanSet; it stays null when the empty constructor is used.
        this.fromBeanSet = fromBeanSet;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public Set<DataBean.FromBean> getFromBeanSet() {
        return fromBeanSet;
    }

    public void setFromBeanSet(Set<DataBean.FromBean> fromBeanSet) {
        this.fromBeanSet = fromBeanSet;
    }
}
