// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served by the registry): a Kit handed
// to Fabric.with by FirebaseClass.initFirebaseAnalytic; it reports nothing (the crash reporting service is not
// rebuilt).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit
{
    public Crashlytics()
    {
    }
}
