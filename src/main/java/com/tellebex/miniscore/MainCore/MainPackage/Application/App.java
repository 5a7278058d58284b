/*
 * Keeps a static reference to the running Application and sets up billing and analytics at start.
 * get returns the instance stored by the constructor. getBilling returns null until onCreate has
 * run and the same Billing object after that.
 */
package com.tellebex.miniscore.MainCore.MainPackage.Application;

import android.app.Application;

import com.tellebex.miniscore.Productivity.MiniAnalytic.FirebaseClass;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/* The Application of Mini Score (manifest android:name). It is created before any activity, so
* get() is usable from MainActivity's field initializers. It holds the one Billing object that
* every checkout of the app shares. */
public class App extends Application {

    /**
     * Set in the constructor, which the system runs before any activity is created.
     */
    private static App sInstance;

    /**
     * Built once in onCreate and never replaced.
     */
    private Billing mBilling;

    public App() {
        sInstance = this;
    }

    /**
     * Returns null only if it is called before the constructor has run.
     */
    public static App get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Billing must be built on the main thread, which onCreate runs on.
        mBilling = new Billing(this, new Billing.DefaultConfiguration() {
            @Nonnull
            @Override
            public String getPublicKey() {
                // The app ships no billing key. The library refuses an empty string, so this
                // marker stands in for "no key"; it is never used to verify anything.
                return "NoBillingKey";
            }

            @Nonnull
            @Override
            public PurchaseVerifier getPurchaseVerifier() {
                // Without a key no purchase can be verified, so none is passed on and billing
                // answers unpaid.
                return (purchases, listener) -> listener.onSuccess(new ArrayList<>());
            }
        });

        //Start crash reporting and analytics collection
        new FirebaseClass(this).initFirebaseAnalytic();
    }

    public Billing getBilling() {
        return mBilling;
    }
}
