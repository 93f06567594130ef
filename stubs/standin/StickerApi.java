/*
 * Stand-in for the sticker API that TeluguStickerFragment asks for each id of StickerUtils.packIds:
 * GET /stickers/api/sticker?id=<id> answers {"sticker_packs": [...]} with the packs of stubs/catalogue/stickers.json
 * whose "id" is that id (404 when none), each carrying the keys its catalogue entry has; tray_image and
 * stickers are absolute URLs of this server's files/stickers/.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class StickerApi {
    public static final String PATH = "/stickers/api/sticker";

    private StickerApi() {
    }

    public static void register(StandInServer server) {
        server.route(PATH, query -> {
            try {
                JSONArray packs = new JSONObject(StandInServer.read("stickers.json")).getJSONArray("packs");
                JSONArray reply = new JSONArray();
                for (int i = 0; i < packs.length(); i++) {
                    JSONObject pack = packs.getJSONObject(i);
                    if (!pack.getString("id").equals(query.get("id"))) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    for (Iterator<String> keys = pack.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (!key.equals("id")) {
                            item.put(key, pack.get(key));
                        }
                    }
                    item.put("tray_image", server.fileUrl("stickers/" + pack.getString("tray_image")));
                    JSONArray stickers = new JSONArray();
                    JSONArray names = pack.getJSONArray("stickers");
                    for (int j = 0; j < names.length(); j++) {
                        stickers.put(server.fileUrl("stickers/" + names.getString(j)));
                    }
                    item.put("stickers", stickers);
                    reply.put(item);
                }
                return reply.length() == 0 ? null : new JSONObject().put("sticker_packs", reply).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
