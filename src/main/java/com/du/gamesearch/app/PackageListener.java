/*
 * Callback that is given a PackageMode describing a package.
 */
package com.du.gamesearch.app;

import com.du.gamesearch.mode.PackageMode;

public interface PackageListener {
    void onPackage(PackageMode packageMode);
}
