/*
 * Response envelope with a code, a message and a nested data object. That object carries two
 * server lists, serverList and nearestServerList. Fields are package-private and each has a getter
 * and setter.
 */
package com.gh.platform.dto;

import java.util.ArrayList;

public class GHServerListInfo {

    String code;
    /**
     * The field named data has the type data. getData and setData qualify the type as
     * GHServerListInfo.data to tell the two apart.
     */
    data data;
    String message;

    public GHServerListInfo.data getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(GHServerListInfo.data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GHServerList{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so each data instance needs an enclosing GHServerListInfo
     * to be created with new.
     */
    public class data {
        ArrayList<GHServerInfo> serverList;
        ArrayList<GHServerInfo> nearestServerList;

        public ArrayList<GHServerInfo> getServerList() {
            return serverList;
        }

        public void setServerList(ArrayList<GHServerInfo> serverList) {
            this.serverList = serverList;
        }

        public ArrayList<GHServerInfo> getNearestServerList() {
            return nearestServerList;
        }

        public void setNearestServerList(ArrayList<GHServerInfo> nearestServerList) {
            this.nearestServerList = nearestServerList;
        }

        @Override
        public String toString() {
            // The two lists print through ArrayList's own toString, which shows null for a list
            // that was never set.
            return "data{" +
                    "serverList=" + serverList +
                    ", nearestServerList=" + nearestServerList +
                    '}';
        }
    }
}
