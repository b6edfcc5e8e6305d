/*
 * Keeps analytics trackers in a map keyed by TrackerName and builds each one on its first request,
 * so every caller asking for the same name shares one Tracker.
 */
package com.solterex.makeremoji;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands out one analytics Tracker per TrackerName.
 */
public class Controller extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        // The method is synchronized on the application object, so two threads asking at once
        // cannot each create a tracker for the same key.
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new Tracker());
        }
        return mTrackers.get(trackerId);
    }
}
