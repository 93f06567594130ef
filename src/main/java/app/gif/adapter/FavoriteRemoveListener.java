/*
 * Deletes a favorite when its delete button is tapped. If the row's id is still in GIF_LIKE, the
 * database row is deleted, the entry is removed from the adapter list, and the list is redrawn.
 */
package app.gif.adapter;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

public class FavoriteRemoveListener implements View.OnClickListener {
    public final FavoriteAdapter adapter;
    public final int position;

    public FavoriteRemoveListener(FavoriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View view) {
        if (adapter.dbHelper.isFavorite(adapter.favorites.get(position).first)) {
            String id = adapter.favorites.get(position).first;
            SQLiteDatabase writableDatabase = adapter.dbHelper.getWritableDatabase();
            writableDatabase.delete("GIF_LIKE", "GIF_ID= ?", new String[]{id});
            writableDatabase.close();
            adapter.favorites.remove(position);
        }
        // Runs even when the id was not found, so the rows are rebound either way.
        adapter.notifyDataSetChanged();
    }
}
