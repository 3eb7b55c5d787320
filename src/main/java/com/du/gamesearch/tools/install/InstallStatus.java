package com.du.gamesearch.tools.install;

/**
 * Where a silent install of a package stands.
 */
public enum InstallStatus {
    INSTALLING, INSTALLED, INSTALL_ERROR
}
