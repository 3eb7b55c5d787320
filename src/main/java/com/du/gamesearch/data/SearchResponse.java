/*
 * Parses a search reply's gamelist into GameItem objects, stored in order and by package name,
 * after copying tag, code and message into the shared fields; results are read only when errorcode
 * is 0.
 */
package com.du.gamesearch.data;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.tools.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResponse extends BaseResponse {
	private ArrayList<GameItem> games = new ArrayList<GameItem>();	
	/**
	 * A later item with the same package name replaces the earlier one here.
	 */
	private HashMap gameMap = new HashMap();
	
	public ArrayList<GameItem> getGames() {
		return games;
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
				JSONArray array = obj.getJSONArray("gamelist");
				// The value is unused, yet a missing gamescount still throws and ends the parse
				// with no results.
				obj.get("gamescount");
				for(int i = 0; i < array.length(); i++) {
					JSONObject tmp = array.getJSONObject(i);
					GameItem item = new GameItem();
					item.setGameId(tmp.getString("gameid"));
					item.setGameName(tmp.getString("gname"));
					item.setSize(tmp.getString("size"));
					item.setDownloadCount(tmp.getString("dlcount"));
					item.setUpdateTime(tmp.getString("update"));	
					// downdiff is optional for each entry, while update just above is required.
					try {
						item.setDownloadDiff(tmp.getString("downdiff"));
					} catch (Exception e) {}
					item.setDownloadUrl(tmp.getString("dlurl"));
					item.setIconUrl(tmp.getString("appicon"));
					item.setRating(Float.parseFloat(tmp.getString("star")));
					item.setPackageName(tmp.getString("apkname"));
					item.setVersionCode(FormatUtils.parseIntSafe(tmp.getString("gvcode")));
					item.setVersionName(tmp.getString("gversion"));
					games.add(item);
					gameMap.put(item.getPackageName(), item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.e(e.toString());
		}
	}
	
	public HashMap getGameMap() {
		return gameMap;
	}
	

}
