/*
 * A Parcelable sticker pack built from files on disk. The main constructor rewrites the tray image
 * in place and stores pack metadata. addImage then appends up to 29 stickers, mirroring each one
 * into StickerUtils' static list and selected index, so callers must add images in order. getImage
 * finds a sticker by the index that addImage gave it. writeToParcel and the Parcel constructor
 * share one field order.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import media.bitmap.util.FileSaver;
import app.sticker.util.StickerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class StickerPack implements Parcelable {
    public String identifier;
    public String name, trayImage;
    public String publisher;
    public String imageFile;
    public ArrayList<StickerImage> images;
    public String license;
    public String privacyPolicy;
    public String licenseWebsite;
    public long size;
    public String playStoreLink;
    public String publisherEmail;
    public String publisherWebsite;
    public boolean isWhitelisted;
    public int imageCount = 0;


    public StickerPack(String identifier, String name, String publisher, String imagePath, String licence, String publisherEmail, String publisherWebsite, String privacyPolicy, Context context) {
        this.name = name;
        // Always the fixed name "trayimage", whatever file imagePath points to.
        trayImage = "trayimage";
        this.publisher = publisher;
        this.identifier = identifier;
        this.publisherEmail = publisherEmail;
        try {
            // If decoding fails and returns null, createScaledBitmap throws. The catch swallows
            // that, so imageFile still gets the original path and the file stays as it was.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            Log.w("Conversion Data: ", "path: " + imagePath);

            // Tray icon is rewritten in place as a 256x256 WEBP. Opening the stream truncates the
            // same file, so the bitmap must already be decoded and scaled before it.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
            FileOutputStream out = new FileOutputStream(imagePath);
            // WEBP at quality 20 overwrites the original tray file.
            scaled.compress(Bitmap.CompressFormat.WEBP, 20, out);
            out.close();

            // Gives the File's path string rather than a new location, so the path keeps pointing
            // at the same file.
            imagePath = String.valueOf(new File(imagePath));

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.imageFile = imagePath;

        // licenseWebsite, size and playStoreLink are not set here. They stay null or 0 until
        // assigned elsewhere or read from a parcel.
        this.publisherWebsite = publisherWebsite;
        this.license = licence;
        this.privacyPolicy = privacyPolicy;
        images = new ArrayList<>();
    }

    public void addImage(String imgPath) {
        // Caps a pack at 29 stickers, with indices 0 to 28. Further calls do nothing except log.
        if (imageCount < 29) {
            Log.e("LLLLL_ADD_STR_POSTION", "" + imageCount);
            // The sticker's index is the running count. On the third call imageCount is 2, so the
            // id is "2", StickerUtils.selectedIndex becomes 2, and the count then becomes 3.
            String imgid = String.valueOf(imageCount);
            StickerImage img = new StickerImage(imgid, "", new ArrayList<>());

            String sticker_path = imgPath;

            try {
                Log.e("Conversion Data: ", "path: " + imgPath);

                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

                // Passes the decoded bitmap to FileSaver.saveBitmap under the same path. Any
                // exception is caught, and img.path is still set to imgPath.
                FileSaver.saveBitmap(imgPath, bitmap);

                sticker_path = String.valueOf(new File(imgPath));

            } catch (Exception e) {
                e.printStackTrace();
            }


            img.path = sticker_path;
            images.add(img);
            // The same StickerImage object is also added to a static list, so changes through
            // either list are visible in both.
            StickerUtils.downloadedItems.add(img);
            StickerUtils.selectedIndex = imageCount;
            imageCount++;
        }
        Log.e("LLLLL_ADD_STR_POSTION", "" + imageCount);
    }


    /**
     * Linear scan that compares each index string with the decimal form of id. getImage(5) returns
     * the sixth sticker added; it returns null if there is no match.
     */
    public StickerImage getImage(int id) {
        for (StickerImage img : images) {
            if (img.index.equals(String.valueOf(id)))
                return img;
        }
        return null;
    }

    public StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImage = in.readString();
        imageFile = in.readString();
        license = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicy = in.readString();
        licenseWebsite = in.readString();
        images = in.createTypedArrayList(StickerImage.CREATOR);
        size = in.readLong();
        playStoreLink = in.readString();
        // isWhitelisted travels as one byte: 1 for true, 0 for false.
        isWhitelisted = in.readByte() != 0;
        imageCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImage);
        dest.writeString(imageFile);
        dest.writeString(license);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicy);
        dest.writeString(licenseWebsite);
        dest.writeTypedList(images);
        dest.writeLong(size);
        dest.writeString(playStoreLink);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
        dest.writeInt(imageCount);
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

}
