/*
 * Shows the camera preview in a SurfaceView and decodes QR codes from single preview frames,
 * asking for the next frame each time one fails. The first of three events ends the screen through
 * finishWith: a decoded frame, a camera error, or the 20-second timer posted in onCreate. Every
 * outcome returns RESULT_OK, told apart by result_type. The camera is released when the surface
 * goes and again in onDestroy, which also removes the timer.
 */
package com.evnonia.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code from the camera preview: RESULT_OK with result_type 1 and result_string, or
 * result_type 2 when the camera fails or nothing decodes within 20 s.
 */
public class ScanCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final long TIMEOUT_MS = 20000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
        handler.postDelayed(() -> finishWith(null), TIMEOUT_MS);
    }

    // The text of a QR code in a camera frame (NV21, luminance first), or null.
    public static String decode(byte[] yuv, int width, int height) {
        // Only the first width times height bytes, the luminance plane, are read; for a 640 by 480
        // frame that is 307200 bytes, cropped to the whole frame and not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back-facing camera, so a later call throws
            // and the catch ends the screen with result_type 2.
            camera = Camera.open();
            // The rotation applies only to the on-screen preview; the bytes passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            finishWith(null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            finishWith(text);
        } else {
            // Re-arming the one-shot callback after a miss means frames are decoded one at a time,
            // never as a backlog.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void finishWith(String text) {
        // The timer, a decode and a camera failure can each reach here; this guard lets only the
        // first one set the result.
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent().putExtra("result_type", text != null ? 1 : 2);
        if (text != null) {
            data.putExtra("result_string", text);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera;
            // nulling the field makes a second call, such as the one from onDestroy, do nothing.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
        super.onDestroy();
    }
}
