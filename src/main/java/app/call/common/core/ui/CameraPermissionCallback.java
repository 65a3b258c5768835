package app.call.common.core.ui;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixbeza.acr.i93.fragment.VirtualCallFragment;

import app.permission.dialog.PrivacyListener;

/**
 * On agree, asks for the camera through the host activity (request 18), which hands the result
 * on to the fragment.
 */
public class CameraPermissionCallback implements PrivacyListener {
    public final VirtualCallFragment fragment;

    public CameraPermissionCallback(VirtualCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDisagree() {
    }

    @Override
    public void onAgree() {
        ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{Manifest.permission.CAMERA}, 18);
    }
}
