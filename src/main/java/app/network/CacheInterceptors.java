package app.network;

import k.e0;
import k.g0;
import k.m0.a;
import k.y;

public class CacheInterceptors {

    public static y cacheInterceptor() {
        return chain -> {
            e0 request = chain.request();
            g0 originalResponse = chain.proceed(request);
            String cacheControl = request.b().toString();
            if (cacheControl != null) {
                g0.a build = originalResponse.x();
                build.b("Cache-Control", cacheControl);
                build.b("Pragma");
                return build.a();
            } else {//无请求头Cache-Control,添加缓存时间的为10小时
                g0.a build = originalResponse.x();
                build.b("Cache-Control", "public, max-age=36000");
                build.b("Pragma");
                return build.a();
            }
        };
    }

    public static a loggingInterceptor() {
        a interceptor = new a();
        interceptor.a(a.a_2.BASIC);
        return interceptor;
    }
}
