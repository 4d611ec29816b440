/*
 * Stand-in for the short-video recorder SDK's AlivcSvideoRecordActivity (a camera recorder and
 * editor, no registry serves it): a screen that records from the microphone with MediaRecorder to an
 * .mp4 file; its finish button stops and hands the file to sFinishListener (as record and edit screen).
 */
package com.aliyun.svideo.recorder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;

import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;

import java.io.File;
import java.io.IOException;

public class AlivcSvideoRecordActivity extends Activity {

    public interface RecordFinishActivityListener {
        void recordDidFinish(String path, Activity recordActivity, Activity editActivity);
    }

    public static RecordFinishActivityListener sFinishListener;

    private MediaRecorder recorder;
    private String path;

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        Intent intent = new Intent(context, AlivcSvideoRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button finishButton = new Button(this);
        finishButton.setText("完成");
        finishButton.setOnClickListener(v -> finishRecord());
        setContentView(finishButton);
        path = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "record_" + System.currentTimeMillis() + ".mp4").getPath();
        if (Build.VERSION.SDK_INT < 23
                || checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    /**
     * This stub records microphone audio alone and has no editor; the recorder SDK's screen
     * records camera video and edits it before finishing.
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
        }
    }

    // The finish button: stops recording and hands the file on.
    public void finishRecord() {
        stopRecording();
        sFinishListener.recordDidFinish(path, this, this);
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data to write
        }
        recorder.release();
        recorder = null;
    }

    @Override
    protected void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
