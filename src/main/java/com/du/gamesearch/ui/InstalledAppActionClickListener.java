/*
 * Handles taps in the installed-app popup. It closes the popup, uses the list position stored on
 * the button's parent to find the app, then opens its details, uninstalls it and refreshes the
 * count, or launches it.
 */
package com.du.gamesearch.ui;

import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.app.GameLauncher;
import com.du.gamesearch.mode.AppInfo;

class InstalledAppActionClickListener implements View.OnClickListener {
    final InstalledAppListFragment fragment;

    InstalledAppActionClickListener(InstalledAppListFragment instappfrgm) {
        super();
        fragment = instappfrgm;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup is closed first, so it closes even if the lookup below fails.
        fragment.dismissPopup();

        // Any exception here, such as a missing tag, a failed cast or a position out of range, is
        // swallowed, and the tap then does nothing more.
        try {
            if (fragment.adapter != null) {
                View detail = (View) v.getParent();
                // The parent of the clicked button carries the list position as its tag; for
                // example, tag 3 selects adapter item 3.
                Integer position = (Integer) detail.getTag();
                AppInfo updateAppInfo = (AppInfo) fragment.adapter.getItem(position);

                switch (id) {
                    case R.id.manager_update_popupwindow_viewdetail: {
                        fragment.openDetails(updateAppInfo);

                    }
                        break;

                    case R.id.manager_update_popupwindow_uninstall: {
                        fragment.uninstallApp(updateAppInfo);
                        // The count is refreshed right after the uninstall call returns.
                        fragment.updateCount();
                    }
                        break;

                    case R.id.manager_update_popupwindow_open: {
                        new GameLauncher(fragment.getActivity(), updateAppInfo.getPackageName(),
                                updateAppInfo.getAction(), updateAppInfo.getClassName(),
                                updateAppInfo.getExtra()).launch();
                    }
                        break;

                    default:
                        break;
                }

            }
        } catch (Exception e) {
        }

    }

}
