/*
 * Reports download events to Google Analytics, Baidu and Adjust. The total and success reports
 * each send two events: one labelled with the caller's arg and one labelled with the channel from
 * AppInfoUtils.getChannel(). This lets counts be split by arg and by channel. Adjust receives them
 * under fixed event tokens, each with a one-entry parameter map keyed by the matching event name.
 */
package com.du.gamesearch.statistics;

import android.content.Context;

import com.adeven.adjustio.AdjustIo;
import com.baidu.mobstat.StatService;
import com.du.gamesearch.tools.AppInfoUtils;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;
import java.util.Map;

public class DownloadStatistics {
	
	public static void reportDownloadTotal(Context context, String arg){
		EasyTracker.getTracker().sendEvent("download", "download_total", arg, Long.valueOf(1L));
		EasyTracker.getTracker().sendEvent("download", "down_total_dev", AppInfoUtils.getChannel(), Long.valueOf(1L));
		StatService.onEvent(context, "download_total", arg);
		StatService.onEvent(context, "down_total_dev", AppInfoUtils.getChannel());
		
		// A new map for each event keeps the arg entry and the channel entry in separate Adjust
		// events.
		Map<String, String> map = new HashMap<String, String>();
		map.put("download_total", arg);
		AdjustIo.trackEvent("qsvzq9", map);
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("down_total_dev", AppInfoUtils.getChannel());
		AdjustIo.trackEvent("78z9rl", map1);
	}
	
	public static void reportDownloadSuccess(Context context, String arg){
		EasyTracker.getTracker().sendEvent("download", "download_success", arg, Long.valueOf(1L));
		EasyTracker.getTracker().sendEvent("download", "down_succ_dev", AppInfoUtils.getChannel(), Long.valueOf(1L));
		StatService.onEvent(context, "download_success", arg);
		StatService.onEvent(context, "down_succ_dev", AppInfoUtils.getChannel());
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("download_success", arg);
		AdjustIo.trackEvent("2ghxsd", map);
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("down_succ_dev", AppInfoUtils.getChannel());
		AdjustIo.trackEvent("oo6vp9", map1);
	}
	
	/**
	 * Unlike ClickNumStatistics, this passes arg to Google Analytics as its label, under the
	 * category "download". Adjust gets only the bare name, with no map.
	 */
	public static void reportDlFromHome(Context context, String arg){
		EasyTracker.getTracker().sendEvent("download", "dl_from_home", arg, Long.valueOf(1L));
		StatService.onEvent(context, "dl_from_home", arg);
		AdjustIo.trackEvent("dl_from_home");
	}
	
	public static void reportDlFromDetail(Context context, String arg){
		EasyTracker.getTracker().sendEvent("download", "dl_from_detail", arg, Long.valueOf(1L));
		StatService.onEvent(context, "dl_from_detail", arg);
		AdjustIo.trackEvent("dl_from_detail");
	}

}
