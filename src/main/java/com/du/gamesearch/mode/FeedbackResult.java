package com.du.gamesearch.mode;

import com.du.gamesearch.data.SearchResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search reply (tag 15092): a page of games like SearchResponse, the count of all of them,
 * and whether they match the keyword (issearchresult 1) or are the server's recommendations.
 */
public class FeedbackResult extends SearchResponse {
	private int totalCount;
	private boolean success;

	@Override
	public void parse(String jsonStr) {
		super.parse(jsonStr);
		if (getErrorCode() == 0) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				totalCount = obj.getInt("gamescount");
				success = obj.getInt("issearchresult") == 1;
			} catch (JSONException e) {
				log.e(e.toString());
			}
		}
	}

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isSuccess() {
		return success;
	}
}
