/*
 * Receives the outcome of a GameHallRequester request: error details or a response.
 */
package com.du.gamesearch.tools;

import com.du.gamesearch.data.BaseResponse;

public interface GameHallCallback {

    void onError(int type, int code, int errcode, String msg);

    void onSuccess(BaseResponse response);
}
