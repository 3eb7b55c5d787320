/*
 * Parses the home-screen reply: first a bannerlist of AdItem objects, then a gamelist of GameItem
 * objects kept in a list and in a map keyed by package name. Both arrays are read only when
 * errorcode is 0, and because banners come first, a JSONException while reading them leaves games
 * empty.
 */
package com.du.gamesearch.data;

import com.du.gamesearch.mode.AdItem;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeResponse extends BaseResponse {
	private ArrayList banners = new ArrayList();
	private ArrayList<GameItem> games = new ArrayList<GameItem>();
	private HashMap gameMap = new HashMap();
	
	public ArrayList getBanners() {
		return banners;
	}
	
	public void parse(String jsonStr) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			int errorCode = obj.getInt("errorcode");
			String errorMsg = obj.getString("errormsg");
			setTag(obj.getString("tag"));
			setErrorCode(errorCode);
			setErrorMsg(errorMsg);
			if(errorCode==0) {
				JSONArray array = obj.getJSONArray("bannerlist");
				for(int i = 0; i < array.length(); i++) {
					JSONObject tmp = array.getJSONObject(i);
					AdItem ad = new AdItem();
					ad.setId(tmp.getString("bid"));
					ad.setIcon(tmp.getString("bicon"));
					ad.setType(FormatUtils.parseIntSafe(tmp.getString("btype")));
					banners.add(ad);
				}
				array = obj.getJSONArray("gamelist");
				// Only checks that gamescount exists; a missing key throws and stops the parse
				// before the game loop.
				obj.getString("gamescount");
				for(int i = 0; i < array.length(); i++) {
					JSONObject tmp = array.getJSONObject(i);
					GameItem item = new GameItem();
					item.setGameId(tmp.getString("gameid"));
					item.setGameName(tmp.getString("gname"));
					item.setIconUrl(tmp.getString("appicon"));
					item.setSize(tmp.getString("size"));
					item.setDownloadCount(tmp.getString("dlcount"));
					item.setUpdateTime(tmp.getString("update"));					
					item.setDownloadUrl(tmp.getString("dlurl"));
					item.setRating(Float.parseFloat(tmp.getString("star")));
					item.setPackageName(tmp.getString("apkname"));
					item.setVersionCode(FormatUtils.parseIntSafe(tmp.getString("gvcode")));
					item.setVersionName(tmp.getString("gversion"));
					games.add(item);
					// With duplicate package names, only the last item stays in gameMap.
					gameMap.put(item.getPackageName(), item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public ArrayList<GameItem> getGames() {
		return games;
	}

	public HashMap getGameMap() {
		return gameMap;
	}


}
