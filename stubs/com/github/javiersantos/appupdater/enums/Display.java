// Stand-in for AppUpdater's Display (com.github.javiersantos:AppUpdater, not served by the registry): how
// AppUpdater tells of an update; DIALOG (an AlertDialog) is the only way the app asks for
// (MultiHelperClass.DeviceStartCheck).
package com.github.javiersantos.appupdater.enums;

public enum Display
{
    DIALOG
}
