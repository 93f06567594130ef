/*
 * Shows one GIF full screen from the GIF_ID and GIF_URL intent extras. The user can add it to the
 * GIF_LIKE favorites table, or save and share it as GIF<id>.gif in a folder named after the app on
 * external storage. Saving runs as a chain: the save button opens a dialog, and the rewarded-ad
 * callbacks (closed or error) build downloadDialog and start GifDownloadTask, whose callbacks
 * report progress and the result. Sharing works only once that file exists. The click handlers,
 * the task and the ad callbacks share gifId, gifUrl, savedFile, downloadedNow and downloadDialog.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Telugu_GIF.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.RewardedVideoAdListener;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Constant.MyAppClass;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.gif.FavoriteDbHelper;
import app.gif.constants.SearchConfig;
import app.gif.dialog.DismissDialogListener;
import app.gif.dialog.RewardedAdClickListener;
import app.ui.dialog.NetworkDialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("ALL")
public class GIFActivity extends AppCompatActivity implements RewardedVideoAdListener {

    public AdView bannerAd;

    public GifImageView gifView;
    public ImageView shareButton,  saveButton , backButton, favButton;
    public TextView categoryText;
    /**
     * Boxed, so it starts null. It is set true when the file is missing and a download begins, and
     * false when the file already exists. onPostExecute picks its toast from it and shows none
     * while it is still null.
     */
    public Boolean downloadedNow;
    public Dialog downloadDialog;
    /**
     * Target file for this GIF. Both the share handler and the download task reassign it, and the
     * task deletes it when a download is cancelled or fails.
     */
    public File savedFile = null;
    public ProgressDialog progressDialog;
    /**
     * Filled from the intent extras in onCreate. gifId names the file as GIF + gifId + .gif, and
     * gifUrl feeds Glide and the download; a missing extra replaces the "" default with null.
     */
    public String gifId="",gifUrl="";
    public FavoriteDbHelper dbHelper;
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {

            dbHelper = new FavoriteDbHelper(this);

            // A banner in the 250-high rectangle size is created with the id from resources, added
            // to lay_adsview and loaded at once.
            bannerAd = new AdView(this, getResources().getString(R.string.Banner_Id_FaceBook), AdSize.RECTANGLE_HEIGHT_250);
            LinearLayout adContainer = findViewById(R.id.lay_adsview);
            adContainer.addView(bannerAd);
            bannerAd.loadAd();

            // permitAll turns off every StrictMode thread-policy check for the main thread, so
            // disk and network calls made on it are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            gifView = findViewById(R.id.full_gif_show);
            saveButton = findViewById(R.id.img_save);
            backButton = findViewById(R.id.img_back);
            favButton = findViewById(R.id.img_fav);
            shareButton = findViewById(R.id.img_share);
            categoryText = findViewById(R.id.txt_cat_id);

            gifId = getIntent().getStringExtra("GIF_ID");
            gifUrl = getIntent().getStringExtra("GIF_URL");

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ShowToast")
                @Override
                public void onClick(View v) {
                    String id = gifId;
                    String url = gifUrl;
                    SQLiteDatabase database;
                    // When the table is empty, the row is inserted without an isFavorite lookup.
                    // Otherwise isFavorite(gifId) keeps a second row for the same id out and
                    // returns after an "Already Added" toast.
                    if (dbHelper.getFavorites().size()==0) {
                        database = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("GIF_ID", id);
                        values.put("GIF_URL", url);
                        // Writes the GIF_ID and GIF_URL columns, and the database is closed right
                        // after each insert.
                        database.insert("GIF_LIKE", null, values);
                        database.close();
                        Toast.makeText(GIFActivity.this,"Add in Favorite",Toast.LENGTH_SHORT).show();
                    }else {
                        if (dbHelper.isFavorite(gifId)){
                            Toast.makeText(GIFActivity.this, "Already Added", Toast.LENGTH_SHORT).show();
                            Log.e("GIFActivity"," Already Exist ");
                            return;
                        }else {
                            database = dbHelper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("GIF_ID", id);
                            values.put("GIF_URL", url);
                            database.insert("GIF_LIKE", null, values);
                            database.close();
                            Toast.makeText(GIFActivity.this,"Add in Favorite",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initialize filename
                    final String fileName = "GIF" + gifId + ".gif";
                    // Same path the download task writes to: external storage root + "/" +
                    // app_name. For gifId "42" this looks for <root>/<app name>/GIF42.gif.
                    File imgDir = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/" + GIFActivity.this.getResources().getString(R.string.app_name));
                    // Create imageDir
                    if (!imgDir.exists()) {
                        imgDir.mkdirs();
                    }
                    savedFile = new File(imgDir, fileName);
                    // Only an already saved file is shared. It goes out as a content URI from the
                    // FileProvider with authority <package>.fileprovider, not as a raw path.
                    if (savedFile.exists()) {

                        downloadedNow = false;

                        String authority = getPackageName() + ".fileprovider";
                        Uri path = FileProvider.getUriForFile(GIFActivity.this, authority, new File(savedFile.getAbsolutePath()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/gif");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                        startActivity(Intent.createChooser(shareIntent, "Share Emoji"));
                    }
                    else
                    {
                        // Nothing is on disk yet, so the user is told to download first and no
                        // chooser opens.
                        downloadedNow = true;
                        Toast.makeText(GIFActivity.this, "first Download the GIF", Toast.LENGTH_SHORT).show();

                    }

                }
            });

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download needs a connection, so the dialog is offered only when the
                    // network check passes.
                    if (!NetworkDialogs.isNetworkAvailable(GIFActivity.this)) {
                        NetworkDialogs.showNoInternetDialog(GIFActivity.this);
                    } else {
                        showDownloadDialog(GIFActivity.this);
                    }
                }
            });

            // An empty selectedLabel shows the default label; it must not be null, or equals
            // throws and the catch skips the image load below.
            if (SearchConfig.selectedLabel.equals("")) {
                categoryText.setText("Telugu");
            }else {
                categoryText.setText(SearchConfig.selectedLabel);
            }

            // Set Image
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.thumb);
            Glide.with(GIFActivity.this)
                    .load(gifUrl)
                    .apply(requestOptions)
                    .into(gifView);

        }catch (Exception e){

        }
    }

    /**
     * Static, and reads gifUrl from the passed activity for the preview. The cancel and watch-ad
     * images get listeners from app.gif.dialog built with the activity and this dialog, which is
     * cancelable by back press but not by touching outside.
     */
    public static void showDownloadDialog(GIFActivity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The framework requires requestWindowFeature to be called before setContentView adds
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gif_download_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ImageView imgTry = dialog.findViewById(R.id.img_try_icon);
        ImageView imgCancel = dialog.findViewById(R.id.img_cancel);
        ImageView imgWatchAd = dialog.findViewById(R.id.img_watch_ad);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.thumb);
        Glide.with(activity)
                .load(activity.gifUrl)
                .apply(requestOptions)
                .into(imgTry);

        imgCancel.setOnClickListener(new DismissDialogListener(activity, dialog));
        imgWatchAd.setOnClickListener(new RewardedAdClickListener(activity, dialog));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The counter rises on every resume, including a return from the share chooser or an ad,
        // and showRatingDialog is then called each time.
        NetworkDialogs.resumeCount++;
        NetworkDialogs.showRatingDialog(this);
    }


    /**
     * Takes the URL string, reports whole percents and returns an error message, or null on
     * success or skip. Being an inner class, it reads and writes the activity's gifId, savedFile,
     * downloadedNow and downloadDialog.
     */
    public class GifDownloadTask extends AsyncTask<String, Integer, String> {

        public ProgressBar progressBar;
        public TextView progressText;

        @Override
        public void onPostExecute(String result) {
            // A result is the failure's message; without one, downloadedNow tells a new file from
            // one saved before.
            downloadDialog.dismiss();
            if (result != null) {
                Toast.makeText(GIFActivity.this, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else if (downloadedNow != null) {
                if (downloadedNow)
                {
                    downloadDialog.dismiss();
                    Toast.makeText(GIFActivity.this, "GIF Downloaded ", Toast.LENGTH_LONG).show();
                }
                else
                {
                    downloadDialog.dismiss();
                    Toast.makeText(GIFActivity.this, "GIF Already downloded", Toast.LENGTH_LONG).show();
                }
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so downloadDialog must already be
            // built; both ad callbacks build it before calling execute.
            downloadDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Values arrive as percents from 0 to 100, so the maximum is fixed at 100. Updates
            // come only when the server reported a length.
            progressBar.setMax(100);
            progressBar.setProgress(progress[0]);
            progressText.setText(progress[0] + "%");
        }


        /**
         * Keeps the dialog's bar and text so that onProgressUpdate can update them.
         */
        public GifDownloadTask(Context mContext, ProgressBar progressBar, TextView progressText) {
            this.progressBar = progressBar;
            this.progressText = progressText;
        }


        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error text
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " "
                            + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // Same name and folder as the share handler, so a finished download becomes
                // shareable.
                final String fileName = "GIF" + gifId + ".gif";
                File imgDir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
                // Create imageDir
                if (!imgDir.exists()) {
                    // A failed mkdirs ends the task, and onPostExecute shows "Download error:
                    // Cannot create <dir>".
                    if (!imgDir.mkdirs())
                        return "Cannot create " + imgDir;
                }
                savedFile = new File(imgDir, fileName);
                // An existing file short-circuits the task: downloadedNow is false, no bytes are
                // read, and null is returned, while finally still disconnects.
                if (savedFile.exists()) {
                    downloadedNow = false;
                    return null;
                } else {

                    downloadedNow = true;
                    // download the file
                    input = connection.getInputStream();
                    output = new FileOutputStream(savedFile);
                }

                // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        savedFile.delete();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Every failure returns its message, which onPostExecute shows; a file cut short is
                // deleted.
                if (output != null)
                    savedFile.delete();
                return e.toString();
            } finally {
                // Errors while closing are ignored, so the connection below is still disconnected.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();

                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            // Reached after a full copy; a null result with downloadedNow true shows "GIF
            // Downloaded".
            return null;
        }
    }

    @Override
    public void onRewardedVideoClosed() {

        // A fresh dialog and task are built each time the ad closes.
        downloadDialog = new Dialog(GIFActivity.this);
        //Set the dialog box layout
        downloadDialog.setContentView(R.layout.dialogbox);
        downloadDialog.setCanceledOnTouchOutside(false);

        final ProgressBar progressBar = downloadDialog.findViewById(R.id.progress_bar);
        final TextView progressText = downloadDialog.findViewById(R.id.progress_show);

        final GifDownloadTask downloadTask = new GifDownloadTask(GIFActivity.this, progressBar, progressText);
        // execute runs onPreExecute at once on this thread, so the dialog is already showing when
        // the cancel listener is attached below.
        downloadTask.execute(new String[]{gifUrl});

        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A back press cancels the dialog, and this asks the task to stop at its next
                // chunk.
                downloadTask.cancel(false);
            }
        });

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

        // The ad is shown only once it reports loaded, and the waiting progressDialog is dismissed
        // first.
        if (MyAppClass.rewardedVideoAd != null && MyAppClass.rewardedVideoAd.isAdLoaded()) {

            progressDialog.dismiss();
            MyAppClass.rewardedVideoAd.show();
        }

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // Ad error callback
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        // When the ad fails, the same download as after a closed ad runs, so saving still works
        // without an ad.
        downloadDialog = new Dialog(GIFActivity.this);
        //Set the dialog box layout
        downloadDialog.setContentView(R.layout.dialogbox);
        downloadDialog.setCanceledOnTouchOutside(false);

        final ProgressBar progressBar = downloadDialog.findViewById(R.id.progress_bar);
        final TextView progressText = downloadDialog.findViewById(R.id.progress_show);

        final GifDownloadTask downloadTask = new GifDownloadTask(GIFActivity.this, progressBar, progressText);
        downloadTask.execute(new String[]{gifUrl});

        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Same as after a closed ad: the task stops at its next chunk when the dialog is
                // cancelled.
                downloadTask.cancel(false);
            }
        });

    }
    
}
