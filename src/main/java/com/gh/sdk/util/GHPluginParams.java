/*
 * Mutable holder for a plugin's settings: game code and name, platform, plugin package name and
 * version, and screen orientations for the activity, login and pay screens. Fields start as null
 * or 0 and are filled through setters. GHFile.getResBitmap reads the package name from the
 * instance returned by GHPluginLoader to find plugin drawables.
 */
package com.gh.sdk.util;

public class GHPluginParams {

    private String gameCode;
    private String pluginPackageName;
    /**
     * Held as a String, unlike the int orientation fields, so no numeric comparison is done here.
     */
    private String pluginVersionCode;

    private String gameName;
    private String platform;

    /**
     * Plain ints with no validation; each stays 0 until its setter runs.
     */
    private int orientationActivity;
    private int orientationLogin;
    private int orientationPay;

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public int getOrientationActivity() {
        return orientationActivity;
    }

    public void setOrientationActivity(int orientationActivity) {
        this.orientationActivity = orientationActivity;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }

    public int getOrientationPay() {
        return orientationPay;
    }

    public void setOrientationPay(int orientationPay) {
        this.orientationPay = orientationPay;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public String toString() {
        // Lists all eight fields; strings are quoted, so an unset one prints as 'null'.
        return "GHPluginParams{" +
                "gameCode='" + gameCode + '\'' +
                ", pluginPackageName='" + pluginPackageName + '\'' +
                ", pluginVersionCode='" + pluginVersionCode + '\'' +
                ", gameName='" + gameName + '\'' +
                ", platform='" + platform + '\'' +
                ", orientationActivity=" + orientationActivity +
                ", orientationLogin=" + orientationLogin +
                ", orientationPay=" + orientationPay +
                '}';
    }
}
