/*
 * Builds a centered, cancelable loading dialog from the mine_progress_dialog layout. showLoading
 * creates it and stores it in the static instance, and setMessage then writes its text into that
 * instance.
 */
package com.du.gamesearch.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.du.gamesearch.R;

public class LoadingDialog extends Dialog {
	
	private static LoadingDialog instance = null;
	private Context context = null;

	public LoadingDialog(Context context, int theme){
		super(context, theme);
	}
	
	/**
	 * Each call replaces the static instance with a new dialog; the caller still has to call
	 * show().
	 */
	public static LoadingDialog showLoading(Context context){
		instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		instance.setContentView(R.layout.mine_progress_dialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		instance.setCancelable(true);
		return instance;
	}
	
	/**
	 * Sets the text of the dialog held in instance and returns it, so calls can be chained after
	 * showLoading; without an id_tv_loadingmsg view nothing changes.
	 */
	public LoadingDialog setMessage(String msg) {
		TextView tv = (TextView)instance.findViewById(R.id.id_tv_loadingmsg);
		if (tv!= null){
			tv.setText(msg);
		}
		return instance;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if (instance == null){
			return;
		}
	}

}
