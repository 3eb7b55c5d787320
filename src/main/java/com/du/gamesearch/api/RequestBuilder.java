/*
 * Builds the JSON request strings sent to the server. Every public method first calls
 * buildBaseParams, which fills in device, locale, screen, push and network fields. The method then
 * adds a numeric "tag" written as a string, adds its own call-specific fields, and serializes the
 * object. ResponseDispatcher.parseResponse uses that same number to pick the parser for the reply,
 * so a builder's tag and the matching dispatcher case must change together. On a JSONException a
 * builder returns an empty string instead of throwing, so callers must treat an empty result as a
 * failed build.
 */
package com.du.gamesearch.api;

import android.content.Context;
import android.util.DisplayMetrics;

import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.mode.AppInfo;
import com.du.gamesearch.tools.AppInfoUtils;
import com.du.gamesearch.tools.NetworkUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to create JSON-encoded requests for all API calls.
 */
public final class RequestBuilder {

    /**
     * Puts inside the try are best effort. Any exception there is only printed, and the object
     * keeps whatever keys were added before the failure, so a request can lack later keys such as
     * the screen size or push ids. The JSONException declared by this method can only come from
     * the connecttype put, which sits outside the try.
     */
    private static JSONObject buildBaseParams() throws JSONException {
        final JSONObject json = new JSONObject();
        // The context is used only for the connection type lookup at the end.
        Context context = GameTingApplication.getInstance().getApplicationContext();
        try {
            json.put("version", AppInfoUtils.getVersionName());
            json.put("ua", android.os.Build.MODEL);//手机信息
            json.put("os", android.os.Build.VERSION.RELEASE);
            json.put("imei", AppInfoUtils.getDeviceId());//IMEI
            // The "udid" key carries the value from AppInfoUtils.getChannel, not the device id.
            json.put("udid", AppInfoUtils.getChannel());
            // Both values come from the default locale; for en_US, area is "US" and language is
            // "en".
            json.put("area", Locale.getDefault().getCountry());
            json.put("language", Locale.getDefault().getLanguage());

            json.put("channel", "dumarket");
            DisplayMetrics dm = GameTingApplication.getInstance().getResources().getDisplayMetrics();
            // Screen sizes are sent as decimal strings, for example 1920 becomes "1920", while the
            // paging values in other builders are JSON numbers.
            json.put("screenh", String.valueOf(dm.heightPixels));
            json.put("screenw", String.valueOf(dm.widthPixels));

            json.put("push_channelid", AppSettings.getInstance().getPushChannelId());
            json.put("push_userid", AppSettings.getInstance().getPushUserId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because this put is outside the try, a failure here reaches the caller's catch, and the
        // caller then returns an empty string.
        json.put("connecttype", NetworkUtils.getConnectType(context));

        return json;
    }

    /**
     * Adds only the tag to the base params; the reply is read by ResponseParser.parseUpdateCheck.
     */
    public String buildUpdateCheck() {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            // The tag goes out as a string, but the dispatcher matches it as an int, so the string
            // must hold exactly the digits of the dispatcher case.
            params.put("tag", String.valueOf(1512));
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * "count" is a JSON number. This builder catches every Exception and logs nothing, so a
     * runtime failure also silently yields an empty string.
     */
    public String buildHotKeywords(int requestCount) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(15091));
            params.put("count", requestCount);
            json = params.toString();
        } catch (Exception e) {

        }
        return json;
    }

    /**
     * Paging goes out as JSON numbers; for example, pageIndex 2 with pageSize 20 adds
     * "pageindex":2 and "pagenum":20.
     */
    public String buildRecommendList(int pageIndex, int pageSize) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(1501));
            params.put("pageindex", pageIndex);
            params.put("pagenum", pageSize);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * "order" is passed through unchanged as an int; the builder gives it no meaning.
     */
    public String buildRankList(int pageIndex, int pageSize, int order) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(1502));
            params.put("pageindex", pageIndex);
            params.put("pagenum", pageSize);
            params.put("order", order);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The category goes under the key "cid". JSONObject.put with a null value removes the key, so
     * a null category omits "cid" entirely.
     */
    public String buildCategoryGameList(int pageIndex, int pageSize, int order, String category) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(15051));
            params.put("pageindex", pageIndex);
            params.put("pagenum", pageSize);
            params.put("order", order);
            params.put("cid", category);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * This call sends its id under "categoryid", not "cid" as buildCategoryGameList does, so the
     * two keys must not be swapped.
     */
    public String buildCategoryPage(int pageIndex, int pageSize, String categoryId) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(15041));
            params.put("pageindex", pageIndex);
            params.put("pagenum", pageSize);
            params.put("categoryid", categoryId);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Sends the developer id as "devid" and the current game's id as "gameid", next to the paging
     * fields.
     */
    public String buildDeveloperGames(int pageIndex, int pageSize, String developerId, String currentId) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(1508));
            params.put("pageindex", pageIndex);
            params.put("pagenum", pageSize);
            params.put("devid", developerId);
            params.put("gameid", currentId);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adds only the tag; the reply is read by ResponseParser.parseNameIdList.
     */
    public String buildStartupRequest(String udid) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(201));
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Search paging uses the keys "page" and "datacount" rather than "pageindex" and "pagenum".
     * Like buildHotKeywords, this builder swallows every Exception without logging.
     */
    public String buildSearchRequest(String keyword, int page, int datacount) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(15092));
            params.put("keyword", keyword);
            params.put("page", page);
            params.put("datacount", datacount);
            json = params.toString();
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * A null content or contact is omitted, because put with a null value removes the key.
     */
    public String buildFeedbackRequest(String content, String contact) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(1510));
            params.put("content", content);
            params.put("contact", contact);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * All four values are sent as strings under short keys such as "pkname", "gvcode" and
     * "gvname".
     */
    public String buildGameVersionReport(String gameId, String packageName, String versionCode, String versionName) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(1506));
            params.put("gameid", gameId);
            params.put("pkname", packageName);
            params.put("gvcode", versionCode);
            params.put("gvname", versionName);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The white-list check: the server answers which of the names are its games.
     */
    public String buildWhiteListRequest(List<String> names) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(501));
            // The names become a JSON array in list order; for example, ["a","b"] is sent as
            // "list":["a","b"].
            params.put("list", new JSONArray(names));
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adds the game ids as a JSON array under "gameids"; the reply is read by
     * ResponseParser.parseSimpleResult.
     */
    public String buildGameIdsRequest(String udid, List<String> gameIds) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(202));

            JSONArray plugins = new JSONArray();
            // An empty list yields "gameids":[]. A null list makes the for-each throw a
            // NullPointerException, which this catch does not handle.
            for (String id : gameIds) {
                plugins.put(id);
            }
            params.put("gameids", plugins);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Sends one object per installed package so that the server can answer with update entries,
     * which ResponseParser.parseUpdateList reads from "updateresults".
     */
    public String buildUpdateRequest(List<AppInfo> packages) {
        String json = "";
        try {
            final JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(1511));

            final int pkgCount = packages.size();
            final JSONArray pkgArray = new JSONArray();
            for (int pkgIndex = 0; pkgIndex < pkgCount; pkgIndex++) {
                final AppInfo appInfo = packages.get(pkgIndex);
                final JSONObject pkg = new JSONObject();
                // Both version fields are sent as strings; for example, a version code of 42
                // becomes "versionint":"42".
                pkg.put("version", String.valueOf(appInfo.getVersion()));
                pkg.put("versionint", String.valueOf(appInfo.getVersionCode()));
                pkg.put("pkgname", appInfo.getPackageName());
                pkgArray.put(pkg);
            }

            // The array is attached only after every package has been added, so a failure partway
            // through the loop produces no partial request.
            params.put("packages", pkgArray);

            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adds only the tag; the dispatcher sends the reply to parseCategoryList.
     */
    public String buildCategoryListRequest() {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(15040));
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses the same paging keys as buildRecommendList.
     */
    public String buildSpecialList(int pageIndex, int pageSize) {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(1503));
            params.put("pageindex", pageIndex);
            params.put("pagenum", pageSize);
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adds only the tag; the dispatcher also sends this reply to parseCategoryList.
     */
    public String buildBannerRequest() {
        String json = "";
        try {
            JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(15050));
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adds only the tag; on success the reply's link values are stored in shared preferences by
     * ResponseParser.parseSocialLinks.
     */
    public String buildSocialLinksRequest() {
        String json = "";
        try {
            final JSONObject params = buildBaseParams();
            params.put("tag", String.valueOf(1600));
            json = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
