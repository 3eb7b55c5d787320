/*
 * A dialog that shows a bottom pop-up menu with three items. Each item gets a click listener that
 * holds this dialog, then uses its context field to dismiss it and either open a screen or run an
 * update check. The new-version badge is set shown or hidden only once, when the dialog is
 * created.
 */
package com.du.gamesearch.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;

public class BottomMenuDialog extends Dialog
{

	Context context;

	private View appItem;
	private View updateItem;
	private View settingItem;
	private ImageView newVersionLabel;

	public BottomMenuDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pop_menu_bottom);

		appItem = findViewById(R.id.ll_pop_menu_bottom_app);
		updateItem = findViewById(R.id.ll_pop_menu_bottom_update);
		settingItem = findViewById(R.id.ll_pop_menu_bottom_setting);
		newVersionLabel = (ImageView) findViewById(R.id.label_new_version);

		// INVISIBLE rather than GONE keeps the badge's space in the layout, so the menu items stay
		// in place whether or not a new version exists.
		if (AppSettings.getInstance().hasNewVersion())
			newVersionLabel.setVisibility(View.VISIBLE);
		else
			newVersionLabel.setVisibility(View.INVISIBLE);

		appItem.setOnClickListener(new OpenManagerClickListener(this));
		updateItem.setOnClickListener(new CheckUpdateClickListener(this));
		settingItem.setOnClickListener(new OpenSettingsClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key toggles the dialog: if it is showing it closes, and if not it shows.
		// Returning false reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (this.isShowing())
				this.dismiss();
			else
				this.show();
			return false;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
