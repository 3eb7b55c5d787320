package com.du.gamesearch.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.du.gamesearch.ui.DownloadDialogActivity;

/**
 * Asks before a download over mobile data.
 */
public class DialogHelper {

	/**
	 * context must be an Activity: on confirm its onActivityResult(requestCode) gets the key back in
	 * extra "arg2", on cancel it gets no Intent.
	 */
	public static void showDialog(Context context, int requestCode, String arg1, String key, String arg3) {
		Intent intent = new Intent(context, DownloadDialogActivity.class);
		intent.putExtra("arg2", key);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
