package com.du.gamesearch.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's tab fragments, which use only the support Fragment API.
 */
public class BaseFragment extends Fragment {
}
