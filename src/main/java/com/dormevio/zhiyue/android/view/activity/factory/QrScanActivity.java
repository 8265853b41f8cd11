/*
 * Scans a code with the camera. onCreateScreen puts a SurfaceView on screen and asks for the
 * camera permission if it is missing. openCamera is called from surfaceCreated, the permission
 * result and onResume. It does nothing unless no camera is open, the surface is valid and the
 * permission is granted, so whichever of these comes last opens the camera. Frames arrive one at a
 * time through a one-shot callback: a failed decode asks for the next frame, and a success sets
 * done and hands the text to onScanned. onPause and surfaceDestroyed close the camera.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.userhome.WebPageLauncher;

/**
 * The camera preview, each frame handed to the zxing reader until one holds a code. The code is
 * returned ("data" extra) when the screen was started for a result, otherwise opened.
 */
public class QrScanActivity extends ContentScreenActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * onScanned checks only whether this extra is present, not what it holds.
     */
    static final String EXTRA_RETURN_KEY = "returnKey";
    private static final int PERMISSION_REQUEST = 1;

    /**
     * One reader is kept for all frames and reset after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Once set, later frames are ignored and onResume no longer reopens the camera.
     */
    private boolean done;

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        setHeaderTitle(TextUtils.isEmpty(title) ? "扫一扫" : title);
        SurfaceView preview = new SurfaceView(this);
        holder = preview.getHolder();
        holder.addCallback(this);
        setContent(preview);
        // When the permission is already granted, no request is made and surfaceCreated opens the
        // camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // An empty grantResults array, as from a cancelled request, counts as a denial and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showToast("没有相机权限");
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        closeCamera();
    }

    final void openCamera() {
        if (camera != null || holder.getSurface() == null || !holder.getSurface().isValid()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            // This rotates only the preview on screen; the frame bytes given to onPreviewFrame are
            // not rotated.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where the camera lists it; otherwise the camera keeps
            // its default focus mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only the next frame is delivered, so decoding never overlaps; onPreviewFrame asks
            // again after each failed decode.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure while opening releases whatever was opened and shows a toast, but leaves
            // the screen open.
            closeCamera();
            showToast("无法打开相机");
        }
    }

    final void closeCamera() {
        if (camera != null) {
            // The callback is cleared before the preview stops, so no frame is delivered to a
            // released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Guards against a frame that arrives after a scan or after the camera was closed.
        if (done || camera == null) {
            return;
        }
        // Decoding needs the frame's width and height, so they are taken from the camera's preview
        // size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
        } else {
            done = true;
            onScanned(text);
        }
    }

    /** The text of the code in an NV21 frame, or null when it holds none. */
    final String decode(byte[] data, int width, int height) {
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
            return result.getText();
        } catch (Exception notFound) {
            // Any decode failure, including a frame with no code, returns null so the scan goes
            // on.
            return null;
        } finally {
            // Reset runs after both a success and a failure.
            reader.reset();
        }
    }

    final void onScanned(String text) {
        if (getIntent().hasExtra(EXTRA_RETURN_KEY)) {
            Intent data = new Intent();
            data.putExtra("data", text);
            setResult(RESULT_OK, data);
            finish();
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            WebPageLauncher.openUrl(this, text, getIntent().getStringExtra("title"));
            finish();
        } else {
            // Any other text is shown in a dialog; both OK and cancelling close the screen.
            new AlertDialog.Builder(this).setMessage(text)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                    .setOnCancelListener(dialog -> finish()).show();
        }
    }

    @Override
    public void onPause() {
        // The camera is released before the activity pauses.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a scan, resuming leaves the camera closed, for example while the result dialog is
        // still showing.
        if (!done) {
            openCamera();
        }
    }
}
