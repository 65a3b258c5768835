/*
 * Enum singleton holding one shared OkHttpClient.Builder, with logging, caching, event-listener
 * and timeout settings applied once in the constructor. createClient adds a BODY-level logging
 * interceptor that writes to Log.d, builds a client from the shared builder and publishes it in
 * the volatile field.
 */
package app.network;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public enum HttpClientHolder {
    INSTANCE;
    public final OkHttpClient.Builder clientBuilder;
    public volatile OkHttpClient client;

    HttpClientHolder() {

        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(CacheInterceptors.loggingInterceptor())
                //添加缓存
                .addNetworkInterceptor(CacheInterceptors.cacheInterceptor())
                .addInterceptor(CacheInterceptors.cacheInterceptor())
                .eventListenerFactory(TimeStampCallback.create())
                .eventListener(new TimeStampCallback.Listener());

        clientBuilder.retryOnConnectionFailure(true);
        // Connect and read each give up after 15 seconds; retryOnConnectionFailure lets OkHttp
        // retry a failed connection.
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15, TimeUnit.SECONDS);

    }

    public OkHttpClient createClient() {
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("zcb", "OkHttp====Message:" + message);
            }
        });
        logInterceptor.setLevel(level);
        clientBuilder.addInterceptor(logInterceptor);
        client = clientBuilder.build();
        return client;
    }

}
