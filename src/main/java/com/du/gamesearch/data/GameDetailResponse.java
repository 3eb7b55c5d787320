/*
 * Fills one GameItem with a game's details from a JSON reply, then collects its screenshot URLs,
 * other games by the same developer, recommended games and a star breakdown. All reads happen in
 * parse, only when errorcode is 0, and in a fixed order; a JSONException at any required key stops
 * the rest, so later lists and the rating stay empty while earlier fields keep their values. The
 * getters expose the filled containers.
 */
package com.du.gamesearch.data;

import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.GameRating;
import com.du.gamesearch.tools.FormatUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailResponse extends BaseResponse {
	private GameItem gameInfo = new GameItem();//游戏信息
	private ArrayList gamePics = new ArrayList();//小图地址列表
	private ArrayList gamePicsBig = new ArrayList();//大图地址列表
	private ArrayList devGames = new ArrayList();//开发商其他游戏列表
	private ArrayList recommendedGames = new ArrayList();//用户可能喜欢游戏列表
	private GameRating starInfo = new GameRating();//游戏评分信息
	
	public GameItem getGameInfo() {
		return gameInfo;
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
				gameInfo.setGameId(obj.getString("gameid"));
				gameInfo.setGameName(obj.getString("gamename"));
				gameInfo.setIconUrl(obj.getString("gameicon"));
				// A star value that Float cannot parse leaves the rating unset, but a missing star
				// key still ends the parse.
				try {
					gameInfo.setRating(Float.parseFloat(obj.getString("star")));
				} catch (NumberFormatException e) {}
				gameInfo.setPackageName(obj.getString("apkname"));
				gameInfo.setSize(obj.getString("size"));
				gameInfo.setDownloadUrl(obj.getString("dlurl"));
				gameInfo.setDownloadCount(obj.getString("dlcount"));
				try {
					gameInfo.setUpdateTime(obj.getString("update"));
				} catch (Exception e) {}	
				gameInfo.setVersionName(obj.getString("gversion"));
				gameInfo.setVersionCode(FormatUtils.parseIntSafe(obj.getString("gvcode")));
				gameInfo.setDescription(obj.getString("desc"));
				gameInfo.setDeveloperId(obj.getString("devid"));
				gameInfo.setDeveloper(obj.getString("devname"));
				gameInfo.setUpdateLog(obj.getString("updatedes"));
				// Screenshots are optional: without gamepics both lists stay empty. The two lists
				// pair by index, but if an entry has gamepic and lacks gamepicbig, the loop stops
				// after adding the small one, so gamePics ends one longer, e.g. 3 against 2.
				try {
					JSONArray array = obj.getJSONArray("gamepics");
					for(int i = 0; i < array.length(); i++) {
						JSONObject tmp = array.getJSONObject(i);
						gamePics.add(tmp.getString("gamepic"));
						gamePicsBig.add(tmp.getString("gamepicbig"));
					}
				} catch (Exception e) {}
				// Developer and recommended games carry only id, name and icon; every other
				// GameItem field stays at its default.
				JSONArray array = obj.getJSONArray("devmg");
				for(int i = 0; i < array.length(); i++) {
					JSONObject tmp = array.getJSONObject(i);
					GameItem item = new GameItem();
					item.setGameId(tmp.getString("devgid"));
					item.setGameName(tmp.getString("devgname"));
					item.setIconUrl(tmp.getString("devgicon"));
					devGames.add(item);
				}
				array = obj.getJSONArray("recomdgames");
				for(int i = 0; i < array.length(); i++) {
					JSONObject tmp = array.getJSONObject(i);
					GameItem item = new GameItem();
					item.setGameId(tmp.getString("recgid"));
					item.setGameName(tmp.getString("recgname"));
					item.setIconUrl(tmp.getString("recgicon"));
					recommendedGames.add(item);
				}
				// obj now points at the nested starinfo object, so this block must stay last; the
				// counts are stored as the strings received.
				obj = obj.getJSONObject("starinfo");
				starInfo.setAverageStar(obj.getString("avgstar"));
				starInfo.setUserCount(obj.getString("userct"));
				starInfo.setFiveStarCount(obj.getString("5star"));
				starInfo.setFourStarCount(obj.getString("4star"));
				starInfo.setThreeStarCount(obj.getString("3star"));
				starInfo.setTwoStarCount(obj.getString("2star"));
				starInfo.setOneStarCount(obj.getString("1star"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			log.e(e.toString());
		}
	}

	public ArrayList getGamePics() {
		return gamePics;
	}

	public ArrayList getGamePicsBig() {
		return gamePicsBig;
	}

	public ArrayList getRecommendedGames() {
		return recommendedGames;
	}

	public ArrayList getDevGames() {
		return devGames;
	}

	public GameRating getStarInfo() {
		return starInfo;
	}

}
