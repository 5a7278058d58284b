/*
 * Wraps the stored context's package manager to list the activities that can handle a given
 * intent.
 */
package com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentResolver {
    private final Context mContext;

    public IntentResolver(Context context) {
        mContext = context;
    }

    /**
     * Get the list of activities that match the given intent.
     */
    public List<ResolveInfo> findActivities(Intent intent) {
        PackageManager manager = mContext.getPackageManager();
        // Flag 0 adds no filtering, so matches need not declare the default category.
        return manager.queryIntentActivities(intent, 0);
    }
}
