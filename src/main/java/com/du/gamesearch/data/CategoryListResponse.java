/*
 * Parses a JSON reply into a list of GameCategory objects (id, icon, name), reading the cglist
 * array only when errorcode is 0.
 */
package com.du.gamesearch.data;

import com.du.gamesearch.mode.GameCategory;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListResponse extends BaseResponse implements Serializable {
	private ArrayList categories = new ArrayList();
	
	public ArrayList getCategories() {
		return categories;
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
				JSONArray array = obj.getJSONArray("cglist");
				for(int i = 0; i < array.length(); i++) {
					// obj is reused for each array element, since the top-level object is no
					// longer needed once cglist has been fetched.
					obj = array.getJSONObject(i);
					GameCategory category = new GameCategory();
					category.setId(obj.getString("cgid"));
					category.setIcon(obj.getString("cgicon"));
					category.setName(obj.getString("cgname"));
					categories.add(category);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			log.e(e.toString());
		}
	}

}
