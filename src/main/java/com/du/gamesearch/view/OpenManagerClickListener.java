/*
 * Click handler for the app item: it dismisses the bottom menu dialog, then starts ManagerActivity
 * from the dialog's context.
 */
package com.du.gamesearch.view;

import android.content.Intent;
import android.view.View;

import com.du.gamesearch.ui.ManagerActivity;

/**
 * 打开应用管理
 */
class OpenManagerClickListener implements View.OnClickListener
{
	final BottomMenuDialog dialog;

	OpenManagerClickListener(BottomMenuDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		// Dismissing first means the menu is already closed when the new screen opens.
		dialog.dismiss();

		dialog.context.startActivity(new Intent(dialog.context, ManagerActivity.class));
	}
}
