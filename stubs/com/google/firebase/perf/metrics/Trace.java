// Stand-in for Firebase Performance's Trace (com.google.firebase:firebase-perf, not served by the registry): a
// named trace kept in memory; start() (FirebaseClass.FirebasePerformanceTrace) notes when it began.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace
{
    private final String name;
    private long startTimeMillis = -1;

    public Trace(String name)
    {
        this.name = name;
    }

    /** Starts the trace; a trace that has started keeps its first start time. */
    public void start()
    {
        if (startTimeMillis < 0)
        {
            startTimeMillis = SystemClock.elapsedRealtime();
        }
    }
}
