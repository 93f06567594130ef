/*
 * Handles a tap on a GIF row's like button by storing that row's id and URL as a row of the
 * GIF_LIKE table, unless the id is already stored there. The adapter supplies the data list, the
 * database helper, the activity used for toasts and the log tag. The listener keeps only the
 * position fixed when the row was bound.
 */
package app.gif.adapter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class AddFavoriteListener implements View.OnClickListener {
    public final GifAdapter adapter;
    public final int position;

    public AddFavoriteListener(GifAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View view) {
        // The pair's first value is the GIF id and its second is the URL; both are read at tap
        // time from the adapter's current list.
        String id = adapter.gifs.get(position).first;
        String url = adapter.gifs.get(position).second;
        // When the table is empty, no id can match, so the isFavorite lookup is skipped; both
        // insert paths write the same two columns.
        if (adapter.dbHelper.getFavorites().size() == 0) {
            SQLiteDatabase sqLiteDatabase = adapter.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("GIF_ID", id);
            values.put("GIF_URL", url);
            sqLiteDatabase.insert("GIF_LIKE", null, values);
            sqLiteDatabase.close();
            Toast.makeText(adapter.activity, "Add in Favorite", Toast.LENGTH_SHORT).show();
            // Rebinding refreshes every row, and the logged size comes from reading the table
            // again after the write.
            adapter.notifyDataSetChanged();
            Log.e(adapter.tag, " database size : " + adapter.dbHelper.getFavorites().size());
        } else {

            // A second tap on the same GIF lands here: nothing is written, and only a toast and a
            // refresh follow.
            if (adapter.dbHelper.isFavorite(adapter.gifs.get(position).first)) {
                Toast.makeText(adapter.activity, "Already Added", Toast.LENGTH_SHORT).show();
                Log.e(adapter.tag, " Already Exist ");
                adapter.notifyDataSetChanged();
                Log.e(adapter.tag, " database size : " + adapter.dbHelper.getFavorites().size());
            } else {
                SQLiteDatabase sqLiteDatabase = adapter.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("GIF_ID", id);
                values.put("GIF_URL", url);
                sqLiteDatabase.insert("GIF_LIKE", null, values);
                sqLiteDatabase.close();
                Toast.makeText(adapter.activity, "Add in Favorite", Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                Log.e(adapter.tag, " database size : " + adapter.dbHelper.getFavorites().size());
            }
        }
    }
}
