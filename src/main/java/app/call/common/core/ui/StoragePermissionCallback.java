package app.call.common.core.ui;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixbeza.acr.i93.fragment.VirtualCallFragment;

import app.permission.dialog.PrivacyListener;

/**
 * On agree, asks for storage through the host activity (request 129), which hands the result on
 * to the fragment.
 */
public class StoragePermissionCallback implements PrivacyListener {
    public final VirtualCallFragment fragment;

    public StoragePermissionCallback(VirtualCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDisagree() {
    }

    @Override
    public void onAgree() {
        ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 129);
    }
}
