// Stand-in for FirebasePerformance (com.google.firebase:firebase-perf, not served by the registry): one shared
// instance that makes in-memory Traces (FirebaseClass.FirebasePerformanceTrace); nothing is uploaded.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance
{
    private static FirebasePerformance instance;

    private FirebasePerformance()
    {
    }

    public static synchronized FirebasePerformance getInstance()
    {
        if (instance == null)
        {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    public Trace newTrace(String name)
    {
        return new Trace(name);
    }
}
