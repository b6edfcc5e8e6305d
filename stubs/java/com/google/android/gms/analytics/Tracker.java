// Stand-in for Google Analytics' Tracker (not served here): it sends nothing and only records
// the screen views it is given.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String screenName;
    public final List<String> sentScreens = new ArrayList<String>();

    /**
     * Ignored here; the library's tracker switches advertising ID collection on or off.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        sentScreens.add(screenName);
    }
}
