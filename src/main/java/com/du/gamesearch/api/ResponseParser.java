/*
 * Turns server reply JSON into BaseResponse objects, with the method for each request tag chosen
 * by ResponseDispatcher. Many methods only construct a typed response and call its parse(json),
 * leaving error handling to that type. The others read the tag, errorcode and errormsg header,
 * directly or through parseHeader, and read the body only when errorcode is 0. On malformed JSON,
 * parseUpdateCheck, parseSimpleResult and parseSocialLinks set code 1002 with "Json Parser Error",
 * while parseKeywordList and parseUpdateList only print the exception and return whatever was
 * already set. parseSocialLinks also writes the returned links into shared preferences as a side
 * effect.
 */
package com.du.gamesearch.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.CategoryListResponse;
import com.du.gamesearch.data.EmptyResponse;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.data.HomeResponse;
import com.du.gamesearch.data.RankItem;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.mode.FeedbackResult;
import com.du.gamesearch.mode.GameDetailResponse;
import com.du.gamesearch.mode.UpdatableItem;
import com.du.gamesearch.mode.UpdatableList;
import com.du.gamesearch.tools.DateUtils;
import com.du.gamesearch.tools.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse all JSON-encoded response types returned by the server.
 */
public class ResponseParser {

    /**
     * Parsing and error handling happen inside HomeResponse.parse; this method only creates the
     * object and hands it the text.
     */
    public static BaseResponse parseGamePage(String json) {
        HomeResponse result = new HomeResponse();
        result.parse(json);
        return result;
    }

    public static BaseResponse parseRankList(String json) {
        SearchResponse result = new SearchResponse();
        result.parse(json);
        return result;
    }

    public static BaseResponse parseSpecialList(String json) {
        GameListResponse result = new GameListResponse();
        result.parse(json);
        return result;
    }

    public static BaseResponse parseCategoryList(String json) {
        CategoryListResponse result = new CategoryListResponse();
        result.parse(json);
        return result;
    }

    public static BaseResponse parseGameDetail(String json) {
        AppListResponse result = new AppListResponse();
        result.parse(json);
        return result;

    }

    public static BaseResponse parseDeveloperGames(String json) {
        // The fully qualified name is needed because this file imports the com.du.gamesearch.mode
        // class of the same simple name.
        com.du.gamesearch.data.GameDetailResponse result = new com.du.gamesearch.data.GameDetailResponse();
        result.parse(json);
        return result;

    }

    public static BaseResponse parseWhiteList(String json) {
        com.du.gamesearch.mode.WhiteList result = new com.du.gamesearch.mode.WhiteList();
        result.parse(json);
        return result;
    }

    public static BaseResponse parseNameIdList(String json) {
        // Fully qualified because com.du.gamesearch.data.AppListResponse is the imported
        // AppListResponse.
        com.du.gamesearch.mode.AppListResponse result = new com.du.gamesearch.mode.AppListResponse();
        result.parse(json);
        return result;
    }

    /**
     * Reuses RankItem fields to carry the check result: rank holds updatetype, title holds apkurl,
     * icon holds apkversion, url holds apksize, and summary holds description. Readers of the
     * result must use this mapping.
     */
    public static BaseResponse parseUpdateCheck(String json) {
        RankItem result = new RankItem();

        try {
            JSONObject response = new JSONObject(json);
            final int errorCode = response.getInt("errorcode");
            final String errorMessage = response.getString("errormsg");
            // All three header fields are read before any setter runs, so a missing header field
            // leaves the result with only the 1002 error.
            final String tag = response.getString("tag");
            result.setTag(tag);
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMessage);

            // The body is read only on success. A missing body field throws after rank or other
            // fields may already be set, and the catch then replaces the code 0 with 1002.
            if (errorCode == 0) {
                result.rank = response.getInt("updatetype");
                result.title = response.getString("apkurl");
                result.icon = response.getString("apkversion");
                result.url = response.getString("apksize");
                result.summary = response.getString("description");
            }
        } catch (JSONException e) {
            // Overwrites any header code that was already stored, so callers see 1002 for every
            // parse failure here.
            result.setErrorCode(1002);
            result.setErrorMsg("Json Parser Error");
        }

        return result;
    }

    /**
     * Reads only the header; the dispatcher uses it for tags 202 and 1510, whose replies carry no
     * body that is read.
     */
    public static BaseResponse parseSimpleResult(String json) {
        BaseResponse result = new BaseResponse();

        try {
            final JSONObject response = new JSONObject(json);
            final int errorCode = response.getInt("errorcode");
            final String errorMessage = response.getString("errormsg");
            final String tag = response.getString("tag");
            result.setTag(tag);
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMessage);
        } catch (JSONException e) {
            result.setErrorCode(1002);
            result.setErrorMsg("Json Parser Error");
        }

        return result;
    }

    /**
     * Reads the header first and reparses the same text for the body only when errorcode is 0. If
     * "keywordlist" is missing or malformed, the exception is only printed, and the result keeps
     * the header values with no keywords set.
     */
    public static BaseResponse parseKeywordList(String json) {
        GameDetailResponse result = new GameDetailResponse();

        try {
            final ResponseHeader header = parseHeader(json);
            result.setTag(header.tag);
            result.setErrorCode(header.errorCode);
            result.setErrorMsg(header.errorMessage);
            if (header.errorCode == 0) {
                final JSONObject response = new JSONObject(json);
                final JSONArray keywordsArray = response.getJSONArray("keywordlist");
                final int length = keywordsArray.length();
                List<String> keywords = new ArrayList<String>(length);
                for (int i = 0; i < length; i++) {
                    // getString converts non-string elements to text, so a numeric keyword such as
                    // 5 is stored as "5".
                    keywords.add(keywordsArray.getString(i));
                }
                result.setKeywords(keywords);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The dispatcher sends search replies here, so FeedbackResult.parse is what reads the search
     * results.
     */
    public static BaseResponse parseFeedbackResult(String json) {
        FeedbackResult result = new FeedbackResult();
        result.parse(json);
        return result;
    }

    /**
     * On success, stores the two returned link values in a private shared-preferences file; the
     * result itself carries only the header.
     */
    public static EmptyResponse parseSocialLinks(String json) {
        EmptyResponse result = new EmptyResponse();

        try {
            final JSONObject response = new JSONObject(json);
            final int errorCode = response.getInt("errorcode");
            final String errorMessage = response.getString("errormsg");
            final String tag = response.getString("tag");
            result.setTag(tag);
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMessage);
            if (errorCode == 0) {
                final Context context = GameTingApplication.getInstance();
                final String SHARE_PREF_TAG = "duMarket";
                final SharedPreferences share = context.getSharedPreferences(SHARE_PREF_TAG, Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = share.edit();
                // Both values are read before commit, so if either key is missing the
                // JSONException skips commit, nothing is stored, and the code becomes 1002.
                editor.putString("twtaddress", response.getString("twtaddress"));
                editor.putString("fbaddress", response.getString("fbaddress"));
                // commit writes synchronously on the calling thread before this method returns.
                editor.commit();
            }
        } catch (JSONException e) {
            result.setErrorCode(1002);
            result.setErrorMsg("Json Parser Error");
        }

        return result;
    }

    /**
     * Throws a JSONException when any header field is missing, leaving the caller to decide the
     * fallback. getString converts a numeric tag such as 1512 into "1512".
     */
    static ResponseHeader parseHeader(String json) throws JSONException {
        final JSONObject response = new JSONObject(json);
        final ResponseHeader header = new ResponseHeader();
        header.tag = response.getString("tag");
        header.errorCode = response.getInt("errorcode");
        header.errorMessage = response.getString("errormsg");
        return header;
    }

    /**
     * Builds one UpdatableItem per element of "updateresults". The keys version, versionint,
     * downloadurl, pkgname, publishdate, iconurl and updatable are required: a missing one aborts
     * the whole list, setData never runs, and the result holds only the header. gameid,
     * startaction, needlogin, patchurl and patchsize are optional.
     */
    public static BaseResponse parseUpdateList(String json) {
        UpdatableList result = new UpdatableList();
        try {
            final ResponseHeader header = parseHeader(json);
            result.setTag(header.tag);
            result.setErrorCode(header.errorCode);
            result.setErrorMsg(header.errorMessage);
            if (header.errorCode == 0) {
                final JSONObject object = new JSONObject(json);
                final JSONArray array = object.getJSONArray("updateresults");
                final int updateCount = array.length();
                List<UpdatableItem> updateList = new ArrayList<UpdatableItem>(updateCount);
                for (int updateIndex = 0; updateIndex < updateCount; updateIndex++) {
                    JSONObject updateObject = array.getJSONObject(updateIndex);
                    final String versionName = updateObject.getString("version");
                    final String versionInt = updateObject.getString("versionint");
                    final String downloadUrl = updateObject.getString("downloadurl");
                    long pkgSize = 0;
                    // A missing or non-integer pkgsize leaves the size at 0; for example, "12.5"
                    // fails Long.parseLong and gives 0.
                    try {
                        pkgSize = Long.parseLong(updateObject.getString("pkgsize"));
                    } catch (Exception err) {
                        // ignore
                    }
                    final String pkgName = updateObject.getString("pkgname");
                    final String creationDate = updateObject.getString("publishdate");
                    final Date parsedCreationDate = DateUtils.parseDate(creationDate);
                    long timeStamp = 0;
                    // When DateUtils.parseDate returns null, the timestamp stays 0.
                    if (parsedCreationDate != null) {
                        timeStamp = parsedCreationDate.getTime(); // timestamp
                    }
                    final String iconUrl = updateObject.getString("iconurl");
                    String gameId = null;
                    if (updateObject.has("gameid")) {
                        gameId = updateObject.getString("gameid");
                    }
                    String startAction = null;
                    if (updateObject.has("startaction")) {
                        startAction = updateObject.getString("startaction");
                    }
                    boolean needLogin = false;
                    if (updateObject.has("needlogin")) {
                        // needLogin is true only when FormatUtils.parseIntSafe returns 1 for the
                        // value.
                        needLogin = FormatUtils.parseIntSafe(updateObject.getString("needlogin")) == 1;
                    }
                    boolean updatable = FormatUtils.parseIntSafe(updateObject.getString("updatable")) == 1;

                    String patchFile = null;
                    if (updateObject.has("patchurl")) {
                        patchFile = updateObject.getString("patchurl");
                        // An empty patchurl is treated the same as an absent one.
                        if (TextUtils.isEmpty(patchFile)) {
                            patchFile = null;
                        }
                    }

                    long patchSize = 0L;
                    if (updateObject.has("patchsize")) {
                        String strPatchSize = updateObject.getString("patchsize");
                        try {
                            patchSize = Long.parseLong(strPatchSize);
                        } catch (Exception err) {
                            // ignore
                        }
                    }

                    // A patch counts only when there is both a URL and a positive size; for
                    // example, a patchurl with patchsize "abc" gives size 0 and so no patch.
                    boolean hasPatch = (patchFile != null && patchSize > 0L);

                    updateList.add(new UpdatableItem(gameId, pkgName, null, FormatUtils.parseIntSafe(versionInt), versionName,
                            downloadUrl, timeStamp, null, pkgSize, iconUrl, startAction, needLogin, updatable, hasPatch, patchFile, patchSize));
                }
                // setData runs only after every element has parsed, so callers get either the full
                // list or no list at all.
                result.setData(updateList);
            }
        } catch (JSONException e) {
            // Only printed, so a body failure keeps the header's error code even when that code is
            // 0.
            e.printStackTrace();
        }
        return result;
    }
}
