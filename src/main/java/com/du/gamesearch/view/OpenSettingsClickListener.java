/*
 * Click handler for the settings item: it dismisses the bottom menu dialog, then starts
 * MineSettingsActivity. It does this through an explicit intent whose class is set with setClass
 * on the dialog's context.
 */
package com.du.gamesearch.view;

import android.content.Intent;
import android.view.View;

import com.du.gamesearch.ui.MineSettingsActivity;

/**
 * 打开设置界面
 */
class OpenSettingsClickListener implements View.OnClickListener
{
	final BottomMenuDialog dialog;

	OpenSettingsClickListener(BottomMenuDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();

		Intent intent = new Intent();
		intent.setClass(dialog.context, MineSettingsActivity.class);
		dialog.context.startActivity(intent);
	}
}
