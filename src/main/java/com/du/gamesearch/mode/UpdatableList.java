/*
 * Holds a response's data as a raw List, so callers must cast each element themselves.
 */
package com.du.gamesearch.mode;

import com.du.gamesearch.data.BaseResponse;

import java.util.List;

public class UpdatableList extends BaseResponse {
	List data;

	public void setData(List data) {
		this.data = data;
	}

	public List getData() {
		return data;
	}

	@Override
	public String toString() {
		return "UpdatableList [data=" + data + "]";
	}

	
}
