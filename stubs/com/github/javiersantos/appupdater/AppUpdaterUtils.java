// Stand-in for AppUpdater's AppUpdaterUtils (com.github.javiersantos:AppUpdater, not served by the registry):
// the update check without UI. No app store can be reached here: the check reports
// onFailed(NETWORK_NOT_AVAILABLE) unless a test has called setStoreVersion; then it compares that version
// with the installed versionName and reports onSuccess(Update, isUpdateAvailable). Results arrive on the
// main looper, after start() returns, as a network answer would.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import java.util.ArrayList;
import java.util.List;

public class AppUpdaterUtils
{
    private static String storeVersion;

    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private UpdateListener listener;

    public interface UpdateListener
    {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    public AppUpdaterUtils(Context context)
    {
        this.context = context;
    }

    /** For tests only: the version the store would answer with; null (the default) means the store can't be reached. */
    public static void setStoreVersion(String version)
    {
        storeVersion = version;
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom)
    {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener)
    {
        this.listener = listener;
        return this;
    }

    public void start()
    {
        final String latest = storeVersion;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null)
            {
                return;
            }
            if (latest == null)
            {
                listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
            }
            else
            {
                listener.onSuccess(new Update(latest, storeUrl(context, updateFrom)),
                        isNewer(latest, installedVersion(context)));
            }
        });
    }

    /** The store's version, or null when the store can't be reached. */
    static String storeVersion()
    {
        return storeVersion;
    }

    static String storeUrl(Context context, UpdateFrom updateFrom)
    {
        // GOOGLE_PLAY is the only store.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /** The installed versionName, "" when the package manager has none. */
    static String installedVersion(Context context)
    {
        try
        {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    /** Compares the number groups of the two versions in turn ("1.10" is newer than "1.9"); a missing group counts as 0. */
    static boolean isNewer(String latest, String installed)
    {
        List<Long> a = numbers(latest);
        List<Long> b = numbers(installed);
        for (int i = 0; i < Math.max(a.size(), b.size()); i++)
        {
            long x = i < a.size() ? a.get(i) : 0;
            long y = i < b.size() ? b.get(i) : 0;
            if (x != y)
            {
                return x > y;
            }
        }
        return false;
    }

    private static List<Long> numbers(String version)
    {
        List<Long> numbers = new ArrayList<>();
        for (String part : version.split("[^0-9]+"))
        {
            if (!part.isEmpty())
            {
                numbers.add(Long.parseLong(part));
            }
        }
        return numbers;
    }
}
