/*
 * Checks whether WhatsApp has whitelisted a maker pack by asking PackageChecker, first whether
 * either WhatsApp app is enabled and then for each of the two packages.
 */
package app.sticker.holder;

import android.content.Context;
import android.content.pm.PackageManager;

import app.sticker.PackageChecker;

/**
 * Asks WhatsApp, through PackageChecker, whether it already has a maker pack.
 */
public class WhatsAppChecker {

    /**
     * False when neither WhatsApp nor WhatsApp Business is enabled. Otherwise true only when every
     * installed one of them reports the pack as added.
     */
    public static boolean isStickerPackAdded(Context context, String identifier) {
        PackageManager pm = context.getPackageManager();
        if (PackageChecker.isAppEnabled("com.whatsapp", pm) || PackageChecker.isAppEnabled("com.whatsapp.w4b", pm)) {
            // Both checks must pass. && stops at the first false, so the WhatsApp Business check
            // runs only when the com.whatsapp check returned true.
            return PackageChecker.isWhitelisted(context, identifier, "com.whatsapp") && PackageChecker.isWhitelisted(context, identifier, "com.whatsapp.w4b");
        }
        return false;
    }
}
