/*
 * Lets the user pick a gallery image, either as the tray icon of a new sticker pack or as the
 * source of a sticker to crop. Once storage permission is granted, loadImageFolders groups
 * MediaStore images into the static folders list by bucket name, and FolderLoadTask binds the
 * folder and image grids on the main thread. Choosing a folder stores its index in
 * NetworkUtils.selectedFolderIndex, which onImageItemClick then reads to resolve the tapped path.
 * In tray mode SaveStickerTask writes the image as a PNG, registers a new StickerPack and opens
 * its details; otherwise the path goes to FreeCropActivity.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.Whatsapp_Code.StickerPackDetailsActivity;

import app.ui.dialog.NetworkDialogs;
import app.stickers.ui.CollapseAnimation;
import app.stickers.ui.CrashHandler;
import app.stickers.ui.ExpandAnimation;
import app.stickers.ui.NetworkUtils;
import minovan.adapter.FolderAdapter;
import minovan.adapter.ImageAdapter;
import app.sticker.holder.StickerPack;
import app.sticker.holder.StickerStore;
import minovan.model.Folder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class AlbumActivity extends AppCompatActivity {

    /**
     * This list is static and shared by every instance. loadImageFolders clears and refills it,
     * and NetworkUtils.selectedFolderIndex indexes into it.
     */
    public static ArrayList<Folder> folders = new ArrayList<Folder>();

    /**
     * Shared with SaveStickerTask, whose constructor replaces it; FolderLoadTask keeps its own
     * dialog instead.
     */
    public ProgressDialog progressDialog;
    public ImageView closeImage;
    public ImageAdapter imageAdapter;
    public GridView folderGrid, imagesGrid;
    /**
     * Scratch flag for the folder search in loadImageFolders; it only has meaning inside one pass
     * of that loop.
     */
    public boolean folderFound;
    public FolderAdapter folderAdapter;
    public RelativeLayout folderSelector, shadowLayout;
    public CardView topCard, folderListCard;
    public TextView folderText;
    /**
     * Read from the is_tray extra; true sends a tapped image to SaveStickerTask as a new pack's
     * tray icon, false sends it to cropping.
     */
    public Boolean isTray;
    /**
     * Identifier of the pack being edited, passed on unchanged to FreeCropActivity and back to the
     * details screen.
     */
    public String stickerPack;
    /**
     * Only a non-empty value lets SaveStickerTask open the share chooser.
     */
    public String shareFilePath = "";
    /**
     * packName and creator come from the newName and newCreator extras and are used only when a
     * tray icon creates a new pack; packName also names the storage subfolder and file.
     */
    public String packName;
    public String creator;

    public AppEventsLogger eventLogger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        eventLogger = AppEventsLogger.newLogger(this);

        // This sets the process-wide default handler, so an uncaught exception on any thread goes
        // to CrashHandler, not only those on this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(AlbumActivity.this));
        shadowLayout = (RelativeLayout) findViewById(R.id.shap_layout);
        topCard = (CardView) findViewById(R.id.card2);
        folderListCard = (CardView) findViewById(R.id.card3);
        folderSelector = (RelativeLayout) findViewById(R.id.select_folder);
        closeImage = (ImageView) findViewById(R.id.close_img);
        folderText = (TextView) findViewById(R.id.folder_tv);
        folderGrid = (GridView) findViewById(R.id.gv_folder1);
        imagesGrid = (GridView) findViewById(R.id.gv_images);
        // getExtras is used directly, so the launching intent must carry at least one extra or
        // this line throws.
        isTray = getIntent().getExtras().getBoolean("is_tray");
        stickerPack = getIntent().getStringExtra("sticker_pack");
        packName = getIntent().getStringExtra("newName");
        creator = getIntent().getStringExtra("newCreator");
        folderSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFolderPanel(v);
            }
        });
        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFolderItemClick(parent, view, position, id);
            }
        });
        imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageItemClick(parent, view, position, id);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFolderPanel(v);
            }
        });
        // The request branch is taken only when both storage permissions are missing; if either
        // one is held, folders load right away.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // After an earlier refusal the reason is shown, and the permissions are asked for again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(AlbumActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale(AlbumActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                Toast.makeText(AlbumActivity.this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            }
            // Request code 100 is the value onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(AlbumActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"}, 100);
        } else {
            Log.e("Else", "Else");
            loadImageFolders();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Each granted entry triggers its own loadImageFolders run, so granting both
            // permissions loads twice; each run clears folders first, so the list is rebuilt
            // rather than doubled.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    loadImageFolders();
                } else {
                    Toast.makeText(AlbumActivity.this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Does nothing when the panel is already open.
     */
    public void toggleFolderPanel(View view) {
        if (folderListCard.getVisibility() == View.GONE) {
            View v = folderListCard;
            // Measuring at the parent's exact width with unbounded height yields the panel's full
            // natural height before it is shown.
            v.measure(
                    View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            final int height = v.getMeasuredHeight();
            // Height 1 rather than 0 keeps the card visible but collapsed; ExpandAnimation gets
            // the measured height as its target.
            v.getLayoutParams().height = 1;
            v.setVisibility(View.VISIBLE);
            Animation a = new ExpandAnimation(this, v, height);
            // Duration is the height in dp, about one millisecond per dp: 600 px on a density-3
            // screen gives 200 ms.
            a.setDuration((int) (height / v.getContext().getResources().getDisplayMetrics().density * 1));
            v.startAnimation(a);
            closeImage.setVisibility(View.VISIBLE);
            shadowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shadow and close icon are hidden even when the panel is already closed.
     */
    public void hideFolderPanel(View view) {
        if (folderListCard.getVisibility() == View.VISIBLE) {
            final View v = folderListCard;
            // The collapse distance and duration both come from the card's last measure pass.
            final int height = v.getMeasuredHeight();
            Animation a = new CollapseAnimation(this, v, height);
            a.setDuration((int) (height / v.getContext().getResources().getDisplayMetrics().density * 1));
            v.startAnimation(a);
        }
        shadowLayout.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
    }

    /**
     * Shows the tapped folder's images and records its index, which onImageItemClick needs; the
     * panel is hidden at once, without the collapse animation.
     */
    public void onFolderItemClick(AdapterView<?> parent, View view, int position, long id) {

        imageAdapter = new ImageAdapter(this, folders, position);
        imagesGrid.setAdapter(imageAdapter);
        NetworkUtils.selectedFolderIndex = position;
        folderText.setText(new File(String.valueOf(folders.get(position).imagePaths)).getParentFile().getName());
        Log.e("position==>", String.valueOf(position));
        folderListCard.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        if (!imageAdapter.isEmpty()) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tray mode saves straight away with sharing off; otherwise a network connection is needed
     * before the activity closes itself and opens FreeCropActivity with the path.
     */
    public void onImageItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // position indexes the image list of the folder last stored in
        // NetworkUtils.selectedFolderIndex.
        String name = folders.get(NetworkUtils.selectedFolderIndex).imagePaths.get(position);
        Log.e("position==>", String.valueOf(position));
        // The image index and path are kept in NetworkUtils statics beside the folder index.
        NetworkUtils.selectedImageIndex = position;
        Log.e("name==>", String.valueOf(folders.get(NetworkUtils.selectedFolderIndex).imagePaths.get(position)));
        NetworkUtils.selectedImagePath = folders.get(NetworkUtils.selectedFolderIndex).imagePaths.get(position);
        if (isTray) {
            new SaveStickerTask(NetworkUtils.selectedImagePath, false).execute(new Void[0]);
            return;
        }
        NetworkUtils.getFreeMemoryMb();
        System.out.println("Image Path : " + NetworkUtils.selectedImagePath);
        if (!NetworkDialogs.isNetworkAvailable(this)) {
            NetworkDialogs.showNoInternetDialog(this);
        } else {
            // finish comes before startActivity, so going back from the crop screen does not
            // return here.
            finish();
            logScreenEvent("AlbumActivity.java", "select_image_for_sticker");
            Intent intent = new Intent(this, FreeCropActivity.class);
            intent.putExtra("sticker_pack", stickerPack);
            intent.putExtra("image_Uri", NetworkUtils.selectedImagePath);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a connection the dialog is shown and the activity stays open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.showNoInternetDialog(this);
            return;
        }
        // This screen is replaced by the details of the same pack, opened with the up button
        // shown.
        finish();
        Intent intent = new Intent(this, StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", stickerPack);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counter is raised before showRatingDialog, so the call sees a count that includes
        // this resume.
        NetworkDialogs.resumeCount++;
        NetworkDialogs.showRatingDialog(this);
    }

    /**
     * Binds the folder grid and selects the first folder; no view work happens off the main
     * thread, since doInBackground only posts to it.
     */
    public class FolderLoadTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<Folder> folders;
        public ProgressDialog progressDialog;

        /**
         * Runs on the caller's thread, the main thread from onCreate or the permission result, and
         * shows its own dialog until onPostExecute.
         */
        public FolderLoadTask(ArrayList<Folder> folders) {
            this.folders = folders;
            progressDialog = new ProgressDialog(AlbumActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Views belong to the main thread, so the adapters and the label are set there.
            runOnUiThread(() -> {
            folderAdapter = new FolderAdapter(AlbumActivity.this, folders);
            folderGrid.setAdapter(folderAdapter);
            folderAdapter.notifyDataSetChanged();
            // An empty gallery has no first folder to show.
            if (folders.isEmpty()) {
                return;
            }
            // The first folder becomes the selection, matching the index written to
            // NetworkUtils.selectedFolderIndex on the next line.
            folderText.setText(new File(String.valueOf(folders.get(0).imagePaths)).getParentFile().getName());
            NetworkUtils.selectedFolderIndex = 0;
            imageAdapter = new ImageAdapter(AlbumActivity.this, folders, 0);
            imagesGrid.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();
            });
            return null;
        }

        @Override
        public void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            progressDialog.dismiss();
        }
    }

    /**
     * Turns the chosen image into the tray icon of a brand-new pack and opens that pack; the share
     * step runs only when shouldShare is true and shareFilePath is non-empty.
     */
    public class SaveStickerTask extends AsyncTask<Void, Void, Void> {
        public String imagePath;
        public boolean shouldShare;

        public SaveStickerTask(String path, boolean share) {
            imagePath = path;
            shouldShare = share;
            // Overwrites the activity's progressDialog, which onPostExecute then dismisses.
            progressDialog = new ProgressDialog(AlbumActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Work happens only in tray mode; otherwise the task just shows and dismisses the
            // dialog.
            if (isTray) {
                NetworkUtils.getFreeMemoryMb();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                saveStickerBitmap(bitmap);
                // A random UUID identifies the new pack; it is added to StickerStore.stickerPacks
                // before the details screen is opened with that identifier.
                String identifier = UUID.randomUUID().toString();
                // The pack's tray image path is the return value of saveStickerBitmap, which is an
                // empty string if saving failed.
                StickerPack pack = new StickerPack(identifier, packName, creator, saveStickerBitmap(bitmap), "", "", "", "", AlbumActivity.this);
                StickerStore.stickerPacks.add(pack);
                Intent intent = new Intent(AlbumActivity.this, StickerPackDetailsActivity.class);
                intent.putExtra("show_up_button", true);
                intent.putExtra("sticker_pack", identifier);
                intent.putExtra("isNewlyCreated", true);
                startActivity(intent);
                logScreenEvent("AlbumActivity.java", "Choose_tray_icon");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            progressDialog.dismiss();
            if (!shareFilePath.equals("") && shouldShare) {
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("image/*");
                share.putExtra("android.intent.extra.SUBJECT", "Make Echo Mirror Images with");
                share.putExtra("android.intent.extra.TEXT", "Make Echo Mirror Images with : " + AlbumActivity.this.getResources().getString(R.string.app_name) + " " + AlbumActivity.this.getPackageName());
                share.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(AlbumActivity.this.shareFilePath)));
                startActivity(Intent.createChooser(share, "Share via"));
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into a fixed folder on external storage, in a subfolder named
     * after packName, and returns its absolute path, or an empty string on any exception.
     */
    public String saveStickerBitmap(Bitmap myBitmap) {
        File f = new File(Environment.getExternalStorageDirectory(), "Whatsapp Sticker");
        if (!f.exists()) {
            // mkdir makes a single level; here the parent is the storage root, and the pack
            // subfolder below is made the same way.
            f.mkdir();
        }
        File packFolder = new File(f.getAbsoluteFile() + "/" + packName);
        if (!packFolder.exists()) {
            packFolder.mkdir();
        }
        Calendar calendar = Calendar.getInstance();
        // The name is packName, an underscore, then month, day, year, hour, minute and second
        // joined without separators or zero padding; Calendar.MONTH counts from 0.
        String fname = (packName + "_" + String.valueOf(calendar.get(Calendar.MONTH)) + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + String.valueOf(calendar.get(Calendar.YEAR)) + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + String.valueOf(calendar.get(Calendar.MINUTE)) + String.valueOf(calendar.get(Calendar.SECOND))).toString() + ".png";
        Log.e("PACK_NAME", packName);
        File file = new File(packFolder, fname);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 50 has no effect.
                myBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.flush();
                fos.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // On a write failure the stream is still closed before the empty result is
                // returned.
                fos.close();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Rebuilds the static folders list from MediaStore, then starts FolderLoadTask to bind it; the
     * returned list is that same static instance.
     */
    public ArrayList<Folder> loadImageFolders() {
        folders.clear();
        // Rows come newest first by date taken, so each folder's paths stay newest first and
        // folders appear in the order of their newest image.
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
        int column_index_data = cursor.getColumnIndexOrThrow("_data");
        int column_index_folder_name = cursor.getColumnIndexOrThrow("bucket_display_name");
        int i = 0;
        while (cursor.moveToNext()) {
            String absoluteImagePath = cursor.getString(column_index_data);
            Log.e("Foler1", "Column" + absoluteImagePath);
            Log.e("Foler1", "Folder" + cursor.getString(column_index_folder_name));
            // Reset so an empty folder list never reuses the previous result
            folderFound = false;
            int searchIndex = 0;
            // Linear search by bucket name: i ends as the matching index, or as the list size when
            // none matches. For rows Camera/a, Screens/b, Camera/c the result is Camera [a, c] and
            // Screens [b].
            while (true) {
                int len = folders.size();
                i = len;
                if (searchIndex >= len) {
                    break;
                } else if (folders.get(searchIndex).name.equals(cursor.getString(column_index_folder_name))) {
                    folderFound = true;
                    i = searchIndex;
                    break;
                } else {
                    folderFound = false;
                    searchIndex++;
                }
            }
            // The path list is copied, extended and put back rather than appended in place;
            // afterwards i only holds a count for the log.
            if (folderFound) {
                ArrayList<String> photofilenames = new ArrayList();
                photofilenames.addAll(folders.get(i).imagePaths);
                photofilenames.add(absoluteImagePath);
                folders.get(i).imagePaths = photofilenames;
                i = photofilenames.size();
            } else {
                // A bucket seen for the first time becomes a new Folder holding just this path.
                ArrayList<String> photofilenames = new ArrayList();
                photofilenames.add(absoluteImagePath);
                Folder folder = new Folder();
                folder.name = cursor.getString(column_index_folder_name);
                folder.imagePaths = photofilenames;
                folders.add(folder);
                i = folders.size();
            }
            Log.e("FILE", String.valueOf(i));
        }
        cursor.close();
        for (int i3 = 0; i3 < folders.size(); i3++) {
            for (int j = 0; j < folders.get(i3).imagePaths.size(); j++) {
            }
        }
        new FolderLoadTask(folders).execute(new Void[0]);
        return folders;
    }

    /**
     * Logs a viewed-content app event with value 1.0, but only when NetworkUtils.logNetworkStatus
     * returns true; the class and event names are packed into the content-type parameter.
     */
    public final void logScreenEvent(String className, String eventName) {

        if (NetworkUtils.logNetworkStatus(AlbumActivity.this)) {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
                    "\n From: " + className +
                            "\n " + "Event: \n" + eventName);
            eventLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 1.0, params);

        }
    }
}
