// Stand-in for AppUpdater's UpdateFrom (com.github.javiersantos:AppUpdater, not served by the registry): the
// store the update check asks; GOOGLE_PLAY is the only one the app names (MultiHelperClass.CheckUpdateApp).
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom
{
    GOOGLE_PLAY
}
