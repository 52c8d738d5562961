/*
 * Sends JSON requests to a backend and turns each reply into a typed object. get and post resolve
 * a path against baseUrl and call the shared RestClient. They then pass the reply to
 * parseResponse, which checks it for errors, takes its data object and hands that to the client's
 * deserializer. post first encodes its body through Devson into JSON text, using the same parser
 * that reads replies.
 */
package blob.api3;

import blob.rest.HttpResponse;
import blob.rest.RestClient;
import blob.rest.RestClientImpl;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;

import java.io.IOException;

/**
 * Terminology:
 *
 * serialize/deserialize -> from/to Devson
 * encode/decode -> from/to some format (e.g. Json)
 */
public class ApiClient {

    protected final RestClient http;
    protected final String baseUrl;

    private final JsonParser mapper;

    public ApiClient() {
        this(new RestClientImpl());
    }

    private ApiClient(RestClientImpl http) {
        this.mapper = new JsonParser();
        mapper.separator = new blob.common.CommaSeparator();
        this.http = http;
        this.http.addTrustedHost("service.example");
        this.http.addTrustedHost("service2.example");
        // When the backendUrl system property is set, it replaces the built-in base URL for every
        // relative path.
        String url = System.getProperty("backendUrl");
        if (url != null) {
            baseUrl = url;
        } else {
            baseUrl = "https://service.example/backend/api/client";
        }
    }

    public final <T> T get(String url, Class<T> responseType) throws ApiException, IOException {
        HttpResponse response = http.get(resolveUrl(url));
        return parseResponse(response, responseType);
    }

    public final <T> T post(String url, Object body, Class<T> responseType) throws ApiException, IOException {
        String encoded = toJson(body);
        HttpResponse response = http.postJson(resolveUrl(url), encoded);
        return parseResponse(response, responseType);
    }

    /**
     * A URL starting with http is used as is; any other is appended to baseUrl, so "/login"
     * becomes baseUrl + "/login".
     */
    private String resolveUrl(String url) {
        if (!url.startsWith("http")) {
            return baseUrl + url;
        } else {
            return url;
        }
    }

    final <T> T parseResponse(HttpResponse response, Class<T> responseType) throws ApiException, IOException {
        JsonObject data = unwrapData(response);
        // This check comes after unwrapData, so a null type still raises any server error and then
        // returns nothing.
        if (responseType == null) {
            return null;
        }
        return http.deserialize(data, responseType);
    }

    private JsonObject unwrapData(HttpResponse response) throws ApiException, IOException {
        // A status of 500 or above fails with the raw body. Below that, only a non-null error
        // field in the JSON fails, so a 4xx reply without one still yields its data.
        if (response.code >= 500) {
            throw new ApiException(response.body, response.code);
        }
        JsonObject deserialized = mapper.parse(response.body);
        String error = deserialized.getString("error", (String)null);
        if (error != null) {
            throw new ApiException(error, response.code);
        }
        return deserialized.getObject("data");
    }

    private String toJson(Object body) throws IOException {
        try {
            JsonObject res = DevsonMapper.toDevsonObject(body, false);
            return mapper.serialize(res);
        } catch (DevsonException e) {
            throw new IOException(e);
        }
    }

}
