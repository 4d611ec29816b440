/* Stand-in for the cloud video-upload SDK's file record (no registry serves it): where a file goes. */
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    private String filePath;
    private String endpoint;
    private String bucket;
    private String object;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
