// Stand-in for AppUpdater's Update (com.github.javiersantos:AppUpdater, not served by the registry): the
// result of a check, the store's latest version and the store page to get it from (read by
// MultiHelperClass.CheckUpdateApp).
package com.github.javiersantos.appupdater.objects;

public class Update
{
    private final String latestVersion;
    private final String urlToDownload;

    public Update(String latestVersion, String urlToDownload)
    {
        this.latestVersion = latestVersion;
        this.urlToDownload = urlToDownload;
    }

    public String getLatestVersion()
    {
        return latestVersion;
    }

    public String getUrlToDownload()
    {
        return urlToDownload;
    }
}
