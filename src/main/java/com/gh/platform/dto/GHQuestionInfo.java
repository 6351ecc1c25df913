/*
 * Plain data holder for one question record: content, title, createTime and lastAnserTime,
 * gamecode, status, anwserNum, userid, type, comeform and gqid. Values are stored and returned as
 * given, with no checks or conversions. The short constructor fills only the fields it takes, and
 * the rest keep Java defaults until their setters are called.
 */
package com.gh.platform.dto;

public class GHQuestionInfo {
    private String content;
    private String createTime;
    /**
     * No constructor takes lastAnserTime, so it stays null unless its setter is called.
     */
    private String lastAnserTime;
    private String title;
    private String gamecode;
    private int status;
    /**
     * anwserNum is stored as given and is not derived from anything in this class.
     */
    private int anwserNum;
    /**
     * userid and gqid are longs, so they read as 0 when not set.
     */
    private long userid;
    private int type;
    private String comeform;
    private long gqid;

    public GHQuestionInfo() {
    }

    /**
     * Sets five of the eleven fields. content, lastAnserTime, gamecode, userid, type and comeform
     * keep their defaults of null or 0.
     */
    public GHQuestionInfo(String createTime, String title, int status, int anwserNum, long gqid) {
        this.createTime = createTime;
        this.title = title;
        this.status = status;
        this.anwserNum = anwserNum;
        this.gqid = gqid;
    }

    public long getGqid() {
        return gqid;
    }

    public void setGqid(long gqid) {
        this.gqid = gqid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastAnserTime() {
        return lastAnserTime;
    }

    public void setLastAnserTime(String lastAnserTime) {
        this.lastAnserTime = lastAnserTime;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGamecode() {
        return gamecode;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAnwserNum() {
        return anwserNum;
    }

    public void setAnwserNum(int anwserNum) {
        this.anwserNum = anwserNum;
    }

    public String getComeform() {
        return comeform;
    }

    public void setComeform(String comeform) {
        this.comeform = comeform;
    }

    @Override
    public String toString() {
        // Prints all eleven fields, with strings in single quotes and numbers bare.
        return "GHQuestionInfo{" +
                "content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", lastAnserTime='" + lastAnserTime + '\'' +
                ", title='" + title + '\'' +
                ", gamecode='" + gamecode + '\'' +
                ", status=" + status +
                ", anwserNum=" + anwserNum +
                ", userid=" + userid +
                ", type=" + type +
                ", comeform='" + comeform + '\'' +
                ", gqid=" + gqid +
                '}';
    }
}
