/*
 * Builds the Retrofit client that the ApiServices endpoints run on, along with the two header maps
 * sent with them. createRetrofit combines a Gson converter, an RxJava2 call adapter and the OkHttp
 * client from createOkHttpClient. headerMap and headerMapAuth read the preferences again on every
 * call, so stored values such as the token show up on the next request built after they change.
 * CallbackWrapper compares HTTP_STATUS_CODE_UNAUTHENTICATED_401 with the responsecode in error
 * bodies.
 */
package com.velnorix.network;

import android.content.Context;

import com.velnorix.Base.PetCareApplication;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.DeviceIdUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApi {

    public static int HTTP_STATUS_CODE_200 = 200;
    public static int HTTP_STATUS_CODE_201 = 201;
    public static int HTTP_STATUS_CODE_UNAUTHENTICATED_401 = 401;

    /**
     * These strings are the exact header names sent to the server, so changing one changes the
     * header it receives.
     */
    private static final String apikey = "apikey";
    private static final String device_id = "device_id";
    private static final String device_type = "device_type";
    private static final String device_token = "device_token";
    private static final String Authorization = "Authorization";
    private static final String Accept = "Accept";
    private static final String Accept_type = "application/json";
    private static final String DEVICE_TYPE = "Android";


    /**
     * Reads may wait up to three minutes and writes up to 20000 ms, which is 20 seconds. The
     * connect timeout is left at OkHttp's default.
     */
    private static OkHttpClient createOkHttpClient(final Context mContext) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(3, TimeUnit.MINUTES);
            builder.writeTimeout(20000, TimeUnit.MILLISECONDS);

            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // Rebuilds the request with an unchanged copy of its URL
                    HttpUrl newUrl = original.url()
                            .newBuilder()
                            .build();
                    Request.Builder requestBuilder = original.newBuilder()
                            .url(newUrl);

                    Request request = requestBuilder.build();
                    // Passes the rebuilt request on and returns the server's response unchanged.
                    // The headers are not added here; they come from each method's @HeaderMap
                    // argument.
                    return chain.proceed(request);
                }
            });
            return builder.build();
    }

    /**
     * The base URL comes from the api.base.url system property, with a built-in fallback. Because
     * every ApiServices path is relative, Retrofit rejects a base URL with path segments that does
     * not end in a slash. Each call builds a new OkHttp client and Retrofit instance.
     */
    public static Retrofit createRetrofit(Context mContext) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.example/administrator/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient(mContext))
                .build();
        return retrofit;
    }


    /**
     * Builds five headers: apikey, device_id, device_token, device_type and Accept, with no
     * Authorization. The "" + concatenation turns a null device id or token into the text "null"
     * rather than dropping the header.
     */
    public static HashMap<String, String> headerMap() {

        PreferenceManager preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put(apikey,"YOUR_API_KEY");
        requestMap.put(device_id, "" + DeviceIdUtils.getDeviceID(PetCareApplication.getGlobalContext()));


        requestMap.put(device_token, ""+preferenceManager.getPrefKeyFcmId());
        requestMap.put(device_type, DEVICE_TYPE);
        requestMap.put(Accept, Accept_type);

        return requestMap;
    }

    /**
     * Differs from headerMap in two ways: it has no device_token, and it adds Authorization. That
     * header joins the stored token type and token with a space, so type "Bearer" and token "abc"
     * give "Bearer abc".
     */
    public static HashMap<String, String> headerMapAuth() {
        PreferenceManager preferenceManager=new PreferenceManager(PetCareApplication.getGlobalContext());
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put(apikey,"YOUR_API_KEY");
        requestMap.put(device_id, "" + DeviceIdUtils.getDeviceID(PetCareApplication.getGlobalContext()));
        requestMap.put(device_type, DEVICE_TYPE);
        requestMap.put(Authorization, preferenceManager.getPrefKeyTokenType() + " " + preferenceManager.getPrefKeyToken());
        requestMap.put(Accept, Accept_type);

        return requestMap;
    }


}
