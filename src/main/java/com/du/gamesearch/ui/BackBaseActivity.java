/*
 * Base for screens with a title bar. onCreate sets the subclass's layout, which must hold the
 * label_title and img_back views, shows getTitleText as the title and wires the back button.
 */
package com.du.gamesearch.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.du.gamesearch.R;

public abstract class BackBaseActivity extends BaseActivity {

    public abstract int getLayoutId();

    public abstract String getTitleText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ((TextView) findViewById(R.id.label_title)).setText(getTitleText());
        findViewById(R.id.img_back).setOnClickListener(new BackClickListener(this));
    }
}
