package com.du.gamesearch.net;

import com.du.gamesearch.data.BaseResponse;

/**
 * Receives the outcome of a RequestService request on the main thread. type is the request tag.
 */
public interface RequestListener {

    void onError(int type, int requestID, int errorCode, String errorMessage);

    void onProgress(long current, long total, int requestID);

    void onResponse(int type, BaseResponse response, int requestID);

    void onStatusChanged(NetStatus status, int requestID);
}
