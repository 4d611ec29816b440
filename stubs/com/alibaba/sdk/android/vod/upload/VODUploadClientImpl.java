/*
 * Stand-in for the cloud video-upload SDK's client (no registry serves it). start() uploads the added
 * files one by one on a background thread: onUploadStarted (the caller then sets auth and address),
 * an HTTP PUT of the file to the address with the auth in the Authorization header, progress every
 * part size of bytes sent, then onUploadSucceed on 2xx, else onUploadFailed(HTTP status, body or
 * status message) or (exception class, its message).
 * The address is a URL; one with fewer than two path segments gets the file name appended. Then
 * endpoint = scheme://host[:port], bucket = the first path segment, object = the rest of the path
 * (with a single segment: bucket "", object = that segment).
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class VODUploadClientImpl implements VODUploadClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private long partSize = 1024 * 1024;
    // auth and target of the file being sent
    private String auth;
    private HttpUrl target;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void clearFiles() {
        files.clear();
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        files.add(info);
    }

    @Override
    public void start() {
        List<UploadFileInfo> list = new ArrayList<>(files);
        new Thread(() -> {
            for (UploadFileInfo info : list) {
                upload(info);
            }
        }).start();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        HttpUrl url = HttpUrl.get(uploadAddress);
        if (nonEmpty(url.pathSegments()).size() < 2) {
            url = url.newBuilder().addPathSegment(new File(info.getFilePath()).getName()).build();
        }
        List<String> path = nonEmpty(url.pathSegments());
        boolean defaultPort = url.port() == HttpUrl.defaultPort(url.scheme());
        info.setEndpoint(url.scheme() + "://" + url.host() + (defaultPort ? "" : ":" + url.port()));
        int first = path.size() > 1 ? 1 : 0;
        info.setBucket(first == 1 ? path.get(0) : "");
        info.setObject(String.join("/", path.subList(first, path.size())));
        auth = uploadAuth;
        target = url;
    }

    // The stand-in never reports an expired token; the auth is kept for the next send.
    @Override
    public void resumeWithAuth(String uploadAuth) {
        auth = uploadAuth;
    }

    private void upload(UploadFileInfo info) {
        target = null;
        try {
            callback.onUploadStarted(info);
            if (target == null) {
                throw new IOException("no upload address");
            }
            Request request = new Request.Builder().url(target).header("Authorization", auth)
                    .put(new CountingBody(info)).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    callback.onUploadSucceed(info);
                } else {
                    String body = response.body().string();
                    callback.onUploadFailed(info, String.valueOf(response.code()),
                            body.isEmpty() ? response.message() : body);
                }
            }
        } catch (Exception e) {
            callback.onUploadFailed(info, e.getClass().getSimpleName(), e.getMessage());
        }
    }

    private static List<String> nonEmpty(List<String> segments) {
        List<String> list = new ArrayList<>(segments);
        list.removeIf(String::isEmpty);
        return list;
    }

    // The file as a request body that reports the bytes sent.
    private class CountingBody extends RequestBody {
        private final UploadFileInfo info;
        private final File file;

        CountingBody(UploadFileInfo info) {
            this.info = info;
            this.file = new File(info.getFilePath());
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            long next = partSize;
            Buffer buffer = new Buffer();
            try (Source source = Okio.source(file)) {
                long n;
                while ((n = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, n);
                    sent += n;
                    if (sent >= next || sent == total) {
                        next = sent + partSize;
                        callback.onUploadProgress(info, sent, total);
                    }
                }
            }
        }
    }
}
