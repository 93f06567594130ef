/*
 * Shows one tab of GIF search results in a two-column grid, where the tab index comes from the
 * fragment arguments. onCreateView connects GifAdapter to the gifs list. Loading goes through
 * GifLoadTask, whose background step checks the network and then posts a GifSearchRunnable to the
 * UI thread. That runnable fills gifs and notifies the adapter. Page 0 loads once its view exists.
 * Any page loads again each time it becomes visible, or shows a no-internet dialog when the
 * network is unavailable.
 */
package app.gif;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gif.adapter.GifAdapter;
import app.gif.model.StringPair;
import app.ui.dialog.NetworkDialogs;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.MainActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import java.util.ArrayList;

public class GifDataFragment extends Fragment {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    public GifAdapter adapter;
    public ProgressBar progressBar;

    public android.view.View view;

    /**
     * Created with the fragment so the adapter always has a list; GifSearchRunnable clears and
     * refills this same object.
     */
    public ArrayList<StringPair> gifs = new ArrayList<>();

    /**
     * Index into SearchConfig.searchTags that GifSearchRunnable uses to build the search URL.
     */
    public int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to 0 when no "position" argument was supplied.
            position = bundle.getInt("position", 0);
        }
    }

    /**
     * The index is stored in the arguments Bundle rather than a field so the framework restores it
     * when it recreates the fragment.
     */
    public static GifDataFragment newInstance(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);

        GifDataFragment fragment = new GifDataFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_gif_data, container, false);


        new FavoriteDbHelper(getContext());


        recyclerView = view.findViewById(R.id.recyclerViewDemo);
        progressBar = view.findViewById(R.id.loader);


        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifAdapter(getActivity(), gifs);
        recyclerView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            // Only the first page starts a load here; the other pages wait for
            // setUserVisibleHint(true).
            if (position == 0) {
                new GifLoadTask().execute(new String[0]);
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("GIF_Data_Fragment", "setUserVisibleHint: position-" + position + " isVisibleToUser-" + isVisibleToUser);

        if (isVisibleToUser) {
            // The network check and the dialog use the static MainActivity.instance rather than
            // this fragment's own activity.
            if (!NetworkDialogs.isNetworkAvailable(MainActivity.instance)) {
                NetworkDialogs.showNoInternetDialog(MainActivity.instance);
            } else {
                new GifLoadTask().execute(new String[0]);
            }
        }
    }

    public class GifLoadTask extends AsyncTask<String, String, String> {
        // the enclosing fragment, read by GifSearchRunnable
        final GifDataFragment fragment = GifDataFragment.this;

        @Override
        public String doInBackground(String... strings) {
            // The network check runs on the background thread, but the request is built and its
            // callbacks touch views, so it is posted to the UI thread.
            if (NetworkDialogs.updateActiveNetwork(getActivity()))
                getActivity().runOnUiThread(new GifSearchRunnable(this));

            // The task's result is never read; all output goes through the fragment's fields.
            return null;
        }
    }


}
