/*
 * Supplies two OkHttp interceptors for HttpClientHolder: one rewrites response caching headers,
 * the other logs at BASIC level.
 */
package app.network;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;

public class CacheInterceptors {

    public static Interceptor cacheInterceptor() {
        return chain -> {
            Request request = chain.request();
            Response originalResponse = chain.proceed(request);
            String cacheControl = request.header("Cache-Control");
            if (cacheControl != null) {
                Response.Builder build = originalResponse.newBuilder();
                build.header("Cache-Control", cacheControl);
                build.removeHeader("Pragma");
                return build.build();
            } else {//无请求头Cache-Control,添加缓存时间的为10小时
                Response.Builder build = originalResponse.newBuilder();
                build.header("Cache-Control", "public, max-age=36000");
                build.removeHeader("Pragma");
                return build.build();
            }
        };
    }

    public static HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only request and response lines, not headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }
}
