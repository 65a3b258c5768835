/*
 * Builds OkHttp event listeners that time HTTP calls; the factory makes a fresh Listener for each
 * call, so startTime is never shared between calls.
 */
package app.network;

import android.util.Log;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each HTTP call took, from start to end.
 */
public class TimeStampCallback {

    public static EventListener.Factory create() {
        return call -> new Listener();
    }

    public static class Listener extends EventListener {
        public long startTime;

        @Override
        public void callStart(Call call) {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void callEnd(Call call) {
            // OkHttp calls callEnd only on success; a failed call goes to callFailed, which is not
            // overridden here, so it logs nothing.
            Log.d("OkHttp", call.request().url() + " took " + (System.currentTimeMillis() - startTime) + " ms");
        }
    }
}
