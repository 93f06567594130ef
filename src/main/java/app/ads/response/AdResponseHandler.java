/*
 * Handles a JSON response holding three ad ids and three arrays, "splash", "exit" and
 * "interstital". It saves the ids through AdConfig, then for each array copies every entry into
 * adSource's fields, builds an AdItem from them, replaces the matching AdConfig list, empties and
 * refills the matching database table, and moves adSource's loading and ready flags; splash and
 * exit also get a new adapter. The sections run in this fixed order inside one try block, so a
 * missing key or a value of the wrong kind throws JSONException and stops everything after it. For
 * example, a response without "exit" leaves splash fully stored while exit and interstitial keep
 * their earlier state. onError does nothing.
 */
package app.ads.response;

import android.content.Context;
import android.util.Log;

import com.viapps.applibrery.Activity.AdSource;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import app.ads.adapter.ExitAdapter;
import app.ads.adapter.SplashAdapter;
import app.ads.config.AdConfig;
import app.ads.model.AdItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseHandler implements JSONObjectRequestListener {

    /**
     * Passed unchanged to every insertSplashAd, insertExitAd and insertInterstitialAd call, so
     * each row written by this handler carries it.
     */
    public final String tag;
    public final Context context;
    /**
     * Serves as scratch space for the entry being parsed and as the source of the database, record
     * lists, adapters and flags.
     */
    public final AdSource adSource;

    public AdResponseHandler(AdSource adSource, Context context, String tag) {
        this.adSource = adSource;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("LLLL_Response: ", response.toString());

        JSONArray jsonArray;
        JSONObject object;
        // One list is reused for all three arrays and cleared before the exit and interstitial
        // passes. The AdConfig lists receive its elements through addAll, so clearing it later
        // leaves them intact.
        ArrayList<AdItem> adItemArrayList = new ArrayList<>();

        try {
            // All three ids are read before any is saved, so a missing key throws before the save
            // calls. If "ad_exit" is absent, splashAdId and interstitialAdId already hold new
            // values in memory, but nothing is persisted.
            AdConfig.splashAdId = response.getString("ad_splash");
            AdConfig.interstitialAdId = response.getString("ad_interstitial");
            AdConfig.exitAdId = response.getString("ad_exit");

            AdConfig.saveSplashId(context, AdConfig.splashAdId);
            AdConfig.saveExitId(context, AdConfig.exitAdId);
            AdConfig.saveInterstitialId(context, AdConfig.interstitialAdId);

            // Logs the enabled flags read through context and the ids just parsed.
            Log.e("LLLL_Boolean1: ", "splash: " + AdConfig.isSplashEnabled(context) + "      intrestial: " + AdConfig.isInterstitialEnabled(context) + "      exit: " + AdConfig.isExitEnabled(context));
            Log.e("LLLL_Boolean1: ", "splash: " + AdConfig.splashAdId + "      intrestial: " + AdConfig.interstitialAdId + "      exit: " + AdConfig.exitAdId);

            jsonArray = response.getJSONArray("splash");
            for (int j = 0; j < jsonArray.length(); j++) {
                object = jsonArray.getJSONObject(j);
                // Each field goes into adSource and is read back into a new AdItem, so after the
                // loop adSource holds the last entry's values. getString or getInt throws on a
                // missing key or a value of the wrong kind, ending the whole handler at that
                // entry.
                AdSource.setId(adSource, object.getString("id"));
                AdSource.setName(adSource, object.getString("name"));
                AdSource.setIcon(adSource, object.getString("icon"));
                AdSource.setPackageName(adSource, object.getString("packageName"));
                AdSource.setAppLink(adSource, object.getString("appLink"));
                AdSource.setBanner(adSource, object.getString("banner"));
                AdSource.setShortDescription(adSource, object.getString("shortDescription"));
                AdSource.setAnimated(adSource, object.getInt("animated"));
                AdSource.setStatus(adSource, object.getInt("status"));

                AdItem adItem = new AdItem();
                adItem.setId(AdSource.getId(adSource));
                adItem.setName(AdSource.getName(adSource));
                adItem.setIcon(AdSource.getIcon(adSource));
                adItem.setPackageName(AdSource.getPackageName(adSource));
                adItem.setAppLink(AdSource.getAppLink(adSource));
                adItem.setBanner(AdSource.getBanner(adSource));
                adItem.setShortDescription(AdSource.getShortDescription(adSource));
                adItem.setAnimated(AdSource.getAnimated(adSource));
                // the status is read but not kept on the item
                AdSource.getStatus(adSource);

                adItemArrayList.add(adItem);
            }

            // Get splash data..
            AdConfig.splashLoaded = true;
            // Clearing and then calling addAll replaces the list, so entries from an earlier
            // response never mix with these; an empty "splash" array leaves it empty.
            if (!AdConfig.splashAds.isEmpty()) {
                AdConfig.splashAds.clear();
            }
            AdConfig.splashAds.addAll(adItemArrayList);
            Log.e("LLL_data: ", AdConfig.splashAds.size() + "     " + adItemArrayList.size());

            // Store splash ads in the database, skipping ids already stored...
            AdSource.getDatabase(adSource).deleteAllSplashAds();
            // For each item, the row is inserted only if hasSplashAd returns false for its id when
            // getSplashRecords returns a non-empty list. When that list is empty, the row is
            // inserted with no check. For example, two items both with id 5, checked while the
            // records list is empty, are both inserted.
            for (int i = 0; i < AdConfig.splashAds.size(); i++) {
                // Set on every iteration, so with an empty array it is never set true here, yet it
                // is still set false after the adapter is built.
                AdSource.setSplashLoading(adSource, true);

                if (!adSource.getSplashRecords(context).isEmpty()) {
                    if (!AdSource.getDatabase(adSource).hasSplashAd(AdConfig.splashAds.get(i).getId())) {
                        AdSource.getDatabase(adSource).insertSplashAd(AdConfig.splashAds.get(i).getName(), AdConfig.splashAds.get(i).getId(), AdConfig.splashAds.get(i).getIcon(), AdConfig.splashAds.get(i).getAppLink(), AdConfig.splashAds.get(i).getPackageName(), AdConfig.splashAds.get(i).getBanner(), AdConfig.splashAds.get(i).getShortDescription(), AdConfig.splashAds.get(i).getAnimated(), tag);
                    }
                } else {
                    AdSource.getDatabase(adSource).insertSplashAd(AdConfig.splashAds.get(i).getName(), AdConfig.splashAds.get(i).getId(), AdConfig.splashAds.get(i).getIcon(), AdConfig.splashAds.get(i).getAppLink(), AdConfig.splashAds.get(i).getPackageName(), AdConfig.splashAds.get(i).getBanner(), AdConfig.splashAds.get(i).getShortDescription(), AdConfig.splashAds.get(i).getAnimated(), tag);
                }
            }

            // The adapter is built from the records read after the inserts, and the ready flag
            // goes true before loading goes false.
            AdSource.setSplashAdapter(adSource, new SplashAdapter(context, adSource.getSplashRecords(context)));
            AdSource.setSplashReady(adSource, true);
            AdSource.setSplashLoading(adSource, false);

            Log.e("LLL_Records_Size: ", adSource.getSplashRecords(context).size() + "");

            //Get Exit data..
            jsonArray = response.getJSONArray("exit");
            // Without this clear, the exit list would also receive every splash item.
            adItemArrayList.clear();
            for (int j = 0; j < jsonArray.length(); j++) {
                object = jsonArray.getJSONObject(j);
                AdSource.setId(adSource, object.getString("id"));
                AdSource.setName(adSource, object.getString("name"));
                AdSource.setIcon(adSource, object.getString("icon"));
                AdSource.setPackageName(adSource, object.getString("packageName"));
                AdSource.setAppLink(adSource, object.getString("appLink"));
                AdSource.setBanner(adSource, object.getString("banner"));
                AdSource.setShortDescription(adSource, object.getString("shortDescription"));
                AdSource.setAnimated(adSource, object.getInt("animated"));
                AdSource.setStatus(adSource, object.getInt("status"));

                AdItem adItem = new AdItem();
                adItem.setId(AdSource.getId(adSource));
                adItem.setName(AdSource.getName(adSource));
                adItem.setIcon(AdSource.getIcon(adSource));
                adItem.setPackageName(AdSource.getPackageName(adSource));
                adItem.setAppLink(AdSource.getAppLink(adSource));
                adItem.setBanner(AdSource.getBanner(adSource));
                adItem.setShortDescription(AdSource.getShortDescription(adSource));
                adItem.setAnimated(AdSource.getAnimated(adSource));
                // the status is read but not kept on the item
                AdSource.getStatus(adSource);

                adItemArrayList.add(adItem);
            }

            // Get exit data..
            AdConfig.exitLoaded = true;
            // Same replacement as for splash: a later response's exit items take the place of the
            // earlier ones.
            if (!AdConfig.exitAds.isEmpty()) {
                AdConfig.exitAds.clear();
            }
            AdConfig.exitAds.addAll(adItemArrayList);

            // Store exit ads in the database, skipping ids already stored...
            AdSource.getDatabase(adSource).deleteAllExitAds();
            Log.e("LLL_Eit_Size: ", AdConfig.exitAds.size() + "");
            // Same insert rule as the splash loop, using getExitRecords, hasExitAd and
            // insertExitAd.
            for (int i = 0; i < AdConfig.exitAds.size(); i++) {
                AdSource.setExitLoading(adSource, true);

                if (!adSource.getExitRecords(context).isEmpty()) {
                    if (!AdSource.getDatabase(adSource).hasExitAd(AdConfig.exitAds.get(i).getId())) {
                        AdSource.getDatabase(adSource).insertExitAd(AdConfig.exitAds.get(i).getName(), AdConfig.exitAds.get(i).getId(), AdConfig.exitAds.get(i).getIcon(), AdConfig.exitAds.get(i).getAppLink(), AdConfig.exitAds.get(i).getPackageName(), AdConfig.exitAds.get(i).getBanner(), AdConfig.exitAds.get(i).getShortDescription(), AdConfig.exitAds.get(i).getAnimated(), tag);

                    }
                } else {
                    AdSource.getDatabase(adSource).insertExitAd(AdConfig.exitAds.get(i).getName(), AdConfig.exitAds.get(i).getId(), AdConfig.exitAds.get(i).getIcon(), AdConfig.exitAds.get(i).getAppLink(), AdConfig.exitAds.get(i).getPackageName(), AdConfig.exitAds.get(i).getBanner(), AdConfig.exitAds.get(i).getShortDescription(), AdConfig.exitAds.get(i).getAnimated(), tag);
                }
            }

            // ExitAdapter takes the records first and the context second, the reverse of
            // SplashAdapter's argument order.
            AdSource.setExitAdapter(adSource, new ExitAdapter(adSource.getExitRecords(context), context));
            AdSource.setExitReady(adSource, true);
            AdSource.setExitLoading(adSource, false);
            // The count logged here comes from getSplashRecords.
            Log.e("LLL_Records_Exit_Size: ", adSource.getSplashRecords(context).size() + "");


            //Get Intestetial data..
            jsonArray = response.getJSONArray("interstital");
            // The key read just above is "interstital" exactly as written; a response lacking that
            // key throws here, after splash and exit are fully stored. The list is cleared for the
            // same reason as before the exit pass.
            adItemArrayList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.getJSONObject(i);
                AdSource.setId(adSource, object.getString("id"));
                AdSource.setName(adSource, object.getString("name"));
                AdSource.setIcon(adSource, object.getString("icon"));
                AdSource.setPackageName(adSource, object.getString("packageName"));
                AdSource.setAppLink(adSource, object.getString("appLink"));
                AdSource.setBanner(adSource, object.getString("banner"));
                AdSource.setShortDescription(adSource, object.getString("shortDescription"));
                AdSource.setAnimated(adSource, object.getInt("animated"));
                AdSource.setStatus(adSource, object.getInt("status"));

                AdItem adItem = new AdItem();
                adItem.setId(AdSource.getId(adSource));
                adItem.setName(AdSource.getName(adSource));
                adItem.setIcon(AdSource.getIcon(adSource));
                adItem.setPackageName(AdSource.getPackageName(adSource));
                adItem.setAppLink(AdSource.getAppLink(adSource));
                adItem.setBanner(AdSource.getBanner(adSource));
                adItem.setShortDescription(AdSource.getShortDescription(adSource));
                adItem.setAnimated(AdSource.getAnimated(adSource));
                // the status is read but not kept on the item
                AdSource.getStatus(adSource);

                adItemArrayList.add(adItem);
            }

            // Get Interstitial data..
            AdConfig.interstitialLoaded = true;
            // Replaced wholesale, as with the other two lists.
            if (!AdConfig.interstitialAds.isEmpty()) {
                AdConfig.interstitialAds.clear();
            }
            AdConfig.interstitialAds.addAll(adItemArrayList);

            // Store interstitial ads in the database, skipping ids already stored...
            AdSource.getDatabase(adSource).deleteAllInterstitialAds();
            Log.e("LLL_Intrestial_Size: ", AdConfig.interstitialAds.size() + "");
            // Same insert rule as the splash loop, using the interstitial record and database
            // methods.
            for (int i = 0; i < AdConfig.interstitialAds.size(); i++) {
                AdSource.setInterstitialLoading(adSource, true);

                if (!adSource.getInterstitialRecords(context).isEmpty()) {
                    if (!AdSource.getDatabase(adSource).hasInterstitialAd(AdConfig.interstitialAds.get(i).getId())) {
                        AdSource.getDatabase(adSource).insertInterstitialAd(AdConfig.interstitialAds.get(i).getName(), AdConfig.interstitialAds.get(i).getId(), AdConfig.interstitialAds.get(i).getIcon(), AdConfig.interstitialAds.get(i).getAppLink(), AdConfig.interstitialAds.get(i).getPackageName(), AdConfig.interstitialAds.get(i).getBanner(), AdConfig.interstitialAds.get(i).getShortDescription(), AdConfig.interstitialAds.get(i).getAnimated(), tag);

                    }
                } else {
                    AdSource.getDatabase(adSource).insertInterstitialAd(AdConfig.interstitialAds.get(i).getName(), AdConfig.interstitialAds.get(i).getId(), AdConfig.interstitialAds.get(i).getIcon(), AdConfig.interstitialAds.get(i).getAppLink(), AdConfig.interstitialAds.get(i).getPackageName(), AdConfig.interstitialAds.get(i).getBanner(), AdConfig.interstitialAds.get(i).getShortDescription(), AdConfig.interstitialAds.get(i).getAnimated(), tag);
                }
            }

            // Unlike splash and exit, no adapter is built here; only the ready and loading flags
            // change.
            AdSource.setInterstitialReady(adSource, true);
            AdSource.setInterstitialLoading(adSource, false);
            Log.e("LLL_Records_Intrestial: ", adSource.getSplashRecords(context).size() + "");


        } catch (JSONException e) {
            // The exception is only printed. Sections finished before it stay stored, flags
            // already set are not reset, and nothing is shown to the user. For example, a
            // non-numeric "animated" in an exit entry leaves splash complete, while the exit list,
            // table and flags keep their previous state.
            e.printStackTrace();
        }
    }

    /**
     * Request failures are ignored, so AdConfig, the database and adSource's flags keep whatever
     * an earlier response set.
     */
    @Override
    public void onError(ANError error) {
    }
}
