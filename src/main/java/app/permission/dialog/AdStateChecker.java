package app.permission.dialog;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.ixbeza.acr.i93.R;

import java.io.File;
import java.util.Random;

/**
 * Preset callers (avatars, WeChat names, phone numbers), the photo file for camera and crop, the
 * VIP flag, and the lock-screen state the call timer clears.
 */
public class AdStateChecker {
    /**
     * Preset avatars; a task's customAvatar indexes this array.
     */
    public static final int[] avatarResIds = {R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3,
            R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6};

    public static final String[] names = {"小雨", "阿杰", "晓晓", "大伟", "安琪", "老王", "思思", "子轩", "欣怡", "浩然"};

    public static final String[] phonePrefixes = {"130", "131", "132", "135", "136", "137", "138", "139",
            "150", "151", "155", "158", "159", "177", "186", "188", "189"};

    public static int randomAvatarIndex() {
        return new Random().nextInt(avatarResIds.length);
    }

    /**
     * A prefix plus 8 random digits, e.g. "13812345678".
     */
    public static String randomNumber() {
        Random rand = new Random();
        StringBuilder number = new StringBuilder(phonePrefixes[rand.nextInt(phonePrefixes.length)]);
        for (int i = 0; i < 8; i++) {
            number.append(rand.nextInt(10));
        }
        return number.toString();
    }

    /**
     * A new file Uri under the app's external Pictures folder. From Android 7 it is a FileProvider
     * Uri (path "external_files_path", which UriUtils.uri2File maps back to the file), and the crop
     * apps are allowed to read and write it.
     */
    public static Uri createImageUri(Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        Uri uri = FileProvider.getUriForFile(context, "com.ixbeza.acr.i93.fileprovider", file);
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(crop, 0)) {
            context.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return uri;
    }

    public static boolean isVip() {
        return SPUtils.getInstance().getBoolean("isVip");
    }

    /**
     * Whether the lock screen is up.
     */
    public static boolean isActive() {
        return isActive(Utils.getApp());
    }

    public static boolean isActive(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    /**
     * Lifts the lock screen so the call screen shows at once.
     */
    public static void deactivate(Context context) {
        ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("unLock").disableKeyguard();
    }
}
