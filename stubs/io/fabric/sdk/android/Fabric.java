// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served by the registry): with(context, kits) records
// the kits once and marks Fabric initialised; no report is sent anywhere (the crash reporting service is not
// rebuilt). Called by FirebaseClass.initFirebaseAnalytic.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the first call's kits only; unlike Fabric, the context is ignored and no kit is started.
 */
public class Fabric
{
    private static Fabric instance;

    private final List<Kit> kits;

    private Fabric(Kit[] kits)
    {
        this.kits = new ArrayList<>(Arrays.asList(kits));
    }

    /** The first call initialises Fabric with its kits; later calls return that same instance. */
    public static synchronized Fabric with(Context context, Kit... kits)
    {
        if (instance == null)
        {
            instance = new Fabric(kits);
        }
        return instance;
    }

    /** The recorded kit of that class, or null (also before with). */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass)
    {
        // Fabric itself throws IllegalStateException here when with was never called.
        if (instance != null)
        {
            for (Kit kit : instance.kits)
            {
                if (kitClass.isInstance(kit))
                {
                    return kitClass.cast(kit);
                }
            }
        }
        return null;
    }
}
