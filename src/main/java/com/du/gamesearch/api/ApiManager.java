/*
 * Lazily creates a single ApiManager that owns a RequestBuilder and a ResponseParser, and hands
 * out only the builder through the static getRequestBuilder.
 */
package com.du.gamesearch.api;

public class ApiManager {
    private static ApiManager instance = null;

    private RequestBuilder requestBuilder = null;
    private ResponseParser responseParser = null;

    private ApiManager() {
        requestBuilder = new RequestBuilder();
        responseParser = new ResponseParser();
    }

    public static RequestBuilder getRequestBuilder() {
        return getInstance().requestBuilderField();
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances;
     * once set, the instance is kept for the life of the process.
     */
    private static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    private RequestBuilder requestBuilderField() {
        return requestBuilder;
    }
}
