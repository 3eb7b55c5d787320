/*
 * Base activity that reports each start and stop to the EasyTracker analytics tracker, on top of
 * StatActivity. Its four log methods are empty, so calling them has no effect.
 */
package com.du.gamesearch.ui;

import com.baidu.mobstat.StatActivity;
import com.google.analytics.tracking.android.EasyTracker;

public class BaseActivity extends StatActivity {
    protected void dLog(String message) {}

    protected void eLog(String error) {}

    protected void iLog(String msg) {}

    @Override
    protected void onStart() {

        EasyTracker.getInstance().activityStart(this);

        super.onStart();
    }

    @Override
    protected void onStop() {
        EasyTracker.getInstance().activityStop(this);
        super.onStop();
    }

    protected void wLog(String message) {}

}
