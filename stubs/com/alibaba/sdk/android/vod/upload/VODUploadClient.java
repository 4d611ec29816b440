/* Stand-in for the cloud video-upload SDK's client interface (no registry serves it). */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {

    void setPartSize(long partSize);

    void init(VODUploadCallback callback);

    void clearFiles();

    void addFile(String filePath, VodInfo vodInfo);

    void start();

    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);

    void resumeWithAuth(String uploadAuth);
}
