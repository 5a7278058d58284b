// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric, not served by the registry): the type of what
// Fabric.with takes (Crashlytics); it does nothing itself.
package io.fabric.sdk.android;

/**
 * Unlike Fabric's generic Kit, declares no abstract methods.
 */
public abstract class Kit
{
}
