package com.du.gamesearch.mode;

import com.du.gamesearch.data.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag-501 reply: the names sent that are the server's games. getData is null until parse
 * reads a reply without error.
 */
public class WhiteList extends BaseResponse {
	List data;

	public List getData() {
		return data;
	}

	public void parse(String jsonStr) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			setTag(obj.getString("tag"));
			setErrorCode(obj.getInt("errorcode"));
			setErrorMsg(obj.getString("errormsg"));
			if (errorCode == 0) {
				JSONArray array = obj.getJSONArray("list");
				List<String> list = new ArrayList<String>(array.length());
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
				data = list;
			}
		} catch (JSONException e) {
			log.e(e.toString());
		}
	}

	@Override
	public String toString() {
		return "WhiteList [data=" + data + "]";
	}
	
}
