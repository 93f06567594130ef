/*
 * Stand-in for the video-status API (VideoDataStore's URLs), one path /TeluguVideoStatus/api.php that
 * computes each reply from stubs/catalogue/video.json: ?home (featured, most viewed, latest, categories),
 * ?latest (newest first), ?most_viewed (most views first), ?cat_list, ?page=N&cat_id=C (10 per page) and
 * ?video_id=V (the videos of V's category, V included, under HD_VIDEO[0].related). Thumbnails, category
 * images and the video are absolute URLs of this server's files/video/. Anything else answers 404.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class VideoApi {
    public static final String PATH = "/TeluguVideoStatus/api.php";
    public static final int HOME_ROW = 5;
    public static final int PAGE_SIZE = 10;

    private VideoApi() {
    }

    public static void register(StandInServer server) {
        server.route(PATH, query -> {
            try {
                JSONObject catalogue = new JSONObject(StandInServer.read("video.json"));
                JSONArray cats = catalogue.getJSONArray("categories");
                List<JSONObject> videos = new ArrayList<>();
                for (int i = 0; i < catalogue.getJSONArray("videos").length(); i++) {
                    videos.add(catalogue.getJSONArray("videos").getJSONObject(i));
                }
                List<JSONObject> latest = new ArrayList<>(videos);
                latest.sort(Comparator.comparingInt((JSONObject v) -> v.optInt("id")).reversed());
                List<JSONObject> popular = new ArrayList<>(videos);
                popular.sort(Comparator.comparingInt((JSONObject v) -> v.optInt("views")).reversed());
                if (query.containsKey("home")) {
                    List<JSONObject> featured = new ArrayList<>();
                    for (JSONObject v : videos) {
                        if (v.optBoolean("featured")) featured.add(v);
                    }
                    JSONObject home = new JSONObject()
                            .put("featured_videos", items(server, cats, featured, 0, featured.size()))
                            .put("most_viewed", items(server, cats, popular, 0, HOME_ROW))
                            .put("latest_video", items(server, cats, latest, 0, HOME_ROW))
                            .put("all_video_cat", categories(server, cats));
                    return reply(home);
                }
                if (query.containsKey("latest")) return reply(items(server, cats, latest, 0, latest.size()));
                if (query.containsKey("most_viewed")) return reply(items(server, cats, popular, 0, popular.size()));
                if (query.containsKey("cat_list")) return reply(categories(server, cats));
                if (query.containsKey("cat_id")) {
                    List<JSONObject> inCategory = new ArrayList<>();
                    for (JSONObject v : latest) {
                        if (v.getString("cid").equals(query.get("cat_id"))) inCategory.add(v);
                    }
                    int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
                    return reply(items(server, cats, inCategory, (page - 1) * PAGE_SIZE, page * PAGE_SIZE));
                }
                if (query.containsKey("video_id")) {
                    JSONArray related = new JSONArray();
                    JSONObject playing = null;
                    for (JSONObject v : videos) {
                        if (v.getString("id").equals(query.get("video_id"))) playing = v;
                    }
                    if (playing != null) {
                        for (JSONObject v : videos) {
                            if (!v.getString("cid").equals(playing.getString("cid"))) continue;
                            JSONObject item = item(server, cats, v);
                            item.put("rel_vid", item.remove("id"));
                            item.remove("cid");
                            item.remove("category_image");
                            related.put(item);
                        }
                    }
                    JSONArray hd = new JSONArray();
                    if (playing != null) hd.put(new JSONObject().put("related", related));
                    return reply(hd);
                }
                return null;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String reply(Object hdVideo) throws JSONException {
        return new JSONObject().put("HD_VIDEO", hdVideo).toString();
    }

    private static JSONObject category(JSONArray cats, String cid) throws JSONException {
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONObject(i).getString("cid").equals(cid)) return cats.getJSONObject(i);
        }
        throw new JSONException("no category " + cid);
    }

    private static JSONArray categories(StandInServer server, JSONArray cats) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            out.put(new JSONObject().put("cid", c.getString("cid")).put("category_name", c.getString("name"))
                    .put("category_image", server.fileUrl(c.getString("image"))));
        }
        return out;
    }

    private static JSONObject item(StandInServer server, JSONArray cats, JSONObject v) throws JSONException {
        JSONObject c = category(cats, v.getString("cid"));
        return new JSONObject().put("id", v.getString("id")).put("cid", v.getString("cid"))
                .put("video_title", v.getString("title"))
                .put("video_url", server.fileUrl(v.getString("file")) + "?v=" + v.getString("id"))
                .put("video_thumbnail_b", server.fileUrl(v.getString("thumb")))
                .put("video_duration", v.getString("duration")).put("total_views", String.valueOf(v.getInt("views")))
                .put("category_name", c.getString("name")).put("category_image", server.fileUrl(c.getString("image")));
    }

    private static JSONArray items(StandInServer server, JSONArray cats, List<JSONObject> list, int from, int to)
            throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(to, list.size()); i++) {
            out.put(item(server, cats, list.get(i)));
        }
        return out;
    }
}
