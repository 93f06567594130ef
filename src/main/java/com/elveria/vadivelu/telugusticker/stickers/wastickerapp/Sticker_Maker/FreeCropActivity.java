/*
 * Lets the user trace an outline over a photo and saves the part inside it as a PNG sticker in a
 * pack. onCreate decodes the image passed as "image_Uri", turns it upright from its EXIF
 * orientation, scales it to fit the screen and keeps it in imageBitmap and the static
 * currentBitmap. setupCropView and resetCropView then place a FreeCropView of that bitmap in
 * relative_crop. On next, onClick masks the bitmap with the points in FreeCropView.points and
 * hands the result to SaveAndShareTask, whose background saveImage writes the file, updates the
 * StickerPack and opens StickerPackDetailsActivity. The static NetworkUtils.isEditingSticker flag
 * and the "pos" index set in onCreate decide whether saveImage first drops an existing sticker.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.Whatsapp_Code.StickerPackDetailsActivity;

import app.ui.dialog.NetworkDialogs;
import app.stickers.ui.CrashHandler;
import app.stickers.ui.FreeCropView;
import app.stickers.ui.MediaScanClient;
import app.stickers.ui.NetworkUtils;
import app.sticker.holder.Sticker;
import app.sticker.holder.StickerPack;
import app.sticker.holder.StickerStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Pack looked up from the "sticker_pack" extra; saveImage adds the new file to its stickers.
     */
    public StickerPack stickerPackData;
    public MediaScannerConnection mediaScanner;
    /**
     * Index in stickerPackData.stickers of the sticker being replaced when
     * NetworkUtils.isEditingSticker is set.
     */
    public int position;
    public AppEventsLogger analytics;
    @BindView(R.id.relative_crop)
    public RelativeLayout relative_crop;
    @BindView(R.id.relative_free_crop)
    public RelativeLayout relative_free_crop;
    /**
     * Working copy that is shown and cropped; each rotation replaces it with a rotated copy.
     */
    public Bitmap imageBitmap;
    public FreeCropView cropView;
    @BindView(R.id.ic_back)
    public ImageView ic_back;
    @BindView(R.id.ic_next)
    public ImageView ic_next;
    @BindView(R.id.ic_reset)
    public ImageView ic_reset;
    @BindView(R.id.ic_rotate)
    public ImageView ic_rotate;
    public String imagePath;
    public String stickerPackId;
    /**
     * Static copy of imageBitmap, reassigned after each rescale and rotation, and read by
     * resetCropView.
     */
    public static Bitmap currentBitmap;
    public ProgressDialog progressDialog;
    public  static int displayWidth;
    public int imageWidth;
    public int imageHeight;
    public  static  ImageView previewImage;
    public int displayHeight;
    public int metricsWidth;

    /**
     * Stays "" until a save succeeds; onPostExecute checks it before sharing.
     */
    public String savedImagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freecrop);
        analytics = AppEventsLogger.newLogger(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        ButterKnife.bind(this);
        previewImage=findViewById(R.id.preview_img);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        ic_back.setOnClickListener(this);
        ic_next.setOnClickListener(this);
        relative_free_crop.setOnClickListener(this);
        ic_reset.setOnClickListener(this);
        ic_rotate.setOnClickListener(this);
        imagePath = getIntent().getStringExtra("image_Uri");
        Log.e("path", getIntent().getStringExtra("image_Uri"));
        NetworkUtils.getFreeMemoryMb();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes a subsampled copy, so a large camera photo takes less memory before it is
            // rotated and scaled.
            options.inSampleSize = 3;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            // The EXIF tag is mapped to a clockwise angle; an unreadable tag or any other
            // orientation leaves 0, so the image is used as stored.
            int rotate = 0;
            try {
                ExifInterface ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                    rotate = 90;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                    rotate = 180;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                    rotate = 270;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // If decodeFile could not read the file, bitmap is null and this call throws, which
            // lands in the outer catch below.
            imageBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            System.gc();
        } catch (Exception e) {
            // The image cannot be read, so there is nothing to crop.
            Toast.makeText(this, "This image cannot be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        stickerPackId = getIntent().getStringExtra("sticker_pack");
        Log.e("path", getIntent().getStringExtra("sticker_pack"));
        stickerPackData = StickerStore.getPackByIdentifier(stickerPackId);
        // Static flag read later by saveImage, so it is set here before any save can start.
        NetworkUtils.isEditingSticker = getIntent().getBooleanExtra("is_delete", false);
        position = getIntent().getIntExtra("pos", 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        imageWidth = imageBitmap.getWidth();
        imageHeight = imageBitmap.getHeight();
        currentBitmap=imageBitmap;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        metricsWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
        // Converts 1 dp and 10 dp to pixels, trimming the width and height the image may fill.
        int margin = (int) (1 * getResources().getDisplayMetrics().density);
        int topBottomMarginDp = (int) (10 * getResources().getDisplayMetrics().density);
        int maxWidth = metricsWidth - margin;
        int maxHeight = displayHeight - topBottomMarginDp;
        // A smaller image is enlarged in 10% steps while both sides fit, then the loop below
        // shrinks in 10% steps until both fit; the int compound assignments truncate each step.
        // With a 400x300 image on a 1080x1920 screen at density 3 (limits 1077x1890), the first
        // loop stops at 1135x849 and the second gives 1021x764.
        if (imageWidth < maxWidth && imageHeight < maxHeight) {
            while ((imageWidth < maxWidth - 20) && (imageHeight < maxHeight)) {
                imageWidth *= 1.1;
                imageHeight *= 1.1;
                System.out.println(" mImageWidth " + imageWidth + " mImageHeight " + imageHeight);
            }
            imageBitmap = Bitmap.createScaledBitmap(
                    imageBitmap, imageWidth, imageHeight, true);
            currentBitmap=imageBitmap;
        }
        // Runs whether or not the image was enlarged, so the final size never exceeds maxWidth by
        // maxHeight.
        while ((imageWidth > maxWidth) || (imageHeight > maxHeight)) {
            imageWidth *= .9;
            imageHeight *= .9;
        }
        imageBitmap = Bitmap.createScaledBitmap(
                imageBitmap, imageWidth, imageHeight, true);
        currentBitmap=imageBitmap;
        setupCropView();
    }



    /**
     * Sizes relative_crop to imageBitmap and puts a new FreeCropView of it inside. onResume calls
     * this too, so on first launch it runs twice, and each return to the screen replaces the view.
     * brushPaint is set only after initPaints, and its stroke width is brushWidth times
     * FreeCropView's static scale.
     */
    public final void setupCropView() {
        // Removes the view of an earlier call, so only one FreeCropView remains.
        relative_crop.removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_crop
                .getLayoutParams();
        params.height = imageBitmap.getHeight();
        params.width = imageBitmap.getWidth();
        relative_crop.setLayoutParams(params);
        this.cropView = new FreeCropView(this, imageBitmap);
        this.cropView.setImageBitmap(imageBitmap);
        relative_crop.addView(this.cropView);
        this.cropView.initPaints();
        try {
            this.cropView.brushPaint.setStrokeWidth(this.cropView.brushWidth * FreeCropView.scale);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        String viewClick;
        int viewId = v.getId();
        if (viewId != R.id.relative_free_crop) {
            switch (viewId) {
                case R.id.ic_back:
                    onBackPressed();
                    return;
                case R.id.ic_next:
                    viewClick = "save_cropping_image";
                    // The result starts fully transparent at the image's size and config, so
                    // pixels outside the outline stay clear.
                    Bitmap resultBitmap =Bitmap.createBitmap(imageBitmap.getWidth(),
                            imageBitmap.getHeight(), imageBitmap.getConfig());
                    Canvas mCanvas = new Canvas(resultBitmap);
                    Paint paint = new Paint();
                    // The path is filled with this blurred paint to form an alpha mask; the blur
                    // radius of 40 softens the cut edge.
                    paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
                    paint.setAntiAlias(true);
                    int i;
                    // The path starts at the first point, so the outline alone bounds the mask.
                    Path path=new Path();
                    for (i = 0; i < FreeCropView.points.size(); i++) {
                        if (i == 0) path.moveTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
                        path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
                    }

                    mCanvas.drawPath(path, paint);
                    // SRC_IN keeps image pixels only where the mask already has alpha, scaled by
                    // that alpha.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    mCanvas.drawBitmap(imageBitmap, 0, 0, paint);
                    // No points drawn: keep the whole image
                    if(i==0)
                    {
                        resultBitmap=imageBitmap;
                    }
                    // shareAfterSave is false here, so onPostExecute only closes the progress
                    // dialog.
                    new SaveAndShareTask(resultBitmap, false).execute();

                    break;
                case R.id.ic_reset:
                    viewClick = "reser_image";
                    resetCropView();
                    break;

                case R.id.ic_rotate:
                    viewClick = "rotate_image";
                    Bitmap source = imageBitmap;
                    Matrix matrix = new Matrix();
                    // Each tap turns the image a quarter turn clockwise; width and height swap,
                    // and the result is not rescaled to the limits used in onCreate.
                    matrix.postRotate(90);
                    imageBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    currentBitmap=imageBitmap;
                    resetCropView();
                    break;
                default:
                    return;
            }
            logEvent("FreeCroppingActivity.java", viewClick); //Analytics event
        } else {
            relative_free_crop.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Without a network the dialog is shown and the screen stays open.
        if (!NetworkUtils.isNetworkAvailable(FreeCropActivity.this)) {
            NetworkUtils.showNoInternetDialog(FreeCropActivity.this);
        } else {
            finish();
            // finish runs before the details screen opens, so this activity does not stay behind
            // it.
            Intent intent = new Intent(this, StickerPackDetailsActivity.class);
            intent.putExtra("show_up_button", true);
            intent.putExtra("sticker_pack", stickerPackId);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setupCropView();
        // Increments the resume count kept in NetworkDialogs before asking it to show the rating
        // dialog.
        NetworkDialogs.resumeCount++;
        NetworkDialogs.showRatingDialog(FreeCropActivity.this);
    }

    /**
     * Shows a progress dialog while saveImage runs off the main thread, then opens a share chooser
     * for the saved file when asked to.
     */
    public class SaveAndShareTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmapToSave;
        public boolean shareAfterSave;

        public SaveAndShareTask(Bitmap bitmapToSave, boolean shareAfterSave) {
            this.bitmapToSave = bitmapToSave;
            this.shareAfterSave = shareAfterSave;
            // Runs on the thread that creates the task, the click handler here, so the dialog
            // appears before the work begins.
            progressDialog = new ProgressDialog(FreeCropActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }


        @Override
        public Void doInBackground(Void... params) {
           // Writes the activity's field; onPostExecute reads it after this returns.
           savedImagePath=saveImage(bitmapToSave);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Sharing needs a successful save, which is what leaves a non-empty path.
            if (!savedImagePath.equals("") && shareAfterSave) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Make Echo Mirror Images with");
                share.putExtra(Intent.EXTRA_TEXT, "Make Echo Mirror Images with : " + getResources().getString(R.string.app_name) + " " + getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
                startActivity(Intent.createChooser(share, "Share via"));
            }

        }
    }

    /**
     * Writes a full-quality PNG into "Whatsapp Sticker" under external storage, adds it to the
     * pack in place of the sticker being edited, if any, and moves on to the pack details screen.
     * Returns the file path, or "" on any exception.
     */
    public String saveImage(Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "Whatsapp Sticker");
        // The result of mkdir is not checked; if the folder does not exist, the FileOutputStream
        // below throws and "" is returned.
        myDir.mkdir();
        Calendar cal = Calendar.getInstance();
        int mon = cal.get(Calendar.MONTH);
        int dd = cal.get((Calendar.DAY_OF_MONTH));
        int yy = cal.get(Calendar.YEAR);
        int hrs = cal.get(Calendar.HOUR_OF_DAY);
        int mins = cal.get(Calendar.MINUTE);
        int secs = cal.get(Calendar.SECOND);
        int millis = cal.get(Calendar.MILLISECOND);
        // Fields are padded to fixed widths, so different times give different names; MONTH is
        // zero-based.
        String currentDateTimeString = String.format(Locale.US, "%02d%02d%04d%02d%02d%02d%03d", mon, dd, yy, hrs, mins, secs, millis);
        String fileName = currentDateTimeString.toString() + ".png";
        File file = new File(myDir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Editing an existing sticker: the old one goes once the new one is written
                if (NetworkUtils.isEditingSticker) {
                    // position must be a valid index into stickerPackData.stickers; the old file
                    // is deleted and its entry removed before addSticker is called with the new
                    // path.
                    Sticker sticker = stickerPackData.stickers.get(position);
                    new File(sticker.imagePath).delete();
                    stickerPackData.stickers.remove(sticker);
                }
                String path = file.toString();
                // Registers the new file with the media scanner through MediaScanClient so other
                // apps can find it.
                mediaScanner = new MediaScannerConnection(this, new MediaScanClient(this, path));
                mediaScanner.connect();

                stickerPackData.addSticker(file.getAbsolutePath());
                finish();
                Intent intent = new Intent(this, StickerPackDetailsActivity.class);
                intent.putExtra("sticker_pack", stickerPackId);
                startActivity(intent);
                finish();
                return file.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }
    /**
     * Sends one VIEWED_CONTENT event with value 1, its content type naming the screen and the
     * action, only when NetworkUtils.logNetworkStatus returns true.
     */
    public final void logEvent(String activityName, String eventName) {
        if (NetworkUtils.logNetworkStatus(this)) {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "\n From: " + activityName + "\n Event: \n" + eventName);
            analytics.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 1, params);
        }
    }

    /**
     * Rebuilds the crop view like setupCropView, but from the static currentBitmap and without
     * setting the brush stroke width; reset and rotation both call it.
     */
    public final void resetCropView() {
        relative_crop.removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_crop
                .getLayoutParams();
        params.height = currentBitmap.getHeight();
        params.width = currentBitmap.getWidth();
        relative_crop.setLayoutParams(params);
        cropView = new FreeCropView(this, currentBitmap);
        cropView.setImageBitmap(currentBitmap);
        relative_crop.addView(cropView);
        cropView.initPaints();

    }
}
