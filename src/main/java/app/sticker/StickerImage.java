/*
 * A Parcelable sticker entry made of an index string, a file path, keywords and a file size.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR is what
 * Android uses to rebuild instances.
 */
package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerImage implements Parcelable {
    public String index,path;

    public List<String> keywords;


    /**
     * The three-argument constructor does not set this, so it stays 0 unless assigned later.
     */
    public long fileSize;

    /**
     * Fields are read in the order writeToParcel writes them: index, path, keywords, fileSize.
     */
    public StickerImage(Parcel in) {
        index = in.readString();
        path = in.readString();
        keywords = in.createStringArrayList();
        fileSize = in.readLong();
    }

    public StickerImage(String index, String path, List<String> keywords) {
        this.index = index;
        this.keywords = keywords;
        this.path = path;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering any write here without changing the Parcel constructor in the same way makes
        // reads land on the wrong fields.
        dest.writeString(index);
        dest.writeString(path);
        dest.writeStringList(keywords);
        dest.writeLong(fileSize);
    }

    public static final Creator<StickerImage> CREATOR = new Creator<StickerImage>() {
        @Override
        public StickerImage createFromParcel(Parcel in) {
            return new StickerImage(in);
        }

        @Override
        public StickerImage[] newArray(int size) {
            return new StickerImage[size];
        }
    };

}
