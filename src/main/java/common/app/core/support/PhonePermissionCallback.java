package common.app.core.support;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixbeza.acr.i93.MainActivity;

import app.permission.dialog.PrivacyListener;

/**
 * On agree, asks for the phone state with request 81, which MainActivity answers with the
 * one-time purchase.
 */
public class PhonePermissionCallback implements PrivacyListener {
    public final MainActivity activity;

    public PhonePermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisagree() {
    }

    @Override
    public void onAgree() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 81);
    }
}
