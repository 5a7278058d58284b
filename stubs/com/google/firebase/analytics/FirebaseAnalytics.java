// Stand-in for FirebaseAnalytics (com.google.firebase:firebase-analytics): the registry serves 17.0.0+, but under
// Robolectric without the app's missing google-services values (google_app_id) it disables itself and keeps
// nothing. Here: one shared instance that keeps the events logEvent receives in memory while collection is
// enabled (FirebaseClass).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics
{
    public static class Event
    {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param
    {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> loggedEvents = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics()
    {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Keeps the event name with a copy of its parameters, unless collection is turned off. */
    public synchronized void logEvent(String name, Bundle params)
    {
        if (collectionEnabled)
        {
            loggedEvents.add(new Pair<>(name, params == null ? null : new Bundle(params)));
        }
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled)
    {
        collectionEnabled = enabled;
    }

    /** The events kept so far, oldest first (the live list: tests may clear it). */
    public synchronized List<Pair<String, Bundle>> getLoggedEvents()
    {
        return loggedEvents;
    }
}
