/*
 * Holds a single Server, with a getter, a setter and a toString that prints it.
 */
package com.gh.platform.dto;

import com.gh.sdk.dto.Server;

public class GHCheckUserServerInfo {
    private Server server;

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    @Override
    public String toString() {
        return "GHCheckUserServerInfo{" +
                "server=" + server +
                '}';
    }
}
