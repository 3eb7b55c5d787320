/*
 * Handles the first list request: an error posts ListFailedRunnable to the UI handler. Success
 * stores the response in owner.pageResult and starts PackageModeBuilder on a new thread.
 */
package com.du.gamesearch.ui;

import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.tools.GameHallCallback;

class PackageListCallback2 implements GameHallCallback {

	final GameOrderHot owner;
	
	PackageListCallback2(GameOrderHot owner){
		this.owner=owner;
	}
	
	@Override
	public void onError(int serviceId, int errCode, int errSubCode,
			String errDesc) {
		owner.uiHandler.post(new ListFailedRunnable(PackageListCallback2.this));
	}

	@Override
	public void onSuccess(BaseResponse result) {
		// The cast requires the response to be a SearchResponse.
		owner.pageResult =(SearchResponse) result;
		new PackageListThread2(this, new PackageModeBuilder(this))
				.start();
	}

}
