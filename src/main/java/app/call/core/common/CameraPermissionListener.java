package app.call.core.common;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixbeza.acr.i93.CreateCallActivity;

import app.permission.dialog.PrivacyListener;

/**
 * On agree, asks for the camera with request 18, which CreateCallActivity answers by opening it.
 */
public class CameraPermissionListener implements PrivacyListener {
    public final CreateCallActivity activity;

    public CameraPermissionListener(CreateCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisagree() {
    }

    @Override
    public void onAgree() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 18);
    }
}
