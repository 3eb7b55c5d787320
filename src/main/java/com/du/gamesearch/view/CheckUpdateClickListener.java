/*
 * Click handler for the update item: it closes the menu dialog, then starts an update check with
 * the dialog's context.
 */
package com.du.gamesearch.view;

import android.view.View;

import com.du.gamesearch.tools.UpdateChecker;

/**
 * 检测更新
 */
class CheckUpdateClickListener implements View.OnClickListener
{
	final BottomMenuDialog dialog;

	CheckUpdateClickListener(BottomMenuDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();

		new UpdateChecker(dialog.context, false).checkUpdate(false);
	}
}
