/*
 * Holds a single sticker's identifier, emoji list, timestamp and image file path, and is
 * Parcelable so it can travel inside a StickerPack parcel. CREATOR rebuilds instances through the
 * Parcel constructor, which must mirror writeToParcel field by field.
 */
package app.sticker.holder;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sticker implements Parcelable {
    public String identifier;
    public List<String> emojis;
    /**
     * The three-argument constructor leaves this at 0, but it is still written to and read from
     * the parcel.
     */
    public long timestamp;
    public String imagePath;

    public Sticker(String identifier, String imagePath, List<String> emojis) {
        this.identifier = identifier;
        this.emojis = emojis;
        this.imagePath = imagePath;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them: identifier, emojis, timestamp,
     * imagePath.
     */
    public Sticker(Parcel in) {
        identifier = in.readString();
        // createStringArrayList is the reading counterpart of writeStringList, so a null list that
        // was written comes back as null.
        emojis = in.createStringArrayList();
        timestamp = in.readLong();
        imagePath = in.readString();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(identifier);
        out.writeStringList(emojis);
        out.writeLong(timestamp);
        out.writeString(imagePath);
    }
}
