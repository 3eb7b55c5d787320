package com.du.gamesearch.net;

/**
 * Hands out the one RequestService of the process.
 */
public class RequestServiceFactory {
    private static final RequestService service = new RequestService();

    public static RequestService getService() {
        return service;
    }
}
