/*
 * Gives BackBaseActivity its layout and title, then, once super.onCreate has run, fills the
 * version label with AppInfoUtils' version name through the about_version format string.
 */
package com.du.gamesearch.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.AppInfoUtils;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BackBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.about_us_activity;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.settings_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.label_about_version)).setText(getString(R.string.about_version, AppInfoUtils.getVersionName()));
    }
}
