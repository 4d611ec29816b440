/*
 * Robolectric tests cover JsBridge's media features: video and image downloads served by a
 * MockWebServer, plain and segmented audio recording, the video player, short-video recording,
 * live streams and reporting of denied permissions. Results are read from javascript: URLs handed
 * to the WebView, captured through a replacement WebViewClient or TestSupport.lastJs. They are
 * also read from media-scanner broadcasts and from files under external storage's Download
 * directory. Downloads finish asynchronously, so await() alternates sleeping and idling until a
 * condition holds. Recording tests overwrite the bridge's recordFilePath with known text and
 * compare the Base64 the page receives against that text's encoding.
 */
package com.evnonia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import app.core.AppConfig;
import app.webbridge.JsBridge;

import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity;
import com.dueeeke.player.VideoActivity;
import com.evnonia.main.MainActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Issue 7: downloads, audio recording, video play, short video and live. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Recording needs the microphone and the storage pair; the download tests grant the same set.
     */
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * One server per test instance. Responses are enqueued in the order requests will arrive, and
     * tearDown shuts the server down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, roughly 5 seconds plus idle time, idling the
     * looper each round so posted callbacks can run. The final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Gathers the path of each ACTION_MEDIA_SCANNER_SCAN_FILE broadcast sent so far, in send
     * order.
     */
    private static List<String> scanned() {
        List<String> files = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                files.add(i.getData().getPath());
            }
        }
        return files;
    }

    private static File download(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "Download"), name);
    }

    private static String js(MainActivity activity) {
        // All whitespace is stripped before comparing.
        return TestSupport.lastJs(activity).replaceAll("\\s", "");
    }

    private static String base64(JsBridge bridge, String text) throws Exception {
        // Replaces whatever the recorder wrote with known text and returns its NO_WRAP Base64, so
        // asserts can match what the bridge reads back from the file.
        Files.write(new File(bridge.recordFilePath).toPath(), text.getBytes());
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void videoDownloadReportsProgressResultOrError() throws Exception {
        TestSupport.grant(RECORD);
        // Requests are served in order: two 64 KiB zero-filled bodies for the first two downloads,
        // then a 404 for the third.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[65536])));
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[65536])));
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity activity = TestSupport.start();
        List<String> seen = new ArrayList<>();
        // Page-load callbacks fire before the client is swapped. The replacement then records each
        // URL passed to onPageFinished, which is where the bridge's javascript: calls are observed
        // here.
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
        activity.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                seen.add(url);
            }
        });
        String url = server.url("/v/clip.mp4").toString();
        TestSupport.bridge(activity).downVideo(url);
        File file = download("clip.mp4");
        // A successful result carries the URL, the saved path and an empty error string. The first
        // recorded call must be a progress value starting with "0.".
        await(() -> seen.contains("javascript:downVideoResult('" + url + "','" + file.getPath() + "','')"));
        assertTrue(seen.get(0).startsWith("javascript:downVideoProgress('" + url + "',0."));
        assertEquals(65536, file.length());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(file.getPath(), scanned().get(0));

        // seen.size() marks where the second download's calls begin.
        int done = seen.size();
        String again = server.url("/v/again.mp4").toString();
        TestSupport.bridge(activity).downVideo(again);
        await(() -> seen.get(seen.size() - 1).startsWith("javascript:downVideoResult('" + again));
        String first = seen.get(done);
        // The progress figure lies between the last comma and the closing parenthesis; for example
        // ",0.25)" parses to 0.25. Being under 0.5 shows that progress restarts for each download.
        assertTrue(first, first.startsWith("javascript:downVideoProgress('" + again + "',0.")
                && Float.parseFloat(first.substring(first.lastIndexOf(',') + 1, first.length() - 1)) < 0.5);

        String missing = server.url("/v/missing.mp4").toString();
        TestSupport.bridge(activity).downVideo(missing);
        // A 404 gives a result with an empty path and an error text that contains 404.
        await(() -> seen.get(seen.size() - 1).matches("javascript:downVideoResult\\('" + missing + "','','.*404.*'\\)"));
    }

    @Test
    public void imageDownloadSavesEveryFile() throws Exception {
        TestSupport.grant(RECORD);
        server.enqueue(new MockResponse().setBody("img"));
        server.enqueue(new MockResponse().setBody("img"));
        MainActivity activity = TestSupport.start();
        // Each body is "img", three bytes. Waiting for two scanner broadcasts ensures both files
        // are saved before their lengths are checked.
        TestSupport.bridge(activity).downImage(new String[]{server.url("/a.jpg").toString(), server.url("/b.jpg").toString()});
        await(() -> scanned().size() == 2);
        assertEquals(3, download("a.jpg").length());
        assertEquals(3, download("b.jpg").length());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioRecordSendsTheFileOrCancels() throws Exception {
        TestSupport.grant(RECORD);
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // Cancelling and stopping before any start must leave the bridge able to start recording
        // afterwards.
        bridge.cancleRecord();
        bridge.stopRecord();
        bridge.startRecord();
        TestSupport.idle();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(bridge.audioRecorder).getState());
        // The recording goes to a .aac file directly under the Record folder of external storage.
        assertTrue(bridge.recordFilePath.matches(Environment.getExternalStorageDirectory() + "/Record/[^/]+\\.aac"));
        String data = base64(bridge, "voice");
        bridge.stopRecord();
        TestSupport.idle();
        // stopRecord reads the file back and sends its Base64 to finishRecord.
        assertEquals("javascript:finishRecord('" + data + "')", js(activity));

        bridge.startRecord();
        TestSupport.idle();
        base64(bridge, "other");
        // Cancelling releases the recorder and sends nothing, so the last script still carries the
        // first recording.
        bridge.cancleRecord();
        TestSupport.idle();
        assertNull(bridge.audioRecorder);
        assertEquals("javascript:finishRecord('" + data + "')", js(activity));
    }

    @Test
    public void securityRecordSendsEachPartThenLast() throws Exception {
        TestSupport.grant(RECORD);
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // With 5, a segment is delivered after 5000 ms of idle time: part 0 with last=false.
        // Stopping delivers part 1 with last=true and resets the sequence to 0.
        bridge.startSecurityRecord(5);
        TestSupport.idle();
        String first = base64(bridge, "part0");
        TestSupport.idleFor(5000);
        assertEquals("javascript:securityRecordData(0,false,'" + first + "')", js(activity));
        String last = base64(bridge, "part1");
        bridge.stopSecurityRecord();
        TestSupport.idleFor(5000);
        assertEquals("javascript:securityRecordData(1,true,'" + last + "')", js(activity));
        assertEquals(0, bridge.securitySequence);
    }

    @Test
    public void playVideoOpensThePlayer() {
        MainActivity activity = TestSupport.start();
        // The player shows a VideoView as the first content child. It is given the URL, started,
        // and shown in landscape.
        TestSupport.bridge(activity).playVideo("http://page.example/v.mp4", "1", "1", "0");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) content(player));
        assertEquals("http://page.example/v.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    /**
     * Returns the first child of the activity's content frame, which the player and recorder tests
     * cast to the view they expect.
     */
    private static Object content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void shortVideoPlaysTheRecordingThenPageLoadsIt() {
        TestSupport.grant(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = TestSupport.start();
        TestSupport.bridge(activity).shortVideoRecord("u1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlivcSvideoRecordActivity.class.getName(), intent.getComponent().getClassName());
        AlivcSvideoRecordActivity recorder = Robolectric.buildActivity(AlivcSvideoRecordActivity.class, intent).setup().get();
        ((View) content(recorder)).performClick();
        VideoView video = (VideoView) content(recorder);
        String path = shadowOf(video).getVideoPath();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(Uri.fromFile(new File(path)).toString(), TestSupport.lastJs(activity));
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void liveOpensTheStreamWithItsTitle() {
        TestSupport.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = TestSupport.start();
        // With camera and microphone granted, the stream opens as an ACTION_VIEW intent carrying
        // the title as EXTRA_TITLE.
        TestSupport.bridge(activity).openLive("rtmp://live.example/s", "Live");
        TestSupport.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("rtmp://live.example/s", intent.getDataString());
        assertEquals("Live", intent.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void deniedPermissionsAreToldToPage() {
        // With nothing granted, each feature reports its own denial: storage state 0 for
        // downloads, media state 0 for live, and a recordError message for recording.
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        bridge.downVideo("http://page.example/v.mp4");
        TestSupport.idle();
        assertEquals("javascript:configAuthSate(" + AppConfig.AUTH_STORAGE + ",0)", js(activity));
        bridge.openLive("rtmp://live.example/s", "Live");
        TestSupport.idle();
        assertEquals("javascript:configAuthSate(" + AppConfig.AUTH_MEDIA + ",0)", js(activity));
        bridge.startRecord();
        TestSupport.idle();
        assertEquals("javascript:recordError('请打开录音权限/文件存储权限')", js(activity));
    }
}
