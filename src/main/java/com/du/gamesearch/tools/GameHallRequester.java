/*
 * Singleton that sends API requests through a RequestService and routes each result back to the
 * caller's GameHallCallback. Every request method posts to the server URL from AppSettings with a
 * fixed command number and a body from the shared request builder, then files the callback under
 * the id the service returns. The service reports back to this object as its RequestListener;
 * onResponse and onError look the id up, notify the callback and remove the entry. Callers keep
 * the returned id to cancel later.
 */
package com.du.gamesearch.tools;

import android.util.SparseArray;

import com.du.gamesearch.api.ApiManager;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.net.RequestListener;
import com.du.gamesearch.net.RequestService;
import com.du.gamesearch.net.RequestServiceFactory;
import com.du.gamesearch.net.NetStatus;
import com.du.gamesearch.statistics.GeneralStatistics;

import java.util.List;

public class GameHallRequester implements RequestListener {
    private static GameHallRequester instance;
    /**
     * Maps request id to GameHallCallback; it is a raw SparseArray, hence the casts on lookup. An
     * entry lives from registration until onResponse or onError arrives for its id.
     */
    private SparseArray callbacks = new SparseArray();
    /**
     * Holds the id of the most recently sent request; each send method overwrites it before
     * registering the callback.
     */
    private int requestId;
    private RequestService requestService;

    private GameHallRequester() {
        // The service is obtained once here and used for every send and cancel.
        this.requestService = RequestServiceFactory.getService();
    }

    private void putCallback(int key, GameHallCallback callback) {
        this.callbacks.put(key, callback);
    }

    private void removeCallback(int key) {
        this.callbacks.remove(key);
    }

    @Override
    public synchronized void onError(int type, int requestID, int errorCode, String errorMessage) {
        GameHallCallback callback = (GameHallCallback) this.callbacks.get(requestID);
        if (callback != null) {
            // Only errors that still have a callback are reported to statistics, as
            // type/code/message text.
            GeneralStatistics.reportNetError(GameTingApplication.getInstance(), type + "/" + errorCode + "/" + errorMessage);
            callback.onError(type, requestID, errorCode, errorMessage);
        }
        // Runs whether or not a callback was found; a second result for the same id then finds
        // nothing.
        removeCallback(requestID);
    }

    @Override
    public void onProgress(long current, long total, int requestID) {
    }

    @Override
    public synchronized void onResponse(int i, BaseResponse response, int requestID) {
        GameHallCallback callback = (GameHallCallback) this.callbacks.get(requestID);
        if (callback != null) {
            // Stamps the response with its request id before handing it over, so a callback shared
            // by several requests can tell them apart.
            response.setType(requestID);
            callback.onSuccess(response);
        }
        removeCallback(requestID);
    }

    @Override
    public void onStatusChanged(NetStatus status, int requestID) {
    }

    /**
     * Creates the single instance on the first call.
     */
    public static GameHallRequester getInstance() {
        if (instance == null) {
            instance = new GameHallRequester();
        }
        return instance;
    }

    /**
     * All send methods are synchronized on this instance, so requestId and the callback map change
     * together when sends run concurrently.
     */
    public synchronized int requestCount(GameHallCallback callback) {
        // sendRequest must run first because the callback is keyed by its return value.
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 15040, ApiManager.getRequestBuilder().buildCategoryListRequest(), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestPage(int type, int skip, int limit, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1502, ApiManager.getRequestBuilder().buildRankList(type, skip, limit), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestRankPage(GameHallCallback callback, int skip, int limit) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1503, ApiManager.getRequestBuilder().buildSpecialList(skip, limit), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestPageByKeyword(int type, int skip, int limit, String keywords, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 15051, ApiManager.getRequestBuilder().buildCategoryGameList(type, skip, limit, keywords), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestByCategory(int categoryId, int page, String order, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 15041, ApiManager.getRequestBuilder().buildCategoryPage(categoryId, page, order), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestLookup(String type, String typeId, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1510, ApiManager.getRequestBuilder().buildFeedbackRequest(type, typeId), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestCategories(GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 15050, ApiManager.getRequestBuilder().buildBannerRequest(), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestDetail(int id, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 15091, ApiManager.getRequestBuilder().buildHotKeywords(id), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestHome(GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1512, ApiManager.getRequestBuilder().buildUpdateCheck(), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestRanking(GameHallCallback callback, int skip, int limit) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1501, ApiManager.getRequestBuilder().buildRecommendList(skip, limit), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestSearch(String keyword, int page, int limit, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 15092, ApiManager.getRequestBuilder().buildSearchRequest(keyword, page, limit), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestByName(String filename, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 201, ApiManager.getRequestBuilder().buildStartupRequest(filename), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestSearchPage(String keyword, String order, GameHallCallback callback) {
        // Passes fixed 0 and 20 to the builder ahead of the keyword and order, so only the keyword
        // and order vary between calls.
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1508, ApiManager.getRequestBuilder().buildDeveloperGames(0, 20, keyword, order), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestLogin(String username, String wid, String type, String expire, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1506, ApiManager.getRequestBuilder().buildGameVersionReport(username, wid, type, expire), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestUpload(String cmd, List keyValues, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 202, ApiManager.getRequestBuilder().buildGameIdsRequest(cmd, keyValues), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    // No callback is registered for this request.
    public synchronized int requestFire(GameHallCallback callback) {
        // With no entry under this id, onResponse and onError find no callback, and an error for
        // it is not sent to statistics.
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1600, ApiManager.getRequestBuilder().buildSocialLinksRequest(), this);
        return this.requestId;
    }

    public synchronized int requestBatch(List list, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 1511, ApiManager.getRequestBuilder().buildUpdateRequest(list), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    public synchronized int requestWhiteList(List<String> names, GameHallCallback callback) {
        this.requestId = this.requestService.sendRequest(AppSettings.getInstance().getServerUrl(), 501, ApiManager.getRequestBuilder().buildWhiteListRequest(names), this);
        putCallback(this.requestId, callback);
        return this.requestId;
    }

    /**
     * Only forwards the cancel to the service; the callback entry stays until onError or
     * onResponse arrives for that id, if the service sends one.
     */
    public void cancelRequest(int requestID) {
        this.requestService.cancelRequest(requestID);
    }
}
