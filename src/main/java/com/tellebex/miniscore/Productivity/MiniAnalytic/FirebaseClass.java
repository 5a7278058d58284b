/*
 * Wraps Firebase Analytics, Firebase Performance and Crashlytics setup behind one object built
 * from a Context. The constructor fetches the analytics instance; initFirebaseAnalytic starts
 * Crashlytics through Fabric and turns collection on, and LogFirebaseItem sends a select-content
 * event with an item id and name. FirebasePerformanceTrace creates and starts a named trace that
 * callers read back through ReturnFireBaseTrace. initFrameMetricsAggregator must run before
 * ReturnFrameMetricsAggregator, or the getter returns null.
 */
package com.tellebex.miniscore.Productivity.MiniAnalytic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FrameMetricsAggregator;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import io.fabric.sdk.android.Fabric;

@SuppressWarnings("All")
public class FirebaseClass
{
    private final FirebaseAnalytics mFirebaseAnalytics;
    private final Context mContext;
    /**
     * Replaced on each FirebasePerformanceTrace call, so only the latest trace is reachable; null
     * until the first call.
     */
    private Trace mFirebaseTrace;
    private FrameMetricsAggregator mFrameMetricsAggregator;

    public FirebaseClass(Context mContext)
    {
        this.mContext = mContext;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    public void initFirebaseAnalytic()
    {
        Fabric.with(mContext, new Crashlytics());
        mFirebaseAnalytics
                .setAnalyticsCollectionEnabled(true);
    }

    public void LogFirebaseItem(String id, String name)
    {
        if (mFirebaseAnalytics != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    public void FirebasePerformanceTrace(String PerformanceName)
    {
        mFirebaseTrace = FirebasePerformance.getInstance()
                .newTrace(PerformanceName);
        mFirebaseTrace.start();
    }

    public Trace ReturnFireBaseTrace()
    {
        return mFirebaseTrace;
    }

    public void initFrameMetricsAggregator()
    {
        mFrameMetricsAggregator = new FrameMetricsAggregator();
    }

    public FrameMetricsAggregator ReturnFrameMetricsAggregator()
    {
        return mFrameMetricsAggregator;
    }
}
