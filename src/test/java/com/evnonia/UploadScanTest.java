/*
 * Drives video upload and QR scanning through MainActivity's bridge. setUp points
 * AppConstants.UPLOAD_AUTH_URL at a MockWebServer, grants the needed permissions and writes a
 * 3-byte video, and tearDown restores the URL. An upload makes a GET for the upload authorisation,
 * then a PUT of the file to the returned address, and then hands the video to the page with a
 * toast. pickVideo plays the user picking that file. The scan tests deliver activity results and
 * permission answers directly, and the last test calls the static decoder.
 */
package com.evnonia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.AppConstants;

import com.evnonia.camera.ScanCaptureActivity;
import com.evnonia.main.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Issue 4: video upload and QR scan. */
@RunWith(RobolectricTestRunner.class)
public class UploadScanTest {
    private final String authUrl = AppConstants.UPLOAD_AUTH_URL;
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private File video;

    @Before
    public void setUp() throws Exception {
        // Started before the URL is read, so the address set on the next line is final before the
        // activity starts.
        server.start();
        AppConstants.UPLOAD_AUTH_URL = server.url("/auth").toString();
        // Granted up front so that shootVideo and scan go straight on without a permission prompt.
        TestSupport.grant("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        activity = TestSupport.start();
        video = new File(activity.getCacheDir(), "v.mp4");
        // Three bytes, which the upload test later checks as the PUT body size.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
    }

    @After
    public void tearDown() throws Exception {
        AppConstants.UPLOAD_AUTH_URL = authUrl;
        server.shutdown();
    }

    /**
     * Queues an authorisation answer with the given code. The uploadAddress points back at this
     * same server, so the following PUT is recorded too. A non-200 code is expected to toast the
     * message.
     */
    private void auth(int code) {
        server.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"message\":\"无权限\",\"data\":{\"uploadAuth\":\"tok\",\"uploadAddress\":\""
                + server.url("/bucket/object.mp4") + "\",\"videoId\":\"v1\"}}"));
    }

    private void pickVideo() {
        TestSupport.bridge(activity).shootVideo();
        TestSupport.idle();
        // Item 0 is the choice that picks an existing video, which starts ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file Uri to v.mp4, whose name the upload sends as fileName.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }

    private void awaitToast(String text) throws InterruptedException {
        // Polls for up to 500 × 10 ms, about 5 s, until the latest toast matches.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            TestSupport.idle();
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedVideoIsUploadedAndHandedToThePage() throws Exception {
        auth(200);
        // Responses are served in queue order: the authorisation first, then an empty 200 for the
        // PUT.
        server.enqueue(new MockResponse());
        pickVideo();
        // The arguments are the videoId v1 and the last path segment of the upload address.
        assertEquals("javascript:vue.upvideo1('v1','object.mp4')", TestSupport.awaitJs(activity, "javascript:vue"));
        awaitToast("视频上传成功");
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("v.mp4", get.getRequestUrl().queryParameter("fileName"));
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT /bucket/object.mp4", put.getMethod() + " " + put.getPath());
        assertEquals("tok", put.getHeader("Authorization"));
        assertEquals(3, put.getBodySize());
    }

    @Test
    public void uploadErrorsAreToasted() throws Exception {
        // A body that is not JSON fails parsing and gives the generic error toast.
        server.enqueue(new MockResponse().setBody("<html>"));
        pickVideo();
        awaitToast("系统错误");
        auth(500);
        pickVideo();
        awaitToast("无权限");
        auth(200);
        // The authorisation succeeds but the PUT gets 500, so the toast ends with the response
        // body "full".
        server.enqueue(new MockResponse().setResponseCode(500).setBody("full"));
        pickVideo();
        awaitToast("视频上传失败：full");
    }

    @Test
    public void scanHandsTheTextToThePage() {
        TestSupport.bridge(activity).scan();
        TestSupport.idle();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "a\"b"));
        assertEquals("javascript:scanCodeBack(\"a\\\"b\")", TestSupport.lastJs(activity));
        // Any other result_type, such as 2, toasts the parse failure instead.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanDeniedTellsThePage() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions("android.permission.CAMERA");
        TestSupport.bridge(activity).scan();
        TestSupport.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", asked.requestedPermissions[0]);
        // The denial is delivered straight to the activity, standing for the user's answer.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The page is told of the denial with the arguments 4 and 0.
        assertEquals("javascript:configAuthSate(4,0)", TestSupport.awaitJs(activity, "javascript:config"));
    }

    @Test
    public void decodeReadsAQrCodeFromTheLuminance() throws Exception {
        BitMatrix qr = new QRCodeWriter().encode("http://page.example/q", BarcodeFormat.QR_CODE, 200, 200);
        // Builds a row-major luminance plane with one byte per pixel: i % 200 is x, i / 200 is y,
        // dark modules are 0 and light ones 255.
        byte[] y = new byte[200 * 200];
        for (int i = 0; i < y.length; i++) {
            y[i] = (byte) (qr.get(i % 200, i / 200) ? 0 : 255);
        }
        assertEquals("http://page.example/q", ScanCaptureActivity.decode(y, 200, 200));
        // An image with no code in it decodes to null.
        assertNull(ScanCaptureActivity.decode(new byte[200 * 200], 200, 200));
    }
}
