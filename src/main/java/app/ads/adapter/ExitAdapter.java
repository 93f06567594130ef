/*
 * Reuses SplashAdapter's binding for the exit list; the constructor only swaps its arguments into
 * SplashAdapter's context-then-records order.
 */
package app.ads.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.ads.model.AdItem;

/**
 * Shows the stored exit apps, the same way SplashAdapter shows the splash ones.
 */
public class ExitAdapter extends SplashAdapter {
    public ExitAdapter(ArrayList<AdItem> records, Context context) {
        super(context, records);
    }
}
