/* Stand-in for the cloud video-upload SDK's video description (no registry serves it). */
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
