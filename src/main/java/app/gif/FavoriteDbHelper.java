/*
 * Stores favorite GIFs in a SQLite table GIF_LIKE with columns Id, GIF_ID and GIF_URL, and reads
 * them back as StringPair objects. onCreate builds the table. onUpgrade drops and rebuilds it.
 * getFavorites reads every row, and isFavorite tests whether a given GIF id has any row.
 */
package app.gif;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.gif.model.StringPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteDbHelper extends SQLiteOpenHelper {


    /**
     * Returns an empty list when the table has no rows, because moveToFirst then fails and the
     * loop never runs.
     */
    public List<StringPair> getFavorites() {

        ArrayList<StringPair> favorites = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();


        String selectQuery = "SELECT * FROM GIF_LIKE";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                StringPair fav = new StringPair();

                // SELECT * returns columns in table order, so index 0 is Id, 1 is GIF_ID (first)
                // and 2 is GIF_URL (second).
                fav.first = cursor.getString(1);
                fav.second = cursor.getString(2);


                favorites.addAll(Collections.singleton(fav));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return favorites;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // Dropping the table discards every saved favorite whenever the version number rises.
        db.execSQL("DROP TABLE IF EXISTS " + "GIF_LIKE");

        String createTable = "CREATE TABLE " + "GIF_LIKE"
                + "(" + "Id" + " INTEGER PRIMARY KEY, "
                + "GIF_ID" + " TEXT, "
                + "GIF_URL" + " TEXT); ";
        db.execSQL(createTable);
    }

    public FavoriteDbHelper(Context context) {
        // Version 1; raising this number makes the framework call onUpgrade on existing databases.
        super(context, "GIF_DB.db", null, 1);
    }

    public boolean isFavorite(String gifId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "Select * from GIF_LIKE where GIF_ID = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(gifId)});
        int size = cursor.getCount();

        cursor.close();

        // More than one matching row still gives true; zero rows gives false.
        return size > 0;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String createTable = "CREATE TABLE " + "GIF_LIKE"
                + "(" + "Id" + " INTEGER PRIMARY KEY, "
                + "GIF_ID" + " TEXT, "
                + "GIF_URL" + " TEXT); ";

        db.execSQL(createTable);
    }
}
