package com.jalveza.sh.acs.retrofit;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services that parse JSON with Gson and return RxJava 2 Observables.
 */
public class ServiceFactory {

    /**
     * When this system property is set, for example to "http://127.0.0.1:5678", its scheme, host
     * and port replace those of every base URL; the path of the base URL is kept.
     */
    public static final String SERVER_PROPERTY = "acs.server";

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * One Retrofit per resulting base URL.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    public static <T> T createService(String baseUrl, Class<T> service) {
        return getRetrofit(resolveBaseUrl(baseUrl)).create(service);
    }

    private static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Returns the URL, a base URL or any other http URL, unchanged unless the server property is
     * set; else with the server's scheme, host and port.
     */
    public static String resolveBaseUrl(String baseUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return baseUrl;
        }
        HttpUrl serverUrl = HttpUrl.get(server);
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build()
                .toString();
    }
}
