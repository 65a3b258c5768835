package app.network;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import k.b0;
import k.m0.a;

public enum HttpClientHolder {
    INSTANCE;
    public final b0.a clientBuilder;
    public volatile b0 client;

    HttpClientHolder() {

        clientBuilder = new b0.a();
        clientBuilder.a(CacheInterceptors.loggingInterceptor())
                //添加缓存
                .b(CacheInterceptors.cacheInterceptor())
                .a(CacheInterceptors.cacheInterceptor())
                .a(TimeStampCallback.create())
                .a(new TimeStampCallback.Listener());

        clientBuilder.b(true);
        clientBuilder.b(15, TimeUnit.SECONDS);
        clientBuilder.a(15, TimeUnit.SECONDS);
        clientBuilder.a();

    }

    public b0 createClient() {
        a.a_2 level = a.a_2.BODY;

        a logInterceptor = new a(new a.b() {
            @Override
            public void log(String message) {
                Log.d("zcb", "OkHttp====Message:" + message);
            }
        });
        logInterceptor.a(level);
        clientBuilder.a(logInterceptor);
        client = clientBuilder.a();
        return client;
    }

}
