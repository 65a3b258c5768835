package app.pay;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.HashMap;

/**
 * The pay server's calls. Each answers a JSON object: the timestamp and a new order's pay url
 * in "data", the payment status in "msg" ("payed" when paid).
 */
public interface ApiService {
    @GET("pay/timestamp")
    Observable<HashMap<String, String>> getTimeStampApi();

    @FormUrlEncoded
    @POST("pay/status")
    Observable<HashMap<String, Object>> queryPayStatus(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("pay/order")
    Observable<HashMap<String, Object>> createOrder(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("pay/error")
    Observable<HashMap<String, Object>> reportError(@FieldMap HashMap<String, String> params);
}
