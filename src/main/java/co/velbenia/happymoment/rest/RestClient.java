/*
 * Caches one Retrofit RestApi per endpoint string, so repeated getInstance calls for the same
 * endpoint share one adapter and its RestApi.
 */
package co.velbenia.happymoment.rest;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;

/**
 * One RestApi per endpoint. When the system property happymoment.rest.url is set, the endpoint
 * "https://host/path" is reached at that base URL + "/host/path" instead.
 */
public class RestClient {

    public static final String URL_PROPERTY = "happymoment.rest.url";

    /**
     * Keyed by the endpoint after the property rewrite; only the synchronized getInstance reads or
     * writes it.
     */
    private static final Map<String, RestClient> sInstances = new HashMap<>();

    private final RestApi mRestApi;

    private RestClient(String endpoint) {
        mRestApi = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .build()
                .create(RestApi.class);
    }

    public static synchronized RestClient getInstance(String endpoint) {
        String base = System.getProperty(URL_PROPERTY);
        if (base != null) {
            URI uri = URI.create(endpoint);
            endpoint = base + "/" + uri.getHost() + uri.getPath();
        }
        RestClient client = sInstances.get(endpoint);
        if (client == null) {
            client = new RestClient(endpoint);
            sInstances.put(endpoint, client);
        }
        return client;
    }

    public RestApi getRestApi() {
        return mRestApi;
    }
}
