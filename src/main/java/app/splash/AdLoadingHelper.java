/*
 * Static helpers around showing a reward video from a dialog: a blocking loading dialog, a network
 * check, a date string saved to shared preferences, and a failure counter. showAdWithDialog ties
 * them together. It shows the loading dialog and asks AdManager for a reward video. On the
 * listener's events it dismisses the loading dialog, closes the caller's dialog and notifies the
 * HomePopAdListener. failCount and loadingDialog are static and shared by every call, and a second
 * showLoading replaces the field, so only the newest dialog can be closed through dismissLoading.
 */
package app.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfy.adlibrary.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ads.AdManager;
import app.ads.listener.HomePopAdListener;
import app.ads.listener.RewardAdListener;

public class AdLoadingHelper {

    public static Dialog loadingDialog;

    //广告加载失败次数
    public static int failCount;

    public static int getFailCount() {
        return failCount;
    }

    public static int incrementFailCount() {
        // Post-increment, so the value returned is the count before adding one: with failCount 0
        // it returns 0 and failCount becomes 1.
        return failCount++;
    }

    //弹窗加载中
    public static void showLoading(@NonNull Activity activity) {
        // A finishing or destroyed activity cannot host the dialog, so nothing is shown and
        // loadingDialog keeps its previous value.
        if(!isActivityAlive(activity)){
            return;
        }
        loadingDialog = new Dialog(activity, R.style.AppTheme_DownloadDialog);
        loadingDialog.setContentView(R.layout.dialog_bfy_ad_loading);
        // Not cancelable, so the dialog closes only through dismissLoading.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    //获取当前日期
    public static String getCurrentDate(){
        Date date=new Date(System.currentTimeMillis());
        // Four-digit year, two-digit month and two-digit day separated by dots, formatted in the
        // default locale and time zone.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd");
        return formater.format(date);
    }

    public static int setFailCount(int expectedFailCount) {
        failCount = expectedFailCount;
        return expectedFailCount;
    }

    //判断是否有网络
    public static boolean isNetworkAvailable(@NonNull Activity activity) {
        Context context=activity.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // True only when an active network exists and reports itself available; whether it
            // actually reaches the internet is not checked.
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    //保存配置
    public static void savePreference(@NonNull Activity activity,@NonNull String key, @NonNull String value) {
        // Every key goes into the one private preferences file bfy_ad_sp; apply commits in memory
        // at once and writes to disk in the background.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("bfy_ad_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    //关闭弹窗
    public static void dismissLoading() {
        // Does nothing before any showLoading has created a dialog, and does nothing if the dialog
        // is already closed.
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static boolean isActivityAlive(Activity container) {
        // isDestroyed exists only from API 17, so on older versions only null and isFinishing are
        // checked.
        return container != null
                && !container.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || !container.isDestroyed())
                ;
    }

    public static void showAdWithDialog(@NonNull Activity activity, @NonNull String videoChannel, @NonNull String adIds,@NonNull Dialog adDialog, @Nullable HomePopAdListener listener){
        showLoading(activity);
        // The boolean true and both strings go straight to AdManager; results come back only
        // through this listener.
        AdManager.showRewardVideoAd(activity, true, videoChannel, adIds, new RewardAdListener() {
            @Override
            public void onAdLoaded() {
                // The loading dialog closes 200 ms after the ad is on screen; new Handler() with
                // no argument uses the calling thread's looper, so this callback must arrive on a
                // looper thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissLoading();
                    }
                }, 200);
                if(listener!=null){
                    listener.onShown();
                }
                // One second after the ad is shown, today's date from getCurrentDate is stored
                // under bfy_current_date.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        savePreference(activity,"bfy_current_date",AdLoadingHelper.getCurrentDate());
                    }
                }, 1000);
            }

            @Override
            public void onAdFinished(boolean isRewarded) {
                // Whether or not the reward was earned, the caller's dialog is closed and
                // onAdFailed is called; isRewarded is not consulted.
                dismissLoading();
                if(adDialog!=null){
                    if(adDialog.isShowing()){
                        adDialog.dismiss();
                    }
                }
                if(listener!=null){
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdError(boolean isFinished, String platform, int adErrorCode, boolean isAllFailed) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissLoading();
                    }
                }, 200);
                // With isFinished true, only the loading dialog is closed; both error paths in
                // RewardVideoManager pass true, so with that loader the retry counting below is
                // not reached.
                if(isFinished){
                    return;
                }
                // The first counted failure shows a retry toast and raises failCount to 1; the
                // next one resets it to 0, closes the caller's dialog and reports onAdFailed, so
                // the user gets one retry.
                if(AdLoadingHelper.getFailCount()>=1){
                    AdLoadingHelper.setFailCount(0);
                    AdLoadingHelper.identity(false);
                    if(adDialog!=null){
                        if(adDialog.isShowing()){
                            adDialog.dismiss();
                        }
                    }
                    if(listener!=null){
                        listener.onAdFailed();
                    }
                }else{
                    Toast.makeText(activity,"加载失败，请重试",Toast.LENGTH_LONG).show();
                    incrementFailCount();
                }
            }

            @Override
            public void onRewardVerify(boolean isVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

        });
    }

    public static boolean identity(boolean value) {
        return value;
    }

}
