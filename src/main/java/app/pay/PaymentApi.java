/*
 * Builds signed requests for the payment backend. checkPayStatus, startPay and reportError each
 * put their fields, including the app secret, into a map and turn it into an MD5 signature with
 * signParams. They then send the same fields with that signature but without the secret. Requests
 * go through a Retrofit ApiService subscribed on the io scheduler, and results come back through
 * the caller's callback or listener. startPay's Alipay branch is the exception: it makes no
 * request and returns a built URL.
 */
package app.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ComponentActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.network.RetrofitProvider;
import lib.pay.sdk.core.model.PayChannel;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PaymentApi {

    /**
     * Requests the server time stamp and passes the response's "data" entry to the callback, or
     * null if that entry is absent. No observeOn is applied, so the callback is not switched to
     * the UI thread.
     */
    public static void fetchTimeStamp(final PayUrlCallback callback) {
        ApiService service = RetrofitProvider.createService(ApiService.class);

        service.getTimeStampApi().subscribeOn(Schedulers.io())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, String> resultData) {
                        callback.onUrl(resultData.get("data"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void checkPayStatus(
            Activity activity,
            String appId,
            String appSecret,
            String timeStamp,
            String deviceId,
            String goodsCode,
            PayResultCallback callback){

        // The device identifier depends on API level. Above 28 it is the Android ID. On 23 to 28
        // it is the telephony device ID when READ_PHONE_STATE is granted, otherwise the Android
        // ID. Below 23 it is an empty string. For example, API 26 without the permission uses the
        // Android ID.
        String IMEI;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            IMEI = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    IMEI = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }else{
                    IMEI = telephonyManager.getDeviceId();
                }
            }else{
                IMEI = "";
            }
        }

        // The secret only enters the signature. The map actually sent carries the other five
        // fields plus sign, so both maps must hold the same values.
        HashMap<String, Object> signParams = new HashMap<>();
        signParams.put("appId", appId);
        signParams.put("appSecret" , appSecret);
        signParams.put("timeStamp", timeStamp);
        signParams.put("deviceId", deviceId);
        signParams.put("goodsCode", goodsCode);
        signParams.put("IMEI", IMEI);

        String sign = signParams(signParams);

        HashMap<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("appId", appId);
        params.put("timeStamp", timeStamp);
        params.put("deviceId", deviceId);
        params.put("IMEI", IMEI);
        params.put("goodsCode", goodsCode);

        ApiService service = RetrofitProvider.createService(ApiService.class);

        // Subscribed on io with no observeOn, so the callback methods run off the UI thread.
        service.queryPayStatus(params).subscribeOn(Schedulers.io())
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, Object> resultData) {
                        // The result is true exactly when the "msg" entry equals "payed". A null
                        // callback means the result is dropped.
                        if ( callback != null){
                            callback.onResult(resultData.get("msg").equals("payed"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ( callback != null){
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Signs the order fields, then branches on the channel. PayForWechat posts an order and
     * reports through PayResultObserver. PayForAlipay builds a payment URL and reports it at once.
     * Any other channel does nothing, and the listener is never called.
     */
    public static void startPay(PayChannel payChannel,
                                ComponentActivity activity,
                                String appId,
                                String appSecret,
                                String timeStamp,
                                String deviceId,
                                String goodsName,
                                String goodsCode,
                                String amount,
                                boolean isProduction, //是否是正式版开关，true为正式版，false为测试版
                                final PayListener listener){

        HashMap<String, Object> signParams = new HashMap<>();
        signParams.put("appId", appId);
        signParams.put("appSecret" , appSecret);
        signParams.put("timeStamp", timeStamp);
        signParams.put("deviceId", deviceId);
        signParams.put("goodsName", goodsName);
        signParams.put("goodsCode", goodsCode);
        signParams.put("amount", amount);
        // Stored as a Boolean here but sent as the string ""+isProduction. Both render as true or
        // false in the signed text, so the signature and the sent value agree.
        signParams.put("production", isProduction);

        String sign = signParams(signParams);

        if (payChannel == PayChannel.PayForWechat ){
            HashMap<String, String> params = new HashMap<>();
            params.put("sign", sign);
            params.put("appId", appId);
            params.put("timeStamp", timeStamp);
            params.put("deviceId", deviceId);
            params.put("goodsName", goodsName);
            params.put("goodsCode" , goodsCode);
            params.put("amount", amount);
            params.put("production", ""+isProduction);

            ApiService service = RetrofitProvider.createService(ApiService.class);

            service.createOrder(params).subscribeOn(Schedulers.io())
                    .subscribe(new PayResultObserver(activity, listener, payChannel));

        } else if (payChannel == PayChannel.PayForAlipay ){
            // The base address can be overridden by the i93.alipay.url system property. The
            // signature and every field except the secret go into the query string. onPaySuccess
            // is called synchronously on the caller's thread with no network request.
            String urlString = System.getProperty("i93.alipay.url", "https://api.8fenyi.cn/rest/pay/v1/alipay") + "?sign="+sign;
            urlString += "&appId="+appId;
            urlString += "&timeStamp="+timeStamp;
            urlString += "&deviceId="+deviceId;
            urlString += "&goodsName="+goodsName;
            urlString += "&goodsCode="+goodsCode;
            urlString += "&amount="+amount;
            urlString += "&production="+isProduction;
            listener.onPaySuccess(payChannel, urlString);
        }
    }

    /**
     * Sends an error report with the fixed type "5" plus the device model, SDK version name and
     * app version from the utility library, signed like the other requests. Success is posted to
     * the UI thread through the activity; errors reach the listener on the emitting thread.
     */
    public static void reportError(ComponentActivity activity,
                                   String level,
                                   String appId,
                                   String appSecret,
                                   String timeStamp,
                                   String desc,
                                   String detail,
                                   String deviceId,
                                   final ReportListener listener) {


        HashMap<String, Object> signParams = new HashMap<>();
        signParams.put("appId", appId);
        signParams.put("appSecret" , appSecret);
        signParams.put("timeStamp", timeStamp);
        signParams.put("level", level);
        signParams.put("type", "5");
        signParams.put("model", DeviceUtils.getModel());
        signParams.put("sysVersion", DeviceUtils.getSDKVersionName());
        signParams.put("desc", desc);
        signParams.put("detail", detail);

        signParams.put("deviceId", deviceId);
        signParams.put("appVersion", AppUtils.getAppVersionName());

        String sign = signParams(signParams);

        // These fields must match the signed map above minus appSecret, since the signature covers
        // exactly those values.
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sign", sign);
        params.put("timeStamp", timeStamp);
        params.put("level", level);
        params.put("type", "5");
        params.put("model", DeviceUtils.getModel());
        params.put("sysVersion", DeviceUtils.getSDKVersionName());
        params.put("desc", desc);
        params.put("detail", detail);

        params.put("deviceId", deviceId);
        params.put("appVersion", AppUtils.getAppVersionName());

        ApiService payService = RetrofitProvider.createService(ApiService.class);

        payService.reportError(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(HashMap<String, Object> resultData) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the text to sign by ordering keys case-insensitively. Keys are lower-cased and
     * sorted, then each entry is written as key=value& with its original key case. For example,
     * {timeStamp=1, IMEI=x, appId=a} sorts as appid, imei, timestamp and gives
     * appId=a&IMEI=x&timeStamp=1 before hashing. Values are joined by string concatenation, so a
     * Boolean becomes true or false and null becomes the text null.
     */
    public static String signParams(HashMap<String, Object> params) {
        ArrayList<String> keys = new ArrayList<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            keys.add(entry.getKey().toLowerCase());
        }

        Collections.sort(keys);

        String queryString = "";
        for (String key : keys) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (key.equals(entry.getKey().toLowerCase())) {
                    if (!queryString.contains(key)) {
                        queryString += entry.getKey() + "=" + entry.getValue() + "&";
                    }
                }
            }
        }

        // Drops the trailing & left by the last pair.
        queryString = queryString.substring(0,queryString.length()-1);

        return md5(queryString);
    }

    /**
     * MD5加密
     */
    public static String md5(String paramStr) {
        // Null or empty input gives an empty string without hashing.
        if (TextUtils.isEmpty(paramStr)) {
            return "";
        }

        String resultString = "";
        try {
            //获取md5加密对象
            MessageDigest instance=MessageDigest.getInstance("MD5");
            //对字符传进行加密
            byte[] digest=instance.digest(paramStr.getBytes());
            //把加密后的字符串转化为十六进制的字符串
            for (byte b : digest) {
                // 与运算
                int number = b&0xff;
                // The preceding mask turns the signed byte into 0 to 255, so byte -1 becomes 255
                // and prints as ff rather than ffffffff.
                String hex=Integer.toHexString(number);
                // Single-digit values are left-padded, so byte 10 gives 0a. The 16-byte digest
                // thus yields 32 lowercase hex characters.
                if (hex.length()==1) {
                    resultString+="0"+hex;
                }else {
                    resultString+=hex;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the exception is only printed and the empty string is returned.
        return resultString;
    }
}
