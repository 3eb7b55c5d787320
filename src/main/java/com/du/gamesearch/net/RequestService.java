/*
 * Sends each request as a POST on a pooled worker thread, parses a 200 reply through
 * ResponseDispatcher by its tag and posts the outcome to the main looper. sendRequest returns an
 * id at once and registers it in pending. deliver consumes that id before calling the listener, so
 * cancelRequest only has to remove the id for the result to be dropped. The listener always gets
 * onStatusChanged first, then either onResponse or onError.
 */
package com.du.gamesearch.net;

import android.os.Handler;
import android.os.Looper;

import com.du.gamesearch.api.ResponseDispatcher;
import com.du.gamesearch.data.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POSTs a request's JSON to the server on a worker thread, parses the reply by its tag and hands
 * it to the listener on the main thread. A network failure reports 1001, an HTTP status other
 * than 200 reports that status, and a reply whose errorcode is not 0 reports that code, all
 * through onError.
 */
public class RequestService {
    /**
     * A cached pool starts a thread whenever none is idle, so requests need not wait on each
     * other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * incrementAndGet on a counter that starts at 0 makes the first id 1, and ids stay unique
     * across threads.
     */
    private final AtomicInteger lastRequestId = new AtomicInteger();
    // Requests whose result is still to be delivered; cancelRequest takes the id out.
    private final Set<Integer> pending = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

    public int sendRequest(final String url, final int tag, final String json, final RequestListener listener) {
        final int requestId = lastRequestId.incrementAndGet();
        // The id goes into pending before the work is queued; otherwise a quick reply could reach
        // deliver first and be dropped as cancelled.
        pending.add(requestId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = null;
                int errorCode;
                String errorMessage;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // A connect taking over 15 s, or a read stalling over 30 s, throws an
                    // IOException and is reported as 1001.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // Enabling output makes HttpURLConnection send a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(json.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                    errorCode = connection.getResponseCode();
                    errorMessage = connection.getResponseMessage();
                    if (errorCode == HttpURLConnection.HTTP_OK) {
                        // On 200 the reply's own errorcode replaces the HTTP status, so 0 means
                        // success; for any other status response stays null and the status itself
                        // is reported.
                        response = ResponseDispatcher.parseResponse(tag, readText(connection.getInputStream()));
                        errorCode = response.getErrorCode();
                        errorMessage = response.getErrorMsg();
                    }
                } catch (IOException e) {
                    errorCode = 1001;
                    errorMessage = e.toString();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                deliver(listener, tag, requestId, response, errorCode, errorMessage);
            }
        });
        return requestId;
    }

    public void cancelRequest(int requestId) {
        // Only the delivery is stopped; a connection already running on the worker goes on to its
        // end.
        pending.remove(requestId);
    }

    private void deliver(final RequestListener listener, final int tag, final int requestId,
            final BaseResponse response, final int errorCode, final String errorMessage) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removing the id both tests and consumes it, so a result is delivered at most
                // once, and a cancelled one not at all.
                if (!pending.remove(requestId)) {
                    return;
                }
                listener.onStatusChanged(errorCode == 0 ? NetStatus.NetSuccess : NetStatus.NetFailure, requestId);
                if (errorCode == 0) {
                    listener.onResponse(tag, response, requestId);
                } else {
                    listener.onError(tag, requestId, errorCode, errorMessage);
                }
            }
        });
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }
}
