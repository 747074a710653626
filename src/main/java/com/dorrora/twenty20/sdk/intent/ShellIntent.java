/*
 * Holds the broadcast action strings for account, location and manifest changes and for connecting
 * to GTC, as interface constants.
 */
package com.dorrora.twenty20.sdk.intent;

public interface ShellIntent {
    String ACTION_ACCOUNT_CHANGED = "com.dorrora.twenty20.intent.action.ACCOUNT_CHANGED";
    String ACTION_LOCATION_CHANGED = "com.dorrora.twenty20.intent.action.LOCATION_CHANGED";
    String ACTION_CONNECTED_TO_GTC = "com.dorrora.twenty20.intent.action.CONNECTED_TO_GTC";
    String ACTION_MANIFEST_UPDATED = "com.dorrora.twenty20.intent.action.MANIFEST_UPDATED";
}
