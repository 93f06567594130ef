/*
 * Stand-in for the promotion config server of the ad library (com.viapps.applibrery.Activity.AdSource):
 * GET /promo/config?package=<app> answers the ad ids and the "splash", "exit" and "interstital" (sic)
 * lists that app.ads.response.AdResponseHandler reads, computed from stubs/catalogue/promo.json: each list
 * holds the catalogue's apps named for that section, withdrawn ones (status 0) and the asking app itself
 * left out; icons and banners are absolute URLs of this server, links the apps' Play pages.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoApi {
    private PromoApi() {
    }

    public static void register(StandInServer server) {
        server.route("/promo/config", query -> {
            try {
                JSONObject catalogue = new JSONObject(StandInServer.read("promo.json"));
                JSONObject reply = new JSONObject();
                JSONObject ids = catalogue.getJSONObject("ids");
                for (String key : new String[]{"ad_splash", "ad_interstitial", "ad_exit"}) {
                    reply.put(key, ids.getString(key));
                }
                for (String section : new String[]{"splash", "exit", "interstital"}) {
                    reply.put(section, new JSONArray());
                }
                JSONArray apps = catalogue.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    if (app.getInt("status") != 1 || app.getString("packageName").equals(query.get("package"))) {
                        continue;
                    }
                    JSONObject item = new JSONObject()
                            .put("id", app.getString("id"))
                            .put("name", app.getString("name"))
                            .put("icon", server.fileUrl(app.getString("icon")))
                            .put("packageName", app.getString("packageName"))
                            .put("appLink", "https://play.google.com/store/apps/details?id=" + app.getString("packageName"))
                            .put("banner", server.fileUrl("promo/banner.png"))
                            .put("shortDescription", app.getString("shortDescription"))
                            .put("animated", app.getInt("animated"))
                            .put("status", app.getInt("status"));
                    JSONArray sections = app.getJSONArray("sections");
                    for (int j = 0; j < sections.length(); j++) {
                        reply.getJSONArray(sections.getString(j)).put(item);
                    }
                }
                return reply.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
