/*
 * Holds one sticker pack's metadata and its stickers, and moves it between components as a
 * Parcelable. Construction rewrites the tray image file in place, and addSticker passes each
 * sticker image through FileSaver before recording it, so both touch disk. Sticker identifiers
 * come from stickerCounter, which only grows, and getStickerById matches against those decimal
 * strings. The Parcel constructor must read fields in the same order writeToParcel writes them,
 * including the counter, so an unparceled pack keeps numbering where it left off.
 */
package app.sticker.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import media.bitmap.util.FileSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class StickerPack implements Parcelable {

    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    public final String publisherWebsite;
    public final String publisherEmail;
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFileName;
    public String trayImagePath;
    public String androidPlayStoreLink;
    public String iosAppStoreLink;
    public ArrayList<Sticker> stickers;
    public long imageDataVersion;
    public boolean isAnimated;
    /**
     * Next identifier to hand out. addSticker uses it and then increments it, and removeSticker
     * never lowers it, so adding three stickers gives "0", "1", "2", and after removing "1" the
     * next add still gets "3".
     */
    public int stickerCounter = 0;

    public StickerPack(String identifier, String name, String publisher, String trayImagePath, String publisherWebsite,
                       String publisherEmail, String privacyPolicyWebsite, String licenseAgreementWebsite, Context context) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        // This is the same fixed name for every pack, whatever tray path is passed in.
        this.trayImageFileName = "trayimage";
        // rewrites the tray image in place as a 256x256 WebP
        try {
            // The image must be decoded and scaled before the output stream opens, because opening
            // it truncates the same file.
            Bitmap trayBitmap = BitmapFactory.decodeFile(trayImagePath);
            Log.w("Conversion Data: ", "path: " + trayImagePath);
            // If decodeFile returned null, scaling throws before the output stream opens, so the
            // catch runs, the file is left untouched and the incoming path is kept.
            trayBitmap = Bitmap.createScaledBitmap(trayBitmap, 256, 256, true);
            try (FileOutputStream out = new FileOutputStream(trayImagePath)) {
                trayBitmap.compress(Bitmap.CompressFormat.WEBP, 50, out);
            }
            // Converting through File yields the same path in File's normalized form.
            trayImagePath = String.valueOf(new File(trayImagePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.trayImagePath = trayImagePath;
        this.publisherWebsite = publisherWebsite;
        this.publisherEmail = publisherEmail;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;

        stickers = new ArrayList<>();
    }

    public void addSticker(String path) {
        Log.e("LLLLL_ADD_STR_POSTION", "" + stickerCounter);
        String identifier = String.valueOf(stickerCounter);
        ArrayList<String> emojis = new ArrayList<>();
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Log.e("Conversion Data: ", "path: " + path);
            // Any exception from decoding or saving is caught, and the sticker is still added with
            // the path it was given.
            FileSaver.saveBitmap(path, bitmap);
            path = String.valueOf(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickers.add(new Sticker(identifier, path, emojis));
        stickerCounter++;
    }

    public void removeSticker(Sticker sticker) {
        // File.delete returns false for a missing file instead of throwing, so the sticker still
        // leaves the list when its file is already gone.
        File f = new File(sticker.getImagePath());
        f.delete();
        // Sticker does not override equals, so only the very instance held in the list is removed.
        stickers.remove(sticker);
    }

    public Sticker getStickerById(int id) {
        for (Sticker sticker : stickers) {
            // Identifiers are decimal strings of the counter, so id 2 matches "2". The first match
            // is returned, or null when none match.
            if (sticker.identifier.equals(String.valueOf(id))) {
                return sticker;
            }
        }
        return null;
    }

    public String getIdentifier() {
        return identifier;
    }

    public StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFileName = in.readString();
        trayImagePath = in.readString();
        publisherWebsite = in.readString();
        publisherEmail = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        androidPlayStoreLink = in.readString();
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        imageDataVersion = in.readLong();
        iosAppStoreLink = in.readString();
        // isAnimated travels as one byte, 1 for true and 0 for false.
        isAnimated = in.readByte() != 0;
        // Restoring the counter stops new identifiers from colliding with existing ones after
        // unparceling.
        stickerCounter = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(identifier);
        out.writeString(name);
        out.writeString(publisher);
        out.writeString(trayImageFileName);
        out.writeString(trayImagePath);
        out.writeString(publisherWebsite);
        out.writeString(publisherEmail);
        out.writeString(privacyPolicyWebsite);
        out.writeString(licenseAgreementWebsite);
        out.writeString(androidPlayStoreLink);
        out.writeTypedList(stickers);
        out.writeLong(imageDataVersion);
        out.writeString(iosAppStoreLink);
        out.writeByte((byte) (isAnimated ? 1 : 0));
        out.writeInt(stickerCounter);
    }
}
