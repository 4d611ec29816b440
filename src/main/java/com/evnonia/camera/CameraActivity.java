/*
 * Builds its layout in code, a full-screen SurfaceView with a stop button at the bottom, and
 * starts recording only once the preview surface exists. Both the button and the surface going
 * away call stop, which always finishes the activity. A result with the path is set only when
 * recording stopped cleanly; otherwise the caller gets the default RESULT_CANCELED.
 */
package com.evnonia.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Records a video with the camera into the app's movies folder; the stop button ends it and
 * returns RESULT_OK with the file path in the extra "video".
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    private MediaRecorder recorder;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        Button stop = new Button(this);
        stop.setText("停止");
        stop.setOnClickListener(v -> stop());
        root.addView(stop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceCreated can fire again for the same activity; this guard keeps a second recorder
        // from opening over the running one.
        if (recorder != null) {
            return;
        }
        // The name is VID_ plus the current time in milliseconds, inside the app's own movies
        // folder.
        file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VID_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: sources, then output format, then encoders and output
        // file, then prepare before start. A call out of order throws and, like any other setup
        // failure, lands in the catch, which releases the recorder and closes the screen without a
        // result.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    /**
     * stop may run twice, from the button and then from surfaceDestroyed; the second call finds
     * recorder null and only finishes.
     */
    private void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
                setResult(RESULT_OK, new Intent().putExtra("video", file.getPath()));
            } catch (RuntimeException e) {
                // stopped before any frame was recorded
                file.delete();
            }
            recorder.release();
            recorder = null;
        }
        finish();
    }
}
