/*
 * Builds the app's single Retrofit instance when the class loads, and creates API services from
 * it.
 */
package app.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    /**
     * The base URL comes from the i93.api.url system property, with a built-in default, and
     * building it calls HttpClientHolder.createClient. NullSafeConverterFactory is listed before
     * Gson so it wraps Gson's converter.
     */
    public static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("i93.api.url", "http://api.service.example/"))
            .client(HttpClientHolder.INSTANCE.createClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(new NullSafeConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static <T> T createService(Class<T> clz) {
        return retrofit.create(clz);
    }
}
