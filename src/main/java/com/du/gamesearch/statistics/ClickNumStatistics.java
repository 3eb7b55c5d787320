/*
 * Static hooks that each report one UI event to three analytics services at once: Google Analytics
 * through EasyTracker, Baidu through StatService and Adjust through AdjustIo. Every method uses
 * the same event name for all three services. Each sends Google Analytics the category "click"
 * with an empty label and a value of 1. The class keeps no state, so calls can come in any order.
 * Methods that take an arg pass it only as the Baidu label; the others send Baidu an empty label.
 */
package com.du.gamesearch.statistics;

import android.content.Context;

import com.adeven.adjustio.AdjustIo;
import com.baidu.mobstat.StatService;
import com.google.analytics.tracking.android.EasyTracker;

public class ClickNumStatistics {

	/**
	 * The context is used only by the Baidu call; the Google Analytics and Adjust calls take none.
	 */
	public static void trackNominateTabClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_tab_nominate", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_tab_nominate", "");
		AdjustIo.trackEvent("click_tab_nominate");
	}

	/**
	 * arg reaches only Baidu. Google Analytics still gets an empty label and Adjust gets just the
	 * name, so only Baidu's data carries the arg.
	 */
	public static void trackEnterDetailHome(Context context, String arg) {
		EasyTracker.getTracker().sendEvent("click", "enter_detail_home", "",  Long.valueOf(1L));
		StatService.onEvent(context, "enter_detail_home", arg);
		AdjustIo.trackEvent("enter_detail_home");

	}

	public static void trackOrderTabClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_tab_order", "",  Long.valueOf(1L));
		StatService.onEvent(context, "click_tab_order", "");
		AdjustIo.trackEvent("click_tab_order");
	}

	/**
	 * Same pattern as trackEnterDetailHome: arg goes only to Baidu.
	 */
	public static void trackDownFromHome(Context context, String arg) {
		EasyTracker.getTracker().sendEvent("click", "down_from_home", "", Long.valueOf(1L));
		StatService.onEvent(context, "down_from_home", arg);
		AdjustIo.trackEvent("down_from_home");
	}

	public static void trackLatestTabClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_tab_latest", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_tab_latest", "");
		AdjustIo.trackEvent("click_tab_latest");
	}

	/**
	 * Here too, arg goes only to Baidu.
	 */
	public static void trackBannerClickHome(Context context, String arg) {
		EasyTracker.getTracker().sendEvent("click", "click_banner_home", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_banner_home", arg);
		AdjustIo.trackEvent("click_banner_home");
	}

	public static void trackCategoryTabClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_tab_category", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_tab_category", "");
		AdjustIo.trackEvent("click_tab_category");
	}

	/**
	 * Uses enter_detail rather than enter_detail_home, so the two entry points are counted
	 * separately.
	 */
	public static void trackEnterDetail(Context context, String arg) {
		EasyTracker.getTracker().sendEvent("click", "enter_detail", "",  Long.valueOf(1L));
		StatService.onEvent(context, "enter_detail", arg);
		AdjustIo.trackEvent("enter_detail");
	}

	public static void trackAppTabClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_tab_app", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_tab_app", "");
		AdjustIo.trackEvent("click_tab_app");
	}

	public static void trackClassicTabClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_tab_classic", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_tab_classic", "");
		AdjustIo.trackEvent("click_tab_classic");
	}

	public static void trackRisingFastTabClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_tab_risingfast", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_tab_risingfast", "");
		AdjustIo.trackEvent("click_tab_risingfast");
	}

	/**
	 * The event name click_tab_app_cate differs from click_tab_category and click_tab_app, so the
	 * three tabs are counted separately.
	 */
	public static void trackAppCateTabClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_tab_app_cate", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_tab_app_cate", "");
		AdjustIo.trackEvent("click_tab_app_cate");

	}

	public static void trackDownManageClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_down_manage", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_down_manage", "");
		AdjustIo.trackEvent("click_down_manage");
	}

	public static void trackMenuClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_menu", "", Long.valueOf(1L));
		StatService.onEvent(context, "click_menu", "");
		AdjustIo.trackEvent("click_menu");
	}

	public static void trackRelatedGamesClick(Context context) {
		EasyTracker.getTracker().sendEvent("click", "click_related_games", "",
				Long.valueOf(1L));
		StatService.onEvent(context, "click_related_games", "");
		AdjustIo.trackEvent("click_related_games");
	}
	
	/**
	 * Filed under the category "click" in Google Analytics like the taps above, so a slide is
	 * counted among the click events there.
	 */
	public static void trackHomePagerSlid(Context context) {
		EasyTracker.getTracker().sendEvent("click", "home_pager_slid", "",
				Long.valueOf(1L));
		StatService.onEvent(context, "home_pager_slid", "");
		AdjustIo.trackEvent("home_pager_slid");
	}
}
