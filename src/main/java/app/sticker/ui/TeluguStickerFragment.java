package app.sticker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.b.k.g_2;
import c.i.d.a;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.ConnectivityReceiver;

import app.ui.dialog.NetworkDialogs;
import app.sticker.ui2.StickerPackAdapter;
import app.sticker.online.model.StickerPack;
import app.sticker.util.StickerUtils;

import e.b.f.f_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online sticker pack list. Packs are fetched one id at a time from StickerUtils.packIds, and
 * everything that has arrived is shown.
 */
public class TeluguStickerFragment extends Fragment {

    public RelativeLayout rootLayout;
    public RecyclerView stickerRecycler;


    public LinearLayoutManager recyclerLayoutManager;
    public StickerPackAdapter stickerPackListAdapter;

    public Handler handler = new Handler();

    public boolean touchActive=false;

    /**
     * Index into StickerUtils.packIds of the next id to request; it starts at 0 for each new
     * fragment.
     */
    public int currentPackIndex=0;
    public String logTag=TeluguStickerFragment.class.getSimpleName();



    @Override
    public void L(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the permission request made in E.
        if (requestCode == 1) {
            int length = permissions.length;

            for (int index = 0; index < length; index++) {
                String permission = permissions[index];
                // -1 means denied. When no rationale may be shown (always the case before M), the
                // settings dialog opens and the loop stops at the first such permission.
                if (grantResults[index] == -1) {
                    c.m.a.i host;
                    boolean showRationale;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (host = this.t) != null) {
                        showRationale = a.m(((c.m.a.e_2.a) host).this$0, permission);
                    } else {
                        showRationale = false;
                    }
                    if (!showRationale) {
                        Log.i("LLLLLLLLL :","CHECKED");
                        showPermissionDeniedDialog();
                        return;
                    }
                    // While a rationale is still allowed, a denied read permission asks for both
                    // storage permissions again under code 1, so the result comes back here.
                    if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                        Log.i("LLLLLLLLL :","UNCHECKED");
                        a.l(g(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                    }
                }
            }
        }
    }



    public final void fetchStickerPacks()
    {

        // Nothing is requested unless updateActiveNetwork passes.
        if(NetworkDialogs.updateActiveNetwork(g())) {

            // currentPackIndex must be below packIds.length here; the chaining below never calls
            // this with an index equal to the length.
            String url="https://content.example/stickers/api/sticker?id=" +StickerUtils.packIds[currentPackIndex];

            // Request the sticker packs of the current pack id
            e.b.b.e_2.f_2 requestBuilder = new e.b.b.e_2.f_2<>(url);
            requestBuilder.a = e.b.b.i.IMMEDIATE;
            e.b.b.e_2 request = new e.b.b.e_2<>(requestBuilder);

            f_2 listener = new f_2() {
                        @Override
                        public void a(e.b.d.a error) {


                            Log.e(logTag, " LLL_Error: " + error.b);
                            Log.e(logTag, " LLL_Error: " + error.getMessage());

                        }




                        @Override
                        public void b(JSONObject response) {

                            Log.e(logTag, " Response :  " + response.toString());

                            try {
                                ArrayList<StickerPack> arrList=new ArrayList<>();

                                // Every pack needs all of these keys. A missing key throws, so
                                // none of this response's packs are added and no further id is
                                // requested.
                                JSONArray jsonArray = response.getJSONArray("sticker_packs");
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    JSONObject obj = jsonArray.getJSONObject(x);
                                    JSONArray stickerArray=obj.getJSONArray("stickers");

                                    String identifier = obj.getString("identifier");
                                    String name = obj.getString("packname");
                                    String publisherEmail = obj.getString("publisher_email");
                                     String publisherWebsite= obj.getString("publisher_website");
                                     String privacyPolicyWebsite= obj.getString("privacy_policy_website");
                                     String licenseAgreementWebsite= obj.getString("license_agreement_website");
                                    String creator = obj.getString("publisher");
                                    String trayImageFile= obj.getString("tray_image");
                                    ArrayList<String> imagefileNames=new ArrayList<>();
                                    for(int i=0;i<stickerArray.length();i++)
                                    {
                                        imagefileNames.add(stickerArray.getString(i));

                                    }

                                    arrList.add(new StickerPack(identifier,name,publisherEmail,publisherWebsite,privacyPolicyWebsite,licenseAgreementWebsite, creator, trayImageFile,imagefileNames));



                                }
                                Log.e(logTag, " arraydata "+String.valueOf(arrList.size()));

                                StickerUtils.stickerPacks.isEmpty();
                                // Appended rather than replaced, so the shared list accumulates
                                // packs across responses.
                                StickerUtils.stickerPacks.addAll(arrList);


                                Log.e(logTag, " stickerpack_size "+String.valueOf(StickerUtils.stickerPacks.size()));

                                Log.e(logTag, " stickerpack_data_size "+StickerUtils.packIds.length);

                                // Fetch the next pack id until all are loaded
                                if (currentPackIndex < StickerUtils.packIds.length) {
                                    // Requests are chained: the next one goes out only after this
                                    // response parses. With three ids, the responses for index 0
                                    // and 1 each trigger the next fetch. After the third response
                                    // the index reaches 3 and the chain ends. An error response
                                    // ends it early.
                                    currentPackIndex++;

                                    if(currentPackIndex!=StickerUtils.packIds.length)
                                    {
                                        fetchStickerPacks();
                                    }


                                }




                                // display the sticker pack in recycler view
                                stickerPackListAdapter = new StickerPackAdapter(StickerUtils.stickerPacks, g());
                                // The adapter is rebuilt after each response, so the list grows as
                                // each id's packs arrive.
                                stickerRecycler.setAdapter(stickerPackListAdapter);
                                stickerPackListAdapter.a_4.b();




                            } catch (JSONException e) {
                                e.printStackTrace();

                                Log.e(logTag, " LLL_Error:  Exception : " + e.getMessage());


                            }
                        }
                    };
            request.g_4 = e.b.b.j.JSON_OBJECT;
            request.A = listener;
            e.b.g.b_2.b().a(request);

        }

    }



    /**
     * Cancel dismisses and then reopens this same dialog, so it only goes away for good through
     * settings.
     */
    public void showPermissionDeniedDialog() {
        g_2.a builder = new g_2.a(g());
        AlertController.b_2 params = builder.a;
        params.h = "You need to enable permissions to use this feature";
        params.o = false;
        DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", g().getPackageName(), null));
                        g0(intent);

                        dialogInterface.dismiss();
                    }
                };
        params.i = "Go to settings";
        params.j = settingsListener;
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                showPermissionDeniedDialog();
            }
        };
        params.k = "Cancel";
        params.l = cancelListener;
        builder.b();
    }

    @Override
    public View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View rootView = layoutInflater.inflate(R.layout.fragment_telugu_sticker, viewGroup, false);
        try{
            // From M on, asks for both storage permissions when either is missing; the results
            // come back to L with code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (c.i.e.a.a(g(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || c.i.e.a.a(g(), "android.permission.READ_EXTERNAL_STORAGE") != 0)) {
                a.l(g(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
            }

            new ConnectivityReceiver();

            rootLayout = rootView.findViewById(R.id.relative_main);
            stickerRecycler = rootView.findViewById(R.id.recycler_TSP_count);

            g();
            recyclerLayoutManager = new LinearLayoutManager(1, false);
            stickerRecycler.setLayoutManager(recyclerLayoutManager);
            Runnable input = () -> stickerRecycler.setVisibility(View.VISIBLE);

            // The list becomes visible 1000 ms after the view is created.
            handler.postDelayed(input, 1000);

            stickerRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Both touch listeners clear touchActive and return false, so the touch still
                    // reaches normal handling such as scrolling.
                    if (touchActive) {
                        touchActive = false;
                    }
                    return false;
                }
            });

            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (touchActive) {
                        touchActive = false;
                    }
                    return false;
                }
            });

            // Without a network the dialog shows and nothing is fetched.
            if(!NetworkDialogs.isNetworkAvailable(g())) {

                NetworkDialogs.showNoInternetDialog(g());

            }
            else {
                fetchStickerPacks();
            }

        }
        catch (Exception e){

            Log.e(logTag," Exception : "+e.getMessage());
        }



        return rootView;
    }





}
