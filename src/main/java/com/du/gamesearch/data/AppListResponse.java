/*
 * Parses a JSON reply into GameItem objects, kept both in list order and in a map keyed by package
 * name. parse first copies the tag, error code and message into the BaseResponse fields, then
 * reads the applist array only when the code is 0; callers read getApps or getAppMap afterwards.
 */
package com.du.gamesearch.data;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListResponse extends BaseResponse {
	private ArrayList<GameItem> apps = new ArrayList<GameItem>();
	/**
	 * Keyed by package name; if two entries share one, the later replaces the earlier here while
	 * apps keeps both.
	 */
	private HashMap appMap = new HashMap();
	
	public ArrayList<GameItem> getApps() {
		return apps;
	}

	public void parse(String jsonStr) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			int errorCode = obj.getInt("errorcode");
			String errorMsg = obj.getString("errormsg");
			// Tag is read before the code is stored, so a reply without a tag leaves errorCode at
			// its default of -1.
			setTag(obj.getString("tag"));
			setErrorCode(errorCode);
			setErrorMsg(errorMsg);
			if(errorCode==0) {
				JSONArray array = obj.getJSONArray("applist");
				for(int i = 0; i < array.length(); i++) {
					JSONObject tmp = array.getJSONObject(i);
					GameItem item = new GameItem();
					item.setGameId(tmp.getString("appid"));
					item.setGameName(tmp.getString("appname"));
					item.setSize(tmp.getString("size"));
					item.setDownloadCount(tmp.getString("dlcount"));
					// update and downdiff may be absent; the empty catch leaves that field unset
					// instead of ending the parse.
					try {
						item.setUpdateTime(tmp.getString("update"));
					} catch (Exception e) {}	
					try {
						item.setDownloadDiff(tmp.getString("downdiff"));
					} catch (Exception e) {}
					item.setDownloadUrl(tmp.getString("dlurl"));
					item.setIconUrl(tmp.getString("appicon"));
					item.setRating(Float.parseFloat(tmp.getString("star")));
					item.setPackageName(tmp.getString("apkname"));
					item.setVersionCode(FormatUtils.parseIntSafe(tmp.getString("gvcode")));
					item.setVersionName(tmp.getString("gversion"));					
					apps.add(item);
					appMap.put(item.getPackageName(), item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			log.e(e.toString());
		}
	}
	
	public HashMap getAppMap() {
		return appMap;
	}

}
