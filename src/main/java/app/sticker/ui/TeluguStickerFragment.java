/*
 * Loads sticker packs from a remote JSON endpoint one pack id at a time and lists them in a
 * vertical RecyclerView. From M on, onCreateView asks for storage permissions, sets up the list,
 * reveals it after a one-second delay and, when a network is present, starts fetchStickerPacks.
 * Each successful response adds its packs to the shared StickerUtils.stickerPacks, advances
 * currentPackIndex, requests the next id and rebinds a new adapter over the whole list. Denied
 * permissions lead either to a new request or to a dialog pointing at the app's settings.
 */
package app.sticker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker.ConnectivityReceiver;

import app.ui.dialog.NetworkDialogs;
import app.sticker.ui2.StickerPackAdapter;
import app.sticker.model.StickerPack;
import app.sticker.util.StickerUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeluguStickerFragment extends Fragment {

    public RelativeLayout rootLayout;
    public RecyclerView stickerRecycler;


    public LinearLayoutManager recyclerLayoutManager;
    public StickerPackAdapter stickerPackListAdapter;

    /**
     * Posts the delayed reveal of the list in onCreateView.
     */
    public Handler handler = new Handler();

    public boolean touchActive=false;

    /**
     * Index into StickerUtils.packIds of the id being fetched. It starts at 0 and only grows, by
     * one for each successful response.
     */
    public int currentPackIndex=0;
    public String logTag=TeluguStickerFragment.class.getSimpleName();



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the permission request made in onCreateView.
        if (requestCode == 1) {
            int length = permissions.length;

            for (int index = 0; index < length; index++) {
                String permission = permissions[index];
                // When no rationale may be shown (always the case before M), the
                // settings dialog opens and the loop stops at the first such permission.
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getHost() != null) {
                        showRationale = shouldShowRequestPermissionRationale(permission);
                    } else {
                        showRationale = false;
                    }
                    if (!showRationale) {
                        Log.i("LLLLLLLLL :","CHECKED");
                        showPermissionDeniedDialog();
                        return;
                    }
                    // When a rationale may be shown, only a denied READ_EXTERNAL_STORAGE triggers
                    // a new request for both permissions; a denied WRITE_EXTERNAL_STORAGE alone
                    // does nothing.
                    if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                        Log.i("LLLLLLLLL :","UNCHECKED");
                        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                    }
                }
            }
        }
    }



    /**
     * Requests the pack at currentPackIndex, with a URL made of StickerUtils.packUrl followed by
     * that id. When updateActiveNetwork is false, no request is made and the chain stops. Requests
     * run one after another: the next id is requested only from inside the previous onResponse.
     */
    public final void fetchStickerPacks()
    {

        if(NetworkDialogs.updateActiveNetwork(getActivity())) {

            String url=StickerUtils.packUrl +StickerUtils.packIds[currentPackIndex];

            // Request the sticker packs of the current pack id

            JSONObjectRequestListener listener = new JSONObjectRequestListener() {
                        // An error only logs, so the chain stops at this id; later ids are not
                        // requested and the list keeps what it had.
                        @Override
                        public void onError(ANError error) {


                            Log.e(logTag, " LLL_Error: " + error.getErrorCode());
                            Log.e(logTag, " LLL_Error: " + error.getMessage());

                        }




                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e(logTag, " Response :  " + response.toString());

                            // A JSONException from any missing key stops parsing of this response:
                            // none of its packs are added, the index is not advanced and no
                            // further request is made.
                            try {
                                ArrayList<StickerPack> responsePacks=new ArrayList<>();

                                JSONArray jsonArray = response.getJSONArray("sticker_packs");
                                for (int x = 0; x < jsonArray.length(); x++) {
                                    JSONObject packJson = jsonArray.getJSONObject(x);
                                    // Each pack object must hold stickers as an array of strings
                                    // and all eight string keys read below; getString throws when
                                    // a key is absent.
                                    JSONArray stickerArray=packJson.getJSONArray("stickers");

                                    String identifier = packJson.getString("identifier");
                                    String name = packJson.getString("packname");
                                    String publisherEmail = packJson.getString("publisher_email");
                                     String publisherWebsite= packJson.getString("publisher_website");
                                     String privacyPolicyWebsite= packJson.getString("privacy_policy_website");
                                     String licenseAgreementWebsite= packJson.getString("license_agreement_website");
                                    String creator = packJson.getString("publisher");
                                    String trayImageFile= packJson.getString("tray_image");
                                    ArrayList<String> imagefileNames=new ArrayList<>();
                                    for(int i=0;i<stickerArray.length();i++)
                                    {
                                        imagefileNames.add(stickerArray.getString(i));

                                    }

                                    responsePacks.add(new StickerPack(identifier,name,publisherEmail,publisherWebsite,privacyPolicyWebsite,licenseAgreementWebsite, creator, trayImageFile,imagefileNames));



                                }
                                Log.e(logTag, " arraydata "+String.valueOf(responsePacks.size()));

                                // Each fragment's chain starts again at index 0, so its first
                                // response replaces what an earlier fragment listed; later ones
                                // are appended, so the shared list accumulates packs.
                                if (currentPackIndex == 0) {
                                    StickerUtils.stickerPacks.clear();
                                }
                                StickerUtils.stickerPacks.addAll(responsePacks);


                                Log.e(logTag, " stickerpack_size "+String.valueOf(StickerUtils.stickerPacks.size()));

                                Log.e(logTag, " stickerpack_data_size "+StickerUtils.packIds.length);

                                // Fetch the next pack id until all are loaded
                                if (currentPackIndex < StickerUtils.packIds.length) {
                                    currentPackIndex++;

                                    // Example with three ids: responses at index 0, 1 and 2 move
                                    // it to 1, 2 and 3; after the third, 3 equals the length and
                                    // no request follows. The outer check always holds here, since
                                    // the index is below the length whenever a response arrives.
                                    if(currentPackIndex!=StickerUtils.packIds.length)
                                    {
                                        fetchStickerPacks();
                                    }


                                }




                                // display the sticker pack in recycler view
                                stickerPackListAdapter = new StickerPackAdapter(StickerUtils.stickerPacks, getActivity());
                                // This runs after the next request is sent, so the list shows the
                                // packs gathered so far and is rebound with a new adapter as each
                                // later response arrives.
                                stickerRecycler.setAdapter(stickerPackListAdapter);
                                stickerPackListAdapter.notifyDataSetChanged();




                            } catch (JSONException e) {
                                e.printStackTrace();

                                Log.e(logTag, " LLL_Error:  Exception : " + e.getMessage());


                            }
                        }
                    };
            // Sent with IMMEDIATE priority; the listener's callbacks run when the response or
            // error arrives, after this method has returned.
            AndroidNetworking.get(url).setPriority(Priority.IMMEDIATE).build().getAsJSONObject(listener);

        }

    }



    /**
     * Cancel dismisses this dialog and builds a fresh one, and back is disabled, so the dialog
     * keeps coming back until Go to settings opens this app's details screen in system settings.
     */
    public void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("You need to enable permissions to use this feature");
        builder.setCancelable(false);
        DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);

                        dialogInterface.dismiss();
                    }
                };
        builder.setPositiveButton("Go to settings", settingsListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                showPermissionDeniedDialog();
            }
        };
        builder.setNegativeButton("Cancel", cancelListener);
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View rootView = layoutInflater.inflate(R.layout.fragment_telugu_sticker, viewGroup, false);
        try{
            // From M on, asks for both storage permissions when either is missing; the results
            // come back to onRequestPermissionsResult with code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
            }

            new ConnectivityReceiver();

            rootLayout = rootView.findViewById(R.id.relative_main);
            stickerRecycler = rootView.findViewById(R.id.recycler_TSP_count);

            recyclerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            stickerRecycler.setLayoutManager(recyclerLayoutManager);
            // The list becomes visible one second after the view is created, whatever the fetch
            // has loaded by then.
            Runnable showList = () -> stickerRecycler.setVisibility(View.VISIBLE);

            handler.postDelayed(showList, 1000);

            // Both touch listeners only reset touchActive and return false, so touches still reach
            // the recycler's scrolling and the layout's own handling.
            stickerRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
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

            // Without a network the dialog shows and nothing is fetched here.
            if(!NetworkDialogs.isNetworkAvailable(getActivity())) {

                NetworkDialogs.showNoInternetDialog(getActivity());

            }
            else {
                fetchStickerPacks();
            }

        }
        catch (Exception e){

            // An exception anywhere above is logged and the partly set up view is still returned;
            // a failure before fetchStickerPacks means no packs are requested.
            Log.e(logTag," Exception : "+e.getMessage());
        }



        return rootView;
    }





}
