/*
 * Groups a named list of servers with two flags, isChecked and isRecomend. All four values are set
 * together through the only constructor and can be changed afterwards through setters.
 */
package com.gh.platform.dto;

import java.util.List;

public class GHServiceScopeInfo {
    private String name;
    private boolean isChecked;
    private boolean isRecomend;
    private List<GHServerInfo> serviceInfoList;

    /**
     * There is no no-arg constructor, and the list reference is stored as passed.
     */
    public GHServiceScopeInfo(String name, boolean isChecked, boolean isRecomend, List<GHServerInfo> serviceInfoList) {
        this.name = name;
        this.isChecked = isChecked;
        this.isRecomend = isRecomend;
        this.serviceInfoList = serviceInfoList;
    }

    public List<GHServerInfo> getServiceInfoList() {
        return serviceInfoList;
    }

    public void setServiceInfoList(List<GHServerInfo> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setters are named setIsChecked and setIsRecomend, while the getters are isChecked and
     * isRecomend.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isRecomend() {
        return isRecomend;
    }

    public void setIsRecomend(boolean isRecomend) {
        this.isRecomend = isRecomend;
    }

    @Override
    public String toString() {
        // Prints the server list through the list's own toString.
        return "GHServiceScopeInfo{" +
                "name='" + name + '\'' +
                ", isChecked=" + isChecked +
                ", isRecomend=" + isRecomend +
                ", serviceInfoList=" + serviceInfoList +
                '}';
    }
}
