// Stand-in for AppUpdater's AppUpdaterError (com.github.javiersantos:AppUpdater, not served by the registry):
// why an update check failed. The store can't be reached here, so AppUpdaterUtils reports NETWORK_NOT_AVAILABLE
// unless a test has set the store's version.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError
{
    NETWORK_NOT_AVAILABLE
}
