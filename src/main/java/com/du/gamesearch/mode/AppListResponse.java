/*
 * Parses a reply's JSON, first the tag, error code and message, then, only when errorcode is 0,
 * the list array into NameIdItem name and id pairs. A JSON error is logged and keeps whatever was
 * set before it. getItems stays null when the code was nonzero or the list failed to parse.
 */
package com.du.gamesearch.mode;

import com.du.gamesearch.data.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag-201 reply: the names and ids of the server's games.
 */
public class AppListResponse extends BaseResponse {
	private List<NameIdItem> items;

	public List<NameIdItem> getItems() {
		return items;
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
				JSONArray array = obj.getJSONArray("list");
				List<NameIdItem> list = new ArrayList<NameIdItem>(array.length());
				for(int i = 0; i < array.length(); i++) {
					JSONObject tmp = array.getJSONObject(i);
					NameIdItem item = new NameIdItem();
					item.name = tmp.getString("name");
					item.id = tmp.getString("id");
					list.add(item);
				}
				// Assigned only after every entry parsed, so a bad entry leaves items unset rather
				// than partly filled.
				items = list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			log.e(e.toString());
		}
	}
}
