/*
 * Logs the network state each time a broadcast arrives; it keeps no state and starts no other
 * work.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.sticker.util.StickerUtils;

/**
 * Receives connectivity changes and logs whether a network is available.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Availability is checked again on every broadcast rather than read from the intent.
        Log.d("ConnectivityReceiver", "network available: " + StickerUtils.isNetworkAvailable(context));
    }
}
