/*
 * Holds one chat message: text content, sender, creation time and image links. Images come either
 * as a ready imgUrls list or as up to three file fields, and getImgUrls merges the file fields
 * into one list when no list was given. Separate constructors build text messages, image-list
 * messages and messages from content plus files.
 */
package com.gh.platform.dto;

import java.util.ArrayList;
import java.util.List;

public class GHCsOnlineDetailInfo {
    private String content;
    private String createTime;
    private String from;
    // 兼容 不同聊天记录字段文件名命名
    private String file1;
    /**
     * file1 to file3 are read by getImgUrls only while imgUrls is null.
     */
    private String file2;
    private String file3;
    private List<String> imgUrls;

    public GHCsOnlineDetailInfo() {
    }

    /**
     * 文字消息
     */
    public GHCsOnlineDetailInfo(String content, String from) {
        this.content = content;
        this.from = from;

    }

    /**
     * 图片URL消息
     */
    public GHCsOnlineDetailInfo(String from, List<String> imgUrls) {
        this.imgUrls = imgUrls;
        this.from = from;
    }

    /**
     * This sets content and the three file fields, and leaves from and createTime null.
     */
    public GHCsOnlineDetailInfo(String content, String file1, String file2, String file3) {
        this.content = content;
        this.file1 = file1;
        this.file2 = file2;
        this.file3 = file3;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgUrls() {
        // The list is built once and then cached. Later changes to file1 to file3 do not reach it
        // unless imgUrls is set back to null.
        if (imgUrls != null)
            return imgUrls;
        else {
            imgUrls = new ArrayList<>();
            // Null files are skipped. For example, file1 "a", file2 null and file3 "c" yield ["a",
            // "c"], and three nulls yield an empty list.
            if (file1 != null)
                imgUrls.add(file1);
            if (file2 != null)
                imgUrls.add(file2);
            if (file3 != null)
                imgUrls.add(file3);
            return imgUrls;
        }
    }

    /**
     * This takes a raw ArrayList, so its elements are not checked to be strings.
     */
    public void setImgUrls(ArrayList imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFile1() {
        return file1;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public String getFile2() {
        return file2;
    }

    public void setFile2(String file2) {
        this.file2 = file2;
    }

    public String getFile3() {
        return file3;
    }

    public void setFile3(String file3) {
        this.file3 = file3;
    }

    @Override
    public String toString() {
        // imgUrls is left out, and file1 to file3 are printed as stored.
        return "GHCsOnlineDetailInfo{" +
                "content='" + content + '\'' +
                ", from='" + from + '\'' +
                ", createTime='" + createTime + '\'' +
                ", file1='" + file1 + '\'' +
                ", file2='" + file2 + '\'' +
                ", file3='" + file3 + '\'' +
                '}';
    }
}
