/*
 * Answers WhatsApp by matching the URI to one of four routes and loading the two static pack lists
 * on first use. Queries build an in-memory MatrixCursor from both lists in turn, online packs
 * first and then maker packs, keeping only rows whose identifier equals the last path segment when
 * one is given. File requests map a name back to a path by searching the same lists, and the file
 * is opened read-only. Nothing is ever written: insert, update and delete always throw.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.sticker.StickerImage;
import app.sticker.StickerPack;
import app.sticker.StickerRepository;
import app.sticker.holder.Sticker;
import app.sticker.holder.StickerStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The app's side of WhatsApp's sticker contract, under the authority that the ENABLE_STICKER_PACK
 * intent and PackageChecker name. It serves the stored packs, the online packs of the sticker tab
 * (StickerRepository) and the Sticker Maker's packs (StickerStore): metadata (all packs),
 * metadata/<id> (one pack), stickers/<id> (its sticker files) and the files themselves under
 * stickers_asset/<id>/<file name>. Files are named by their name on storage.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * StickerPackDetailsActivity sends this same string as sticker_pack_authority, and every route
     * below is registered under it.
     */
    public static final String AUTHORITY = "com.elveria.vadivelu.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider";

    // Column names WhatsApp reads.
    public static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"};
    /**
     * Rows for STICKERS follow this order: file name, then the joined emoji string.
     */
    public static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    /**
     * Anything else matches UriMatcher.NO_MATCH, which query and getType reject and openAssetFile
     * reports as not found.
     */
    private static final int METADATA = 1, METADATA_SINGLE = 2, STICKERS = 3, STICKERS_ASSET = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        // * stands for exactly one segment, so metadata/abc gives METADATA_SINGLE while
        // metadata/a/b matches nothing.
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        // Two segments after the prefix, the pack identifier and then the file name; openAssetFile
        // reads them as path segments 1 and 2.
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    @Override
    public boolean onCreate() {
        // Returns without loading anything; the packs are loaded lazily on the first query or file
        // open.
        return true;
    }

    /** Fills the two pack lists from their preferences when this process has none in memory yet. */
    private void loadPacks() {
        // An empty list is taken as "not loaded", so a list that is really empty is reloaded from
        // preferences on every call.
        if (StickerRepository.packs.isEmpty()) {
            StickerRepository.loadPacks(getContext());
        }
        if (StickerStore.stickerPacks.isEmpty()) {
            StickerStore.loadPacks(getContext());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = MATCHER.match(uri);
        // Only the three cursor routes pass; STICKERS_ASSET is refused here because files go
        // through openAssetFile.
        if (code != METADATA && code != METADATA_SINGLE && code != STICKERS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        loadPacks();
        // Null means no filter, so metadata returns every pack of both lists. For .../metadata/42
        // the identifier is "42" and only packs with that identifier give rows.
        String identifier = code == METADATA ? null : uri.getLastPathSegment();
        // Both metadata routes use the pack columns; STICKERS uses the two sticker columns.
        MatrixCursor cursor = new MatrixCursor(code == STICKERS ? STICKER_COLUMNS : PACK_COLUMNS);
        for (StickerPack pack : StickerRepository.packs) {
            // An identifier found in both lists gives rows from each, the online pack's first.
            if (identifier != null && !identifier.equals(pack.identifier)) {
                continue;
            }
            if (code == STICKERS) {
                for (StickerImage image : pack.images) {
                    // Only the file name is sent, and WhatsApp then requests
                    // stickers_asset/<id>/<name>, which openAssetFile resolves by comparing the
                    // same name.
                    cursor.addRow(new Object[]{new File(image.path).getName(), join(image.keywords)});
                }
            } else {
                // Values follow PACK_COLUMNS order. Online packs send no iOS link, a fixed image
                // data version "1", 0 for will-not-cache and 0 for animated.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, new File(pack.imageFile).getName(),
                        pack.playStoreLink, "", pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicy, pack.license,
                        "1", 0, 0});
            }
        }
        for (app.sticker.holder.StickerPack pack : StickerStore.stickerPacks) {
            if (identifier != null && !identifier.equals(pack.identifier)) {
                continue;
            }
            if (code == STICKERS) {
                for (Sticker sticker : pack.stickers) {
                    cursor.addRow(new Object[]{new File(sticker.imagePath).getName(), join(sticker.emojis)});
                }
            } else {
                // Maker packs send their own image data version as a string, 0 for will-not-cache,
                // and 1 or 0 for animated.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, new File(pack.trayImagePath).getName(),
                        pack.androidPlayStoreLink, pack.iosAppStoreLink, pack.publisherEmail, pack.publisherWebsite,
                        pack.privacyPolicyWebsite, pack.licenseAgreementWebsite, String.valueOf(pack.imageDataVersion), 0,
                        pack.isAnimated ? 1 : 0});
            }
        }
        // Lets observers registered on this URI be told when it is notified as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private static String join(List<String> words) {
        // A null list becomes an empty string; a list of "a" and "b" becomes "a,b".
        return words == null ? "" : TextUtils.join(",", words);
    }

    /** Opens the tray or sticker file of stickers_asset/<id>/<file name>, when that pack lists it. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // FileNotFoundException rather than IllegalArgumentException, since that is the exception
        // this method declares.
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        loadPacks();
        List<String> segments = uri.getPathSegments();
        // Segment 0 is "stickers_asset"; the matcher has already ensured exactly three segments,
        // so these reads are in range.
        String identifier = segments.get(1);
        String fileName = segments.get(2);
        for (StickerPack pack : StickerRepository.packs) {
            if (identifier.equals(pack.identifier)) {
                // The tray is compared before the stickers and the first equal name wins, so a
                // sticker sharing the tray's file name is never served.
                if (new File(pack.imageFile).getName().equals(fileName)) {
                    return open(pack.imageFile);
                }
                for (StickerImage image : pack.images) {
                    if (new File(image.path).getName().equals(fileName)) {
                        return open(image.path);
                    }
                }
            }
        }
        // Reached only when no online pack served the file, so a maker pack with the same
        // identifier and file name comes second.
        for (app.sticker.holder.StickerPack pack : StickerStore.stickerPacks) {
            if (identifier.equals(pack.identifier)) {
                if (new File(pack.trayImagePath).getName().equals(fileName)) {
                    return open(pack.trayImagePath);
                }
                for (Sticker sticker : pack.stickers) {
                    if (new File(sticker.imagePath).getName().equals(fileName)) {
                        return open(sticker.imagePath);
                    }
                }
            }
        }
        throw new FileNotFoundException("No such sticker file: " + uri);
    }

    private static AssetFileDescriptor open(String path) throws FileNotFoundException {
        // Read-only descriptor from offset 0 with unknown length, so the reader takes the file to
        // its end. A path that no longer exists makes ParcelFileDescriptor.open throw
        // FileNotFoundException.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Decided by the extension alone and case-sensitive: "a.png" gives image/png, and
                // every other name, "a.PNG" included, is reported as image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider only reads, so every write method throws.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
