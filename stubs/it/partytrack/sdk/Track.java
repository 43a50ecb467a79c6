package it.partytrack.sdk;

import android.content.Context;

/**
 * Stand-in for the PartyTrack tracking SDK (a tracking service, not rebuilt): nothing is tracked.
 */
public class Track {

    public static void start(Context context, int appId, String appKey) {
    }
}
