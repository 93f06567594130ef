/*
 * Sends a GIF search request for the tab of the task's fragment and writes the parsed results into
 * that fragment's gifs list. The URL is SearchConfig.searchUrl followed by the tag at the
 * fragment's position. The query asks for 25 items from offset 0, rating G, in English. On success
 * the list contents are replaced with (id, original image url) pairs, and then the grid is shown
 * and the adapter notified. A parse failure or a network error hides the loader.
 */
package app.gif;

import android.util.Log;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.gif.constants.SearchConfig;
import app.gif.model.StringPair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifSearchRunnable implements Runnable {

    public final GifDataFragment.GifLoadTask loadTask;

    public GifSearchRunnable(GifDataFragment.GifLoadTask gifLoadTask) {
        this.loadTask = gifLoadTask;
    }

    @Override
    public void run() {

        String url = SearchConfig.searchUrl;

        // The tag is appended directly with no separator added here; for position 2 the URL ends
        // with searchTags.get(2).
        url = url + SearchConfig.searchTags.get(loadTask.fragment.position);

        Log.e("Url :", url);
        ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(url);
        requestBuilder.addQueryParameter("limit", "25");
        requestBuilder.addQueryParameter("offset", "0");
        requestBuilder.addQueryParameter("rating", "G");
        requestBuilder.addQueryParameter("lang", "en");

        requestBuilder.setPriority(Priority.HIGH);
        ANRequest request = requestBuilder.build();

        JSONObjectRequestListener responseListener = new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Gif Response :", response.toString());
                try {
                    JSONArray gifJsonArray = response.getJSONArray("data");
                    // The list is cleared first so each repeated load replaces the results instead
                    // of appending to them.
                    loadTask.fragment.gifs.clear();
                    for (int j = 0; j < gifJsonArray.length(); j++) {
                        JSONObject item = gifJsonArray.getJSONObject(j);
                        String gifId = item.getString("id");
                        // An item without images.original.url throws JSONException and ends the
                        // loop; the catch block then shows whatever items were added before it.
                        String gifUrl = item.getJSONObject("images").getJSONObject("original").getString("url");

                        loadTask.fragment.gifs.add(new StringPair(gifId, gifUrl));

                    }

                    // An empty data array leaves the progress bar visible and the grid in its
                    // prior state.
                    if (loadTask.fragment.gifs.size() > 0) {
                        loadTask.fragment.progressBar.setVisibility(View.GONE);
                        loadTask.fragment.recyclerView.setVisibility(View.VISIBLE);
                    }

                    Log.e("data :", "" + loadTask.fragment.gifs.size());
                    loadTask.fragment.adapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();

                    loadTask.fragment.progressBar.setVisibility(View.GONE);
                    loadTask.fragment.recyclerView.setVisibility(View.VISIBLE);
                    loadTask.fragment.adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(ANError error) {
                // Errors leave the gifs list untouched, so a previous result stays in place and
                // the adapter is not notified.
                loadTask.fragment.progressBar.setVisibility(View.GONE);
                loadTask.fragment.recyclerView.setVisibility(View.VISIBLE);
            }
        };
        request.getAsJSONObject(responseListener);

    }
}
