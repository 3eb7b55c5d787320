/*
 * Shows short messages through one shared Toast whose custom layout is inflated once and then
 * reused. showToastById and showErrorToast turn numeric codes into string resources and pass the
 * text to showToast, which sets the label text and shows the toast.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.du.gamesearch.R;
import com.du.gamesearch.tools.DebugLogger;

public class ToastUtils {
    /**
     * Static and created lazily with the first caller's context; every later call reuses this
     * instance and only changes its text.
     */
    private static Toast toast = null;


    public static void showToastById(final Context context, final int messageId){
        // Only ids 20004 to 20007 show a message; any other id returns without a toast.
        switch (messageId){
            case 20004:
                showToast(context, context.getResources().getString(R.string.feedback_succeed_tip));
                return;
            case 20005:
                showToast(context, context.getResources().getString(R.string.clear_pic_cache_tip));
                return;
            case 20006:
                showToast(context, context.getResources().getString(R.string.delete_pkg_tip));
                return;
            case 20007:
                showToast(context, context.getResources().getString(R.string.lastest_version));
                return;
        }

    }


    public static void showToast(Context context, String text) {
        View toastView = null;
        // On first use the layout is inflated and attached; afterwards the stored view is fetched
        // back, so the label lookup below always works on the same view.
        if (null == toast) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);

            toastView = View.inflate(context, R.layout.toast_login_register_error,
                    null);
            toast.setView(toastView);
        } else {
            toastView = toast.getView();
        }
        TextView messageView = (TextView) toastView
                .findViewById(R.id.label_error_message);
        // The new text replaces whatever the previous call put in the shared label.
        messageView.setText(text);
        toast.show();
    }

    public static void showErrorToast(Context context, int errorCode) {

        // Every code is logged before it is mapped, including codes that fall to the default.
        DebugLogger.getLogger("LoginRegisterToast").debug("errorCode: " + errorCode);
        switch (errorCode) {
            case 1000:
                showToast(context, context.getResources().getString(R.string.request_failed_tip));
                return;
            case 1002:
                showToast(context, context.getResources().getString(R.string.json_parser_error_tip));
                return;
            case 10006:
                showToast(context, context.getResources().getString(R.string.commit_feedback_content_invalid));
                return;
            // Codes 504 and 1001 share the network error text.
            case 504:
            case 1001:
                showToast(context, context.getResources().getString(R.string.network_error_tip));
                return;

            case 10007:
                showToast(context, context.getResources().getString(R.string.invalid_contact_tip));
                return;
            case 10012:
                showToast(context, context.getResources().getString(R.string.get_root_failed_tip));
                return;
            // Unlisted codes get the same text as 1000; for example 404 shows request_failed_tip.
            default:
                showToast(context, context.getResources().getString(R.string.request_failed_tip));
                break;
        }

    }

}
