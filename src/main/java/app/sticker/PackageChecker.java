package app.sticker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

public class PackageChecker {
    /**
     * identifier is the sticker pack identifier sent to the provider. Returns true when the app is
     * missing or disabled, and false when it has no whitelist provider or returns no row.
     * Otherwise it returns whether result is 1.
     */
    public static boolean isWhitelisted(Context context, String identifier, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean packageEnabled = isAppEnabled(packageName, pm);
        if (!packageEnabled) {
            // If sticker pack app is not installed, it may be whitelisted!
            return true;
        } else {
            // The authority is derived from the package name: com.example.app gives
            // com.example.app.provider.sticker_whitelist_check.
            String whiteListCheckAuthority = packageName + ".provider.sticker_whitelist_check";
            ProviderInfo providerInfo = pm.resolveContentProvider(whiteListCheckAuthority, PackageManager.GET_META_DATA);
            if (providerInfo == null) {
                // There is no WhiteList Content Provider.
                // This is the case with a normal sticker app. Not whitelisted!
                return false;
            } else {
                // Asks the other app's is_whitelisted path about this app's provider authority and
                // identifier pair, both sent as query parameters.
                Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(whiteListCheckAuthority).appendPath("is_whitelisted").appendQueryParameter("authority", "com.elveria.vadivelu.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider").appendQueryParameter("identifier", identifier).build();
                Cursor c = context.getContentResolver().query(uri, null, null, null, null);
                try {
                    if (c != null && c.moveToFirst()) {
                        // Throws IllegalArgumentException if the row has no "result" column. The
                        // finally block still closes the cursor.
                        int whitelistResult = c.getInt(c.getColumnIndexOrThrow("result"));
                        // return true if the result is 1
                        return (whitelistResult == 1);
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // There is a WhiteList Content Provider, but we could not get the result.
                // Not whitelisted!
                return false;
            }
        }
    }

    /**
     * An uninstalled package and a disabled one both give false. A missing package shows up as
     * NameNotFoundException.
     */
    public static boolean isAppEnabled(String packageName, PackageManager pm) {
        boolean app_installed;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                app_installed = info.enabled;
            } else {
                app_installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
