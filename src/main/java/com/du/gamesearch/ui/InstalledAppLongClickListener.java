/*
 * Passes long presses on installed-app rows to the fragment, with the row's icon view and its
 * position.
 */
package com.du.gamesearch.ui;

import android.view.View;
import android.widget.AdapterView;

import com.du.gamesearch.R;

class InstalledAppLongClickListener implements AdapterView.OnItemLongClickListener {
    final InstalledAppListFragment fragment;

    InstalledAppLongClickListener(InstalledAppListFragment instappfrgm) {
        super();
        fragment = instappfrgm;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        View icon = view
                .findViewById(R.id.manager_activity_installed_list_item_icon);
        fragment.onItemLongClick(icon, position);
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }

}
