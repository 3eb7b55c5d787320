package com.du.gamesearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.du.gamesearch.R;

/**
 * The mobile-data download confirmation opened by view.DialogHelper.
 */
public class DownloadDialogActivity extends Activity implements View.OnClickListener {

	private CheckBox noPromptBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_dialog_activity);
		noPromptBox = (CheckBox) findViewById(R.id.cb_no_prompt_download_dialog);
		findViewById(R.id.btn_confirm_download_dialog).setOnClickListener(this);
		findViewById(R.id.btn_cancel_download_dialog).setOnClickListener(this);
	}

	/**
	 * Confirm hands the caller's key back in "arg2" (and, when "don't ask again" is ticked, turns
	 * the Wi-Fi-only setting off); cancel returns no Intent.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm_download_dialog) {
			if (noPromptBox.isChecked()) {
				new DownloadInitThread(this).start();
			}
			setResult(RESULT_OK, new Intent().putExtra("arg2", getIntent().getStringExtra("arg2")));
		}
		finish();
	}
}
