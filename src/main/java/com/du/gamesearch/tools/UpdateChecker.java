/*
 * Checks for a newer app version and offers it to the user. checkUpdate gates the request, may
 * show a loading dialog and sends it through GameHallRequester with itself as callback; onSuccess
 * either records that the app is current or shows a dialog with version, size and notes, and
 * onClick opens the download link. isRequesting blocks overlapping checks until a result or the
 * user's answer ends the flow. Silent instances show no loading dialog or toasts and are limited
 * by a four-day interval.
 */
package com.du.gamesearch.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.gamesearch.R;
import com.du.gamesearch.app.AppSettings;
import com.du.gamesearch.app.GameTingApplication;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.RankItem;
import com.du.gamesearch.ui.LoadingDialog;
import com.du.gamesearch.ui.ToastUtils;

import java.text.DecimalFormat;

public class UpdateChecker implements DialogInterface.OnCancelListener, View.OnClickListener, GameHallCallback {

    private Context context;
    private boolean isSilent;//是否是静默更新
    private boolean isRequesting = false;
    /**
     * Id of the sent request, set to 0 once a success arrives.
     */
    private int requestId;
    private Dialog updateDialog;
    /**
     * The server's RankItem read as update info: rank 0 means no update, icon holds the version
     * text, url the size in bytes, summary the notes and title the download link.
     */
    private RankItem updateInfo;
    private LoadingDialog progressDialog;

    public UpdateChecker(Context context, boolean isSilent) {
        this.context = context;
        this.isSilent = isSilent;
    }

    @Override
    public void onError(int type, int code, int errcode, String msg) {
        // Any dismiss failure is swallowed so the flag reset and toast below still run.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
        }
        isRequesting = false;
        if (!isSilent) {
            ToastUtils.showErrorToast(context, errcode);
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
        }
        requestId = 0;
        updateInfo = (RankItem) response;
        if (updateInfo.rank == 0) {
            //已经是最新的
            isRequesting = false;
            if (!isSilent) {
                ToastUtils.showToastById(context, 20007);
            }
            AppSettings.getInstance().setHasNewVersion(false);
            AppSettings.getInstance().setCurrentVersion(AppInfoUtils.getVersionName());
        } else {
            // The pending flag is set when the user opened the download link; the next check that
            // still finds an update clears it and ends quietly, with no dialog and no broadcast.
            if (AppSettings.getInstance().isUpdatePending()) {
                AppSettings.getInstance().setUpdatePending(false);
                AppSettings.getInstance().save();
                isRequesting = false;
                return;
            } else {
                // isRequesting stays true in this branch, so later checkUpdate calls return early
                // until onClick or onCancel resets it.
                AppSettings.getInstance().setHasNewVersion(true);
                //有更新的
                View mView = LayoutInflater.from(context).inflate(R.layout.mine_check_update_result_dialog, null);
                mView.findViewById(R.id.btn_check_update_cancel).setOnClickListener(this);
                mView.findViewById(R.id.btn_check_update_commit).setOnClickListener(this);
                TextView versionView = (TextView) mView.findViewById(R.id.label_update_version);
                versionView.setText(updateInfo.icon);
                int fileSize = FormatUtils.parseIntSafe(updateInfo.url);
                DecimalFormat fnum = new DecimalFormat("#.##");
                // Bytes to megabytes with up to two decimals: 3670016 bytes is 3.5, shown as 3.5M;
                // an unparsable size becomes 0M.
                String fileSizeString = fnum.format((double) fileSize / 1024 / 1024);
                TextView sizeView = (TextView) mView.findViewById(R.id.label_update_size);
                sizeView.setText(fileSizeString + "M");
                TextView desView = (TextView) mView.findViewById(R.id.label_update_des);
                desView.setMovementMethod(ScrollingMovementMethod.getInstance());
                desView.setText(updateInfo.summary);
                updateDialog = new Dialog(context, R.style.dialog);
                // Dialog width is the screen width minus 13dp on each side: 1080px at density 3
                // gives 1080 - 2 * 39 = 1002px.
                int width = context.getResources().getDisplayMetrics().widthPixels - AppInfoUtils.dipToPx(context, 13) * 2;
                updateDialog.addContentView(mView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                updateDialog.setCancelable(true);
                updateDialog.setOnCancelListener(this);
                if (updateDialog != null) {
                    updateDialog.show();
                }
            }
        }
        // Reached after both the up-to-date and the dialog branches, but not after the
        // pending-update return.
        GameTingApplication.getInstance().sendBroadcast(new Intent("com.duoku.update.aviable"));
    }

    public void checkUpdate(boolean isAutoCheck) {

        if (isRequesting) {
            return;
        }

        if (isSilent) {
            long currentTime = System.currentTimeMillis();
            // 4 * 24 * 60 * 60 * 1000 is 345600000 ms and fits in an int; the time is saved before
            // sending, so a failed request still starts a new interval.
            if (currentTime - AppSettings.getInstance().getLastCheckTime() >= 4 * 24 * 60 * 60 * 1000 || !isAutoCheck || AppSettings.getInstance().isUpdatePending()) {
                //满足4天了或手动更新或需要到本机检查的
                AppSettings.getInstance().setLastCheckTime(currentTime);
                AppSettings.getInstance().save();
            } else {//不需要请求，直接返回了
                return;
            }
        }

        isRequesting = true;
        if (!isSilent) {
            progressDialog = LoadingDialog.showLoading(context);
            progressDialog.setMessage(GameTingApplication.getInstance().getString(R.string.check_update));
            progressDialog.show();
        }
        requestId = GameHallRequester.getInstance().requestHome(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the update dialog, such as with the back key, ends the flow so the next
        // checkUpdate can run.
        isRequesting = false;
        if (requestId > 0) {
            GameHallRequester.getInstance().cancelRequest(requestId);
        }
    }

    @Override
    public void onClick(View v) {
        // Either button ends the flow, so a new check is allowed afterwards.
        isRequesting = false;
        switch (v.getId()) {
            case R.id.btn_check_update_cancel:
                if (updateDialog != null) {
                    updateDialog.dismiss();
                    updateDialog = null;
                }
                break;
            case R.id.btn_check_update_commit:
                if (updateDialog != null) {
                    updateDialog.dismiss();
                    updateDialog = null;
                }
                //新开网页
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The pending flag is stored only if starting the view activity did not throw.
                    Uri content_url = Uri.parse(updateInfo.title);
                    intent.setData(content_url);
                    context.startActivity(intent);

                    AppSettings.getInstance().setUpdatePending(true);
                    AppSettings.getInstance().save();
                } catch (Exception ex) {
                    ToastUtils.showErrorToast(context, 1000);
                }
                break;
        }
    }
}
