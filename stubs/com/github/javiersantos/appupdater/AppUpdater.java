// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater, not served by the registry): counts its starts
// in SharedPreferences and, on every Nth start (showEvery(n)), shows an update AlertDialog when the store's
// version (set only by tests through AppUpdaterUtils.setStoreVersion; the store can't be reached here) is
// newer than the installed one. Otherwise it shows nothing.
package com.github.javiersantos.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater
{
    private static final String PREFS = "appupdater_stand_in";
    private static final String KEY_STARTS = "starts";

    private final Context context;
    private Display display = Display.DIALOG;
    private int showEvery = 1;

    public AppUpdater(Context context)
    {
        this.context = context;
    }

    public AppUpdater setDisplay(Display display)
    {
        this.display = display;
        return this;
    }

    /** Only every n-th start may show the dialog. */
    public AppUpdater showEvery(int times)
    {
        this.showEvery = times;
        return this;
    }

    public void start()
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int starts = prefs.getInt(KEY_STARTS, 0) + 1;
        prefs.edit().putInt(KEY_STARTS, starts).apply();
        if (starts % Math.max(1, showEvery) != 0)
        {
            return;
        }
        final String latest = AppUpdaterUtils.storeVersion();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (latest == null || !AppUpdaterUtils.isNewer(latest, AppUpdaterUtils.installedVersion(context)))
            {
                return;
            }
            if (context instanceof Activity && ((Activity) context).isFinishing())
            {
                return;
            }
            // DIALOG is the only display.
            new AlertDialog.Builder(context)
                    .setTitle("Update available")
                    .setMessage("A new version (" + latest + ") is available. Installed: "
                            + AppUpdaterUtils.installedVersion(context) + ".")
                    .setPositiveButton("Update", (dialog, which) -> openStore())
                    .setNegativeButton("Later", null)
                    .show();
        });
    }

    private void openStore()
    {
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUpdaterUtils.storeUrl(context, UpdateFrom.GOOGLE_PLAY))));
        }
    }
}
