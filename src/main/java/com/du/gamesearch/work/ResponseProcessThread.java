/*
 * Handles a successful deferred response off the callback's thread. For tag 501 it saves the
 * returned white list, for 201 it saves the name-to-id items through the manager, and for 202 it
 * saves nothing itself. When the error code is zero, the callback's task ids then go to storeTasks
 * whatever the tag. With any other error code nothing happens.
 */
package com.du.gamesearch.work;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.db.DataStore;
import com.du.gamesearch.mode.AppListResponse;
import com.du.gamesearch.mode.NameIdItem;
import com.du.gamesearch.mode.WhiteList;
import com.du.gamesearch.tools.FormatUtils;

import java.util.List;

class ResponseProcessThread extends Thread {
	
	final FutureTaskCallback owner;
	private final BaseResponse response;
	
	ResponseProcessThread(FutureTaskCallback callback, BaseResponse resp) {
		owner = callback;
		response = resp;
	}

	@Override
	public void run() {
		if (response.getErrorCode() == 0) {
			int tag = FormatUtils.parseIntSafe(response.getTag());
			if (tag == 501) {
				List<String> list = ((WhiteList)response).getData();
				if (list != null) {
					DataStore.getSession().saveWhiteList(list);
				}
			}
			else if (tag == 202) {
				
			}
			else if (tag == 201) {
				List<NameIdItem> list = ((AppListResponse)response).getItems();
				if (list != null) {
					owner.manager.saveMappings(list);
				}
			}
			owner.manager.storeTasks(owner.tasks);
		}
	}
}
