package com.du.gamesearch.ui;

import com.du.gamesearch.mode.AppInfoItem;

import java.util.Comparator;

/**
 * 最近下载排序比较生成器
 */
class DownloadTimeComparator implements Comparator<Object> {
    
    DownloadTimeComparator(DownloadAppListFragment downloadAppListFragment) {
    	super();
    	this.fragment = downloadAppListFragment;
    }

    /**
     * Ascending by getTime(), with the smaller value first. The values are compared rather than
     * subtracted, because a long difference cast to int could overflow.
     */
    public int compareByTimestamp(AppInfoItem item1, AppInfoItem item2) {
        long time1 = item1.getTime();
        long time2 = item2.getTime();

        if (time1 < time2){
            return -1;
        } else if (time1 > time2) {
            return 1;
        } else {
            return 0;
        }
    }
	
	@Override
	public int compare(Object paramLhs, Object paramRhs) {
		return compareByTimestamp((AppInfoItem)paramLhs, (AppInfoItem)paramRhs);
	}

	private final DownloadAppListFragment fragment;
}
