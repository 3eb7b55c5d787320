/*
 * Reports a network error to Baidu and Google Analytics as net_error, with the caller's arg as
 * label, and to Adjust as a bare "error" event.
 */
package com.du.gamesearch.statistics;

import android.content.Context;

import com.adeven.adjustio.AdjustIo;
import com.baidu.mobstat.StatService;
import com.google.analytics.tracking.android.EasyTracker;

public class GeneralStatistics {
	
	public static void reportNetError(Context context, String arg){
		StatService.onEvent(context, "net_error", arg);
		EasyTracker.getTracker().sendEvent("error", "net_error", arg, Long.valueOf(1L));
		AdjustIo.trackEvent("error");
	}

}
