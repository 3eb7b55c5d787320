/*
 * Collects feedback text and an optional contact, checks them, and sends them through
 * GameHallRequester with this activity as the callback. onClick validates the input and only then
 * starts the request. onError or onSuccess then reports the outcome with a toast, and only success
 * closes the screen.
 */
package com.du.gamesearch.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.du.gamesearch.R;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.tools.ChineseLengthFilter;
import com.du.gamesearch.tools.FormatUtils;
import com.du.gamesearch.tools.GameHallCallback;
import com.du.gamesearch.tools.GameHallRequester;

/**
 * Sends the user's feedback and an optional contact (e-mail or phone) to the game hall.
 */
public class FeedbackActivity extends BackBaseActivity implements View.OnClickListener, GameHallCallback {
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    public int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.home_menu_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentEdit = (EditText) findViewById(R.id.edit_feedback_content);
        contentEdit.setFilters(new InputFilter[] {new ChineseLengthFilter(500)});
        contactEdit = (EditText) findViewById(R.id.edit_feedback_contact);
        contactEdit.setFilters(new InputFilter[] {new ChineseLengthFilter(50)});
        findViewById(R.id.btn_feedback_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed first, so whitespace-only content counts as empty and shows
        // error 10006.
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        // An empty contact passes. A non-empty contact must match the e-mail check or Android's
        // phone pattern, or error 10007 is shown.
        if (content.length() == 0) {
            ToastUtils.showErrorToast(this, 10006);
        } else if (contact.length() > 0 && !FormatUtils.isEmail(contact)
                && !Patterns.PHONE.matcher(contact).matches()) {
            ToastUtils.showErrorToast(this, 10007);
        } else {
            GameHallRequester.getInstance().requestLookup(content, contact, this);
        }
    }

    @Override
    public void onError(int type, int code, int errcode, String msg) {
        // Only the server's errcode reaches the toast; type, code and msg are not used.
        ToastUtils.showErrorToast(this, errcode);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        ToastUtils.showToastById(this, 20004);
        finish();
    }
}
