/*
 * A GHServerInfo that also records the userid it belongs to. Its constructors copy the server
 * fields from either a GHServerInfo or a Server, so both types end up in one user-bound form.
 */
package com.gh.platform.dto;

import com.gh.sdk.dto.Server;

public class GHUserServer extends GHServerInfo {

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public GHUserServer() {
    }

    /**
     * Copies seven fields one by one through the inherited setters. A null info throws
     * NullPointerException at the first getter.
     */
    public GHUserServer(String userid, GHServerInfo info) {
        this.userid = userid;

        setGamecode(info.getGamecode());
        setServercode(info.getServercode());
        setPort(info.getPort());
        setAddress(info.getAddress());
        setStatus(info.getStatus());
        setServerName(info.getServerName());
        setRepairNoticeContext(info.getRepairNoticeContext());
    }

    /**
     * Does the same copy from a Server, whose name getter is getServername. A null info throws
     * NullPointerException here too.
     */
    public GHUserServer(String userid, Server info) {
        this.userid = userid;

        setGamecode(info.getGamecode());
        setServercode(info.getServercode());
        setPort(info.getPort());
        setAddress(info.getAddress());
        setStatus(info.getStatus());
        setServerName(info.getServername());
        setRepairNoticeContext(info.getRepairNoticeContext());
    }

    @Override
    public String toString() {
        // Nests the parent's toString, so the server fields print after userid.
        return "GHUserServer{" +
                "userid='" + userid + '\'' +
                ", GHServerInfo=" + super.toString() +
                '}';
    }
}
