package com.dormevio.zhiyue.android.utils.analytics;

import java.util.ArrayList;
import java.util.List;

import app.track.TrackEvent;

/**
 * Where a sign-in was entered from (the entry and the item it was for), sent as a reg-entry trace
 * event and handed to the sign-in screen.
 */
public class EntryInfo extends TrackEvent {

    public EntryInfo(String entry, String entryId) {
        super("", "regEntry", entry, entryId, null, null, new ArrayList<List<String>>());
    }

    public String getEntry() {
        return action;
    }

    public String getEntryId() {
        return label;
    }
}
