/*
 * Shows one catalog sticker pack, picked by the "pos" intent extra, as a three-column grid with
 * its tray image and a banner ad, and lets the user add the pack to WhatsApp. The add button opens
 * a dialog whose watch-ad choice loads a rewarded video. When that video closes, or the ad reports
 * an error, the activity starts a download chain in which downloadNext and DownloadTask take
 * turns: each call starts at most one background copy, and each copy that finishes or fails calls
 * downloadNext again on the UI thread. Progress lives in the shared fields downloadingTray,
 * currentStickerIndex and canShowNext. When the chain ends, the repository pack is sent out with
 * an enable intent.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_Sticker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.RewardedVideoAdListener;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.MyAppClass;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import app.ui.dialog.NetworkDialogs;
import app.sticker.PackageChecker;
import app.sticker.StickerLoaderThread;
import app.sticker.StickerPack;
import app.sticker.StickerRepository;
import app.sticker.StickerStorage;
import app.sticker.ui2.StickerImageAdapter;
import app.sticker.util.StickerUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The activity is its own rewarded-video ad listener. onAdLoaded, onError and
 * onRewardedVideoClosed below are the steps between the watch-ad button and the start of the
 * downloads.
 */
public class StickerPackDetailsActivity extends AppCompatActivity implements RewardedVideoAdListener {

    private static final String TAG = "StickerPackDetails";
    public AdView adView;
    public AlertDialog.Builder alertBuilder;
    public ImageView backButton;
    public Dialog downloaderDialog;
    public DownloadTask downloadTask;
    public RecyclerView stickerListView;
    public ImageView addToWhatsAppButton;
    public ImageView trayImageView;
    public StickerImageAdapter stickerAdapter;
    public RelativeLayout mainLayout;
    public int permissionRequestCode = 1;
    /**
     * checkPermissions tests these in onCreate. If any one is missing, all three are requested
     * together under permissionRequestCode.
     */
    public String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
    public ProgressBar progressBar;
    public ProgressDialog loadingDialog;

    /**
     * Asks off the UI thread whether the pack is whitelisted and passes the answer to
     * updateAddButton. It holds the activity only weakly, so a pending task does not keep a
     * finished activity alive. In that case doInBackground returns false and onPostExecute does
     * nothing.
     */
    public static class WhatsAppCheckTask extends AsyncTask<StickerPack, Void, Boolean> {

        public final WeakReference<StickerPackDetailsActivity> activityRef;

        public WhatsAppCheckTask(StickerPackDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(StickerPack... stickerPacks) {
            StickerPack stickerPack = stickerPacks[0];

            StickerPackDetailsActivity activity = activityRef.get();

            if (activity == null) {
                return false;
            }
            String identifier = stickerPack.identifier;

            boolean isWhitelistedFromWhatsAppConsumer = false;
            boolean isWhitelistedFromWhatsAppSmb = false;

            try {
                // The whitelist lookups run only when at least one of the two WhatsApp packages is
                // enabled. Otherwise both flags stay false.
                if (PackageChecker.isAppEnabled("com.whatsapp", activity.getPackageManager()) || PackageChecker.isAppEnabled("com.whatsapp.w4b", activity.getPackageManager())) {
                    isWhitelistedFromWhatsAppConsumer = PackageChecker.isWhitelisted(activity, identifier, "com.whatsapp");
                    isWhitelistedFromWhatsAppSmb = PackageChecker.isWhitelisted(activity, identifier, "com.whatsapp.w4b");
                }
            } catch (Exception e) {
            }

            // True only when both lookups returned true. An exception in either lookup leaves at
            // least one flag false, so the result is false.
            return isWhitelistedFromWhatsAppConsumer && isWhitelistedFromWhatsAppSmb;
        }

        @Override
        public void onPostExecute(Boolean isWhitelisted) {
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateAddButton(isWhitelisted);
            }
        }
    }

    /**
     * Created only once stickerPack is known. onPause cancels it and onResume starts a new one.
     */
    public WhatsAppCheckTask loadTask;
    public Handler handler = new Handler();
    /**
     * Index of the sticker URL that downloadNext handled most recently. Each start of the chain
     * resets it to -1, so the first sticker call moves it to 0.
     */
    public int currentStickerIndex;
    /**
     * Gate for the sticker branch of downloadNext. It is false until a download chain is started,
     * so an earlier call cannot fetch stickers.
     */
    public boolean canShowNext = false;
    /**
     * While true, the next downloadNext call handles the tray image instead of a sticker.
     */
    public boolean downloadingTray = true;
    public View scrollShadow;
    /**
     * Repository pack looked up when the download chain ends. Within this class it is set only
     * there, so it stays null until then and the whitelist checks in onCreate and onResume are
     * passed over.
     */
    public StickerPack stickerPack;
    public TextView titleView;
    public GridLayoutManager gridLayoutManager;

    /**
     * Catalog entry for this screen. It supplies the name, tray URL, sticker URLs, identifier and
     * publisher that the downloads and the enable intent use.
     */
    public app.sticker.model.StickerPack stickerPackInfo;

    public ArrayList<StickerPack> stickerPackList;

    /**
     * File name of the pack's last sticker URL. Once that file exists in the pack folder, the add
     * button is shown.
     */
    public String lastFileName = "";
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateShadow(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateShadow(recyclerView);
        }

        private void updateShadow(RecyclerView recyclerView) {
            // Any offset above 0 means the list has moved away from its top, so the shadow shows.
            // At the very top it is hidden again.
            boolean isScrolled = recyclerView.computeVerticalScrollOffset() > 0;
            if (scrollShadow != null) {
                scrollShadow.setVisibility(isScrolled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };
    /**
     * Index into StickerUtils.stickerPacks, parsed from the "pos" string extra.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sticker_pack_details);

        // Any exception in the setup below ends onCreate at that point with no message, so the
        // views and listeners after the failing step stay unset.
        try {


            adView = new AdView(this, getResources().getString(R.string.Banner_Id_FaceBook), AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = findViewById(R.id.lay_adsview);
            adContainer.addView(adView);
            adView.loadAd();

            backButton = findViewById(R.id.img_back);

            gridLayoutManager = new GridLayoutManager(StickerPackDetailsActivity.this, 3);

            stickerListView = findViewById(R.id.TS_sticker_list);
            stickerListView.setLayoutManager(gridLayoutManager);
            progressBar = findViewById(R.id.progress_bar);
            mainLayout = findViewById(R.id.relative_main);
            stickerListView.addOnScrollListener(scrollListener);
            addToWhatsAppButton = findViewById(R.id.add_to_sticker);
            trayImageView = findViewById(R.id.img_tray_iamge);

            // The extra is a string, so "2" selects StickerUtils.stickerPacks.get(2). A missing or
            // non-numeric extra makes parseInt throw, which ends setup through the catch.
            position = Integer.parseInt(getIntent().getStringExtra("pos"));

            stickerPackInfo = StickerUtils.stickerPacks.get(position);

            // The request is made only when a permission is missing, and setup goes on without
            // waiting for the answer.
            if (!checkPermissions(requiredPermissions)) {
                ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
            }

            boolean showUpButton = getIntent().getBooleanExtra("show_up_button", false);
            StickerRepository.loadPacks(this);

            titleView = findViewById(R.id.txt_title);
            titleView.setText(stickerPackInfo.name);
            // A new screen always starts with the tray as the first file to fetch.
            downloadingTray = true;
            downloaderDialog = new Dialog(StickerPackDetailsActivity.this);
            downloaderDialog.setContentView(R.layout.pack_downloader);
            // Built once here and reused by every download chain. Outside touches do not close it,
            // and the start methods also turn off the back key before showing it.
            downloaderDialog.setCanceledOnTouchOutside(false);

            Glide
                    .with(StickerPackDetailsActivity.this)
                    .load(stickerPackInfo.trayImageFile)
                    .placeholder(getResources().getDrawable(R.drawable.sticker_error))
                    .into(trayImageView);

            Runnable showList = () -> {
                progressBar.setVisibility(View.GONE);
                stickerListView.setVisibility(View.VISIBLE);
            };

            // On first creation stickerPack is still null, so no whitelist check runs here.
            if (stickerPack != null) {
                loadTask = new WhatsAppCheckTask(StickerPackDetailsActivity.this);
                loadTask.execute(stickerPack);
            }

            // The grid stays hidden behind the progress bar and appears after a fixed 1000 ms
            // delay, not when its images finish loading.
            handler.postDelayed(showList, 1000L);

            if (StickerRepository.packs != null) {
                for (int i = 0; i < StickerRepository.packs.size(); i++) {
                    Log.e("LLLLL_ALL_PACK_SIZE", i + "*/*" + StickerRepository.packs.get(i).images.size());
                }
            }


            // The add button does not add anything directly. It opens the ad dialog, and the
            // downloads follow from the ad callbacks.
            addToWhatsAppButton.setOnClickListener(view -> {
                showDownloadDialog();
            });
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
                getSupportActionBar().setTitle(showUpButton ? R.string.title_activity_sticker_pack_details_multiple_pack : R.string.title_activity_sticker_pack_details_single_pack);
            }

            backButton.setOnClickListener(view -> onBackPressed());

            // The adapter gets the catalog's sticker URL list, with sticker_error as its fallback
            // drawable.
            stickerAdapter = new StickerImageAdapter(R.drawable.sticker_error, stickerPackInfo.stickers, StickerPackDetailsActivity.this);
            stickerListView.setAdapter(stickerAdapter);
            stickerAdapter.notifyDataSetChanged();

            // Takes the text after the last '/', so a last URL ending in "/packs/7/30.webp" gives
            // "30.webp". An empty sticker list makes get(-1) throw, which ends setup through the
            // catch.
            lastFileName = stickerPackInfo.stickers.get(stickerPackInfo.stickers.size() - 1).substring(stickerPackInfo.stickers.get(stickerPackInfo.stickers.size() - 1).lastIndexOf('/') + 1);

        } catch (Exception e) {

        }


    }


    /**
     * Returns false at the first permission that is not granted. A null array counts as all
     * granted.
     */
    private boolean checkPermissions(String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }


    @Override
    public void onDestroy() {
        // Saves the repository packs, including images registered by download tasks, before the
        // activity goes away.
        StickerStorage.saveStickerPacks(StickerRepository.packs, this);
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Runs when the rewarded ad fails. The loading dialog from the watch-ad button is closed,
        // and the downloads still begin, without an ad, as long as the network is up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (!StickerUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Please Chek your Internet connection...", Toast.LENGTH_LONG).show();
        } else {

            String trayImageName = stickerPackInfo.trayImageFile;
            trayImageName = trayImageName.substring(trayImageName.lastIndexOf('/') + 1);
            // Both branches show the downloader dialog. They differ only in downloadingTray: true
            // sends the first downloadNext call to the tray image, false goes straight to the
            // stickers.
            if (StickerUtils.checkFileInFolder(StickerPackDetailsActivity.this, stickerPackInfo.name, trayImageName)) {
                Log.e("tray", "false");
                if (downloaderDialog != null && !downloaderDialog.isShowing()) {
                    downloaderDialog.setCancelable(false);
                    downloaderDialog.show();
                }
                downloadingTray = false;
            } else {
                Log.e("tray", "tray");
                if (downloaderDialog != null && !downloaderDialog.isShowing()) {
                    downloaderDialog.setCancelable(false);
                    downloaderDialog.show();
                }
                downloadingTray = true;
            }

            // Sets the index just before the first sticker, clears the shared counter that later
            // calls pass through as pack_count, and opens the sticker branch for the first call.
            currentStickerIndex = -1;
            StickerUtils.selectedCount = 0;
            canShowNext = true;
            downloadNext(0);
        }
    }

    @Override
    public void onPause() {
        // Saves the repository, then cancels a pending whitelist check; cancel(true) also
        // interrupts it if it is running.
        StickerStorage.saveStickerPacks(StickerRepository.packs, this);
        if (stickerPack != null && loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("StickerPackDetails", " onresume size : " + StickerRepository.packs.size());
        StickerStorage.saveStickerPacks(StickerRepository.packs, this);
        // Each return to the screen runs a new whitelist check once the chain has found the
        // repository pack.
        if (stickerPack != null) {
            loadTask = new WhatsAppCheckTask(StickerPackDetailsActivity.this);
            loadTask.execute(stickerPack);
        }
    }

    @Override
    public void onRewardedVideoClosed() {

        if (!StickerUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Please Chek your Internet connection...", Toast.LENGTH_LONG).show();
        } else {

            String trayImageName = stickerPackInfo.trayImageFile;
            trayImageName = trayImageName.substring(trayImageName.lastIndexOf('/') + 1);
            if (StickerUtils.checkFileInFolder(StickerPackDetailsActivity.this, stickerPackInfo.name, trayImageName)) {
                Log.e("tray", "false");
                if (downloaderDialog != null && !downloaderDialog.isShowing()) {
                    downloaderDialog.setCancelable(false);
                    downloaderDialog.show();
                }
                downloadingTray = false;
            } else {

                Log.e("tray", "tray");
                if (downloaderDialog != null && !downloaderDialog.isShowing()) {
                    downloaderDialog.setCancelable(false);
                    downloaderDialog.show();
                }
                downloadingTray = true;
            }

            // Same reset as in onError, so a chain stopped earlier by a lost connection starts
            // again from the first sticker.
            currentStickerIndex = -1;
            StickerUtils.selectedCount = 0;
            canShowNext = true;
            downloadNext(0);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Drives the download one file per call. While downloadingTray is true, the call handles the
     * tray image. After that, each call moves currentStickerIndex forward by one and handles that
     * sticker. DownloadTask calls this again after each file it copies or fails on, and a file
     * already in the folder is passed over, so stickers are fetched in list order. pack_count is
     * only logged.
     */
    public final void downloadNext(int pack_count) {
        // If the tray file already exists, no task starts here and only the flag below changes.
        if (downloadingTray) {
            Log.e("LLL_Pack_count:", " " + pack_count);
            String trayImageName = stickerPackInfo.trayImageFile;
            trayImageName = trayImageName.substring(trayImageName.lastIndexOf('/') + 1);
            Log.e("LLL_name:", trayImageName);
            if (!StickerUtils.checkFileExists(StickerPackDetailsActivity.this, stickerPackInfo.name, trayImageName)) {
                if (!StickerUtils.isNetworkAvailable(StickerPackDetailsActivity.this)) {

                    // Offline: an alert is shown and no task starts, so no further downloadNext
                    // call follows from this one.
                    alertBuilder = new AlertDialog.Builder(this);

                    alertBuilder.setMessage("Alert").setTitle("Alert");

//                Setting Message
                    alertBuilder.setMessage("Please Check your internet connection...").setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> {
                                dialog.dismiss();
                            });

//        Create Dialog
                    AlertDialog alert = alertBuilder.create();

                    alert.setTitle("Alert....");

//                Show Dialog
                    alert.show();

                } else {
                    // The tray is saved under its own file name in the pack's folder. Its name
                    // contains ".png", which is how DownloadTask tells it apart from stickers.
                    downloadTask = new DownloadTask(stickerPackInfo.trayImageFile, stickerPackInfo.identifier, stickerPackInfo.name, stickerPackInfo.publisher, trayImageName, StickerPackDetailsActivity.this);
                    downloadTask.execute(stickerPackInfo.trayImageFile);
                }
            }

            // Cleared right after execute returns and before the background copy ends, so the
            // task's follow-up downloadNext call lands in the sticker branch.
            downloadingTray = false;
        } else if (currentStickerIndex < stickerPackInfo.stickers.size() - 1 && canShowNext) {
            // Example: with 30 URLs and the index at -1, calls move it through 0 to 29. At 29 the
            // test 29 < 29 fails, and the next call takes the final branch.
            currentStickerIndex++;
            Log.e("LLL_Pack_count:", " " + pack_count);
            Log.e("LLL_Sticker_count:", " " + currentStickerIndex);
            String url = stickerPackInfo.stickers.get(currentStickerIndex);
            String filename = url;

            // Only the last path segment names the file, so two URLs with the same final segment
            // map to the same file in the pack folder.
            filename = filename.substring(filename.lastIndexOf('/') + 1);
            Log.e("LLL_name:", filename);
            Log.e("LLL_name:", String.valueOf(stickerPackInfo.stickers.size()));

            if (!StickerUtils.checkFileExists(StickerPackDetailsActivity.this, stickerPackInfo.name, filename)) {

                if (!StickerUtils.isNetworkAvailable(StickerPackDetailsActivity.this)) {

                    // The chain stops here, so the non-cancelable downloader goes first.
                    downloaderDialog.dismiss();
                    alertBuilder = new AlertDialog.Builder(this);

                    alertBuilder.setMessage("Alert").setTitle("Alert");

//            Setting Message
                    alertBuilder.setMessage("Please Check your internet connection...").setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> {
                                dialog.dismiss();
                            });

//        Create Dialog
                    AlertDialog alert = alertBuilder.create();

                    alert.setTitle("Alert....");

//            Show Dialog
                    alert.show();
                } else {
                    downloadTask = new DownloadTask(url, stickerPackInfo.identifier, stickerPackInfo.name, stickerPackInfo.publisher, filename, StickerPackDetailsActivity.this);
                    downloadTask.execute(url);
                }

            } else {
                // A name listed before is already in the folder. No task starts for it, so the
                // chain goes on here.
                downloadNext(pack_count);
            }
            Log.e("LLLL_SSS :", currentStickerIndex + "          " + stickerPackInfo.stickers.size());

        } else if (currentStickerIndex == stickerPackInfo.stickers.size() - 1) {

                // Saves before the lookup, so the images the tasks registered are stored before
                // the pack is sent.
                StickerStorage.saveStickerPacks(StickerRepository.packs, StickerPackDetailsActivity.this);

                // Finds the entry that the tray task created or reset. The result is null if no
                // pack has this identifier.
                stickerPack = StickerRepository.findPack(stickerPackInfo.identifier);
                // Sets the index to the last position again, so the sticker branch above stays
                // closed.
                currentStickerIndex = (stickerPackInfo.stickers.size() - 1);

                if (downloaderDialog.isShowing()) {
                    downloaderDialog.dismiss();
                }
                Log.e("Total Stickers; ", String.valueOf(stickerPack == null ? 0 : stickerPack.images.size()));
                // A pack with fewer than 3 images, or none registered because its tray failed,
                // gets an alert instead of the enable intent. WhatsApp needs at least 3 stickers,
                // as the message says.
                if (stickerPack == null || stickerPack.images.size() < 3) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setNegativeButton("Ok", (dialog, which) -> dialog.dismiss())
                            .create();
                    alertDialog.setTitle("Invalid Action");
                    alertDialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers. Please add more stickers first.");
                    alertDialog.show();
                } else {
                    Log.e("IS IT A NEW IDENTIFIER?", stickerPack.identifier);
                    // The intent names the pack by identifier and name and gives the content
                    // provider authority. Request code 200 is the one onActivityResult checks.
                    Intent intent = new Intent();
                    intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                    intent.putExtra("sticker_pack_id", stickerPack.identifier);
                    intent.putExtra("sticker_pack_authority", "com.elveria.vadivelu.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider");
                    intent.putExtra("sticker_pack_name", stickerPack.name);
                    // An ActivityNotFoundException means no installed app handles the action, and
                    // the user is told through a toast.
                    try {
                        startActivityForResult(intent, 200);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Could not add this sticker pack. Please install the latest version of WhatsApp before adding sticker pack", Toast.LENGTH_LONG).show();
                    }
                }
        }

        // Runs after every call, whichever branch was taken: once the last sticker file exists,
        // the add button becomes visible.
        if (StickerUtils.checkFileExists(StickerPackDetailsActivity.this, stickerPackInfo.name, lastFileName)) {
            updateAddButton(true);
        }
    }

    /**
     * Copies one URL into "Whatsapp Sticker/<packName>/<fileName>" under external storage,
     * registers the file in StickerRepository, then continues the chain. As an inner class it
     * reaches the activity's fields and downloadNext directly, and the lint warning about holding
     * the activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, Void, String> {

        public String identifier = "";
        public String publisher = "";
        public String fileName = "";
        public String packName = "";
        public StickerPackDetailsActivity activity;

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();

            System.out.println("Starting download");
        }

        @Override
        public String doInBackground(String... urls) {

            try {

                // mkdir makes only one level, so the shared parent folder is created before the
                // pack folder.
                File path = Environment.getExternalStorageDirectory();
                File dir1 = new File(path, "Whatsapp Sticker");

                if (!dir1.exists()) {
                    dir1.mkdir();
                }

                File dir = new File(dir1.getAbsolutePath(), packName);

                if (!dir.exists()) {
                    dir.mkdir();
                }

                // FileOutputStream truncates an existing file of this name, so a file fetched
                // again replaces the old bytes.
                File file = new File(dir, fileName);
                System.out.println("Downloading");
                URL url = new URL(urls[0]);

                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();

                InputStream input = url.openStream();
                InputStream inputBuffer = new BufferedInputStream(input, 8192);
                OutputStream output = new FileOutputStream(file);

                // Reads in 1024-byte chunks through an 8192-byte buffer and writes each chunk
                // until read returns -1 at the end of the stream.
                byte[] data = new byte[1024];

                int count;
                Log.e("DDD_size:", "begin ");
                while ((count = inputBuffer.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // A name containing ".png" is treated as the tray image. It registers a new pack
                // in StickerRepository unless the identifier is already listed; a listed pack's
                // folder was emptied for this download, so its images are registered afresh. Any
                // other file is added as an image of the existing pack.
                if (fileName.contains(".png")) {
                    StickerRepository.loadPacks(StickerPackDetailsActivity.this);
                    boolean isPackinList = StickerRepository.containsPack(identifier, StickerPackDetailsActivity.this);
                    if (!isPackinList) {
                        StickerPack stickerPack = new StickerPack(identifier, packName, publisher, file.getAbsolutePath(), "", "", "", "", StickerPackDetailsActivity.this);
                        StickerRepository.packs.add(stickerPack);
                    } else {
                        StickerPack stickerPack = StickerRepository.findPack(identifier);
                        stickerPack.images.clear();
                        stickerPack.imageCount = 0;
                    }
                } else {
                    // If findPack returns null, the file stays on disk but is added to no pack.
                    StickerPack stickerPack = StickerRepository.findPack(identifier);
                    if (stickerPack != null) {
                        stickerPack.addImage(file.toString());
                    }
                    Log.e("DDD_size", "stickerpack: " + StickerRepository.packs.size());

                }

                StickerLoaderThread loadingThread = new StickerLoaderThread(DownloadTask.this);
                loadingThread.start();

                output.flush();

                output.close();
                inputBuffer.close();
                // The next file is chained on the UI thread once this file's bytes have been
                // written. So each successful copy triggers exactly one further downloadNext call.
                canShowNext = true;
                runOnUiThread(() -> downloadNext(StickerUtils.selectedCount));
                // checkFileExists runs here on the background thread. Only the button change is
                // handed to the UI thread.
                if (StickerUtils.checkFileExists(StickerPackDetailsActivity.this, stickerPackInfo.name, lastFileName)) {
                    runOnUiThread(() -> updateAddButton(true));
                }
                return null;

            } catch (Exception e) {

                // Any failure lands here, from folder creation to opening the URL, copying or
                // registering the file.
                Log.e("Error: ", e.getMessage());
                // A file that failed is skipped: the chain goes on with the next one and ends
                // as usual, which dismisses the downloader.
                runOnUiThread(() -> downloadNext(StickerUtils.selectedCount));
                if (StickerUtils.checkFileExists(StickerPackDetailsActivity.this, stickerPackInfo.name, lastFileName)) {
                    runOnUiThread(() -> updateAddButton(true));
                }

            }
            return null;

        }


        @Override
        public void onPostExecute(String unused) {
            // Runs on the UI thread after doInBackground returns, on success and on failure, and
            // repeats the last-file check.
            System.out.println("Downloaded");
            Log.e(TAG, "Downloaded");
            if (StickerUtils.checkFileExists(StickerPackDetailsActivity.this, stickerPackInfo.name, lastFileName)) {
                updateAddButton(true);
            }
        }

        /**
         * packname is the folder under "Whatsapp Sticker" and fileName is the file name inside it.
         * The identifier and publisher are used to create or find the repository entry.
         */
        public DownloadTask(String url, String id, String packname, String publisher, String fileName, StickerPackDetailsActivity activity) {
            this.identifier = id;
            this.packName = packname;
            this.publisher = publisher;
            this.fileName = fileName;
            this.activity = activity;
        }
    }


    /**
     * Builds a new dialog on each click, offering cancel or watch-ad with the pack's tray image.
     * requestWindowFeature comes before setContentView, which Android requires for window
     * features.
     */
    public final void showDownloadDialog() {
        Dialog dialog = new Dialog(StickerPackDetailsActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_pack_download_dialog);

        // The back key closes it, but outside taps do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ImageView img_tryIcon = dialog.findViewById(R.id.img_try_icon);
        ImageView img_cancel = dialog.findViewById(R.id.img_cancel);
        ImageView img_watchAd = dialog.findViewById(R.id.img_watch_ad);


        Glide
                .with(StickerPackDetailsActivity.this)
                .load(stickerPackInfo.trayImageFile)
                .placeholder(getResources().getDrawable(R.drawable.sticker_error))
                .into(img_tryIcon);

        img_cancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dialog.dismiss();

            }

        });


        img_watchAd.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // The choice dialog closes before the network check, so offline users see only the
                // no-internet dialog.
                dialog.dismiss();

                if (!NetworkDialogs.isNetworkAvailable(StickerPackDetailsActivity.this)) {

                    NetworkDialogs.showNoInternetDialog(StickerPackDetailsActivity.this);

                } else {

                    // This progress dialog cannot be cancelled. It stays up until onAdLoaded finds
                    // the ad ready or onError closes it.
                    loadingDialog = new ProgressDialog(StickerPackDetailsActivity.this);
                    loadingDialog.setMessage("Loading...");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    MyAppClass.loadRewardedVideoAd(StickerPackDetailsActivity.this, StickerPackDetailsActivity.this);

                }
            }

        });
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the shared ad only when it reports being loaded. Otherwise the loading dialog
        // stays up.
        if (MyAppClass.rewardedVideoAd != null && MyAppClass.rewardedVideoAd.isAdLoaded()) {
            loadingDialog.dismiss();
            MyAppClass.rewardedVideoAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity without calling the superclass, and the header's back
        // image uses the same path.
        finish();
    }

    /**
     * Makes the add button visible whatever the flag holds. booleanValue only unboxes it, and its
     * result does not change what happens.
     */
    public void updateAddButton(Boolean isWhitelisted) {
        isWhitelisted.booleanValue();
        addToWhatsAppButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the enable intent from downloadNext. A cancelled result may carry a
        // validation_error extra, which is only logged.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {

                        Log.e("StickerPackDetails", "Validation failed:" + validationError);
                    }
                }
            }
        }
    }
}
