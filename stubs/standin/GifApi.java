/*
 * Stand-in for the GIF search (Giphy's /v1/gifs/search, SearchConfig.searchUrl): computes each reply from
 * stubs/catalogue/gif.json. q (case-insensitive) matches a GIF whose tags hold it or whose title contains
 * it; offset (default 0) and limit (default 25) page the matches in catalogue order. The reply has Giphy's
 * shape: data[] of {type, id, title, images.original.{url, width, height}}, pagination and meta. The URLs
 * are absolute URLs of this server's files/gif/.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class GifApi {
    public static final String PATH = "/v1/gifs/search";

    private GifApi() {
    }

    public static void register(StandInServer server) {
        server.route(PATH, query -> {
            try {
                // No api_key parameter is read or checked here, while Giphy refuses a search
                // without a valid key with a 401.
                String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                int offset = Math.max(0, Integer.parseInt(query.getOrDefault("offset", "0")));
                int limit = Math.max(0, Integer.parseInt(query.getOrDefault("limit", "25")));
                JSONArray gifs = new JSONObject(StandInServer.read("gif.json")).getJSONArray("gifs");
                JSONArray data = new JSONArray();
                int total = 0;
                for (int i = 0; i < gifs.length(); i++) {
                    JSONObject gif = gifs.getJSONObject(i);
                    if (q.isEmpty() || !matches(gif, q)) continue;
                    if (total >= offset && data.length() < limit) {
                        // The width and height are always "16" here, whatever the file, while
                        // Giphy reports each rendition's real pixel size (also as strings).
                        JSONObject original = new JSONObject().put("url", server.fileUrl(gif.getString("file")))
                                .put("width", "16").put("height", "16");
                        data.put(new JSONObject().put("type", "gif").put("id", gif.getString("id"))
                                .put("title", gif.getString("title"))
                                .put("images", new JSONObject().put("original", original)));
                    }
                    total++;
                }
                return new JSONObject().put("data", data)
                        .put("pagination", new JSONObject().put("total_count", total).put("count", data.length()).put("offset", offset))
                        .put("meta", new JSONObject().put("status", 200).put("msg", "OK"))
                        .toString();
            } catch (JSONException | NumberFormatException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static boolean matches(JSONObject gif, String q) throws JSONException {
        JSONArray tags = gif.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getString(i).equalsIgnoreCase(q)) return true;
        }
        return gif.getString("title").toLowerCase(Locale.ROOT).contains(q);
    }
}
