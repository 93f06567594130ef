/*
 * Shows the saved favorite GIFs in a two-column grid. onViewCreated creates the database helper
 * and an empty list, and hands that same list object to FavoriteAdapter. setUserVisibleHint then
 * refills the list from the database each time the page becomes visible, and tells the adapter to
 * redraw. If setup throws, the exception is swallowed and adapter stays null, so later visibility
 * changes do nothing.
 */
package app.gif;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gif.adapter.FavoriteAdapter;
import app.gif.model.StringPair;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    public String tag = FavoriteFragment.class.getSimpleName();

    public FavoriteDbHelper dbHelper;

    public android.view.View view;

    public ArrayList<StringPair> favorites;

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public FavoriteAdapter adapter;

    public TextView noDataText;


    /**
     * Does nothing until onViewCreated has set favorites, dbHelper and adapter; onViewCreated then
     * calls it again for a page that is already visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            // The list is emptied and refilled in place, because the adapter holds this exact
            // object; assigning a new list would leave the grid showing stale rows.
            favorites.clear();
            favorites.addAll(dbHelper.getFavorites());

            adapter.notifyDataSetChanged();

            // Only a non-empty result swaps the no-data text for the grid; an empty result leaves
            // both views as they were.
            if (favorites.size() > 0) {
                noDataText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_favorite, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        try {
            dbHelper = new FavoriteDbHelper(this.getActivity());
            favorites = new ArrayList<>();

            // This log makes its own call to getFavorites, which is a separate full read of the
            // table.
            Log.e(tag, " favorite fragment data size : " + dbHelper.getFavorites().size());

            noDataText = view.findViewById(R.id.txt_no_data);
            recyclerView = view.findViewById(R.id.fav_recyclerview);
            layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new FavoriteAdapter(this.getActivity(), favorites);
            recyclerView.setAdapter(adapter);
            // A visibility hint that arrived before this point found adapter null and did nothing,
            // so the refresh is replayed here for a page that is already showing.
            if (getUserVisibleHint())
                setUserVisibleHint(true);
        } catch (Exception e) {

        }
    }

}
