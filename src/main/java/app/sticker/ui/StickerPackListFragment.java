/*
 * Shows the user's stored sticker packs in a vertical list, starts creation of a new pack, and
 * imports a sticker zip shared to the app. onCreateView inflates the layout and runs setupViews,
 * which loads packs from StickerStore and binds them through setStickerPacks. onResume reloads and
 * rebinds, while onPause and onDestroy save the store's list through StickerPackLoader. The list,
 * adapter, recycler and the new pack's name and creator are static, so every instance shares them
 * and uses the recycler last assigned in setupViews. Creating a pack runs a form dialog, then a
 * notice, then openAlbum.
 */
package app.sticker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.AlbumActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.NewUserIntroActivity;

import app.ui.dialog.NetworkDialogs;
import app.stickers.ui.CrashHandler;
import app.stickers.ui.StickerPacksAdapter;
import app.sticker.holder.StickerPack;
import app.sticker.holder.StickerPackLoader;
import app.sticker.holder.StickerStore;

import androidx.recyclerview.widget.DividerItemDecoration;
import media.bitmap.util.FileSaver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StickerPackListFragment extends Fragment {
    // List of all the sticker packs
    public static ArrayList<StickerPack> stickerPacks;
    public View rootView;

    public AppEventsLogger analytics;

    public static StickerPacksAdapter stickerPackAdapter;
    public static RecyclerView stickerPackRecycler;
    /**
     * Set by openAlbum just before it starts the album screen; being static, a later call
     * overwrites the values for every instance.
     */
    public static String newPackName;
    public static String newPackCreator;
    public LinearLayoutManager layoutManager;
    public ImageView addNewPackButton;

    /**
     * onDestroy and onPause both hand the StickerStore list and the host to the loader. onDestroy
     * does so before calling super, onPause after.
     */
    @Override
    public void onDestroy() {
        StickerPackLoader.savePacks(StickerStore.stickerPacks, getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        StickerPackLoader.savePacks(StickerStore.stickerPacks, getActivity());
    }

    /**
     * Records the form's name and creator in the static fields, then starts AlbumActivity with
     * them as the newName and newCreator extras and with is_tray set to true. Called from the
     * notice dialog's button, after both fields were checked to be non-empty.
     */
    public final void openAlbum(String newPackName, String newPackCreator) {
        StickerPackListFragment.newPackName = newPackName;
        StickerPackListFragment.newPackCreator = newPackCreator;
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        intent.putExtra("is_tray", true);
        intent.putExtra("newName", StickerPackListFragment.newPackName);
        intent.putExtra("newCreator", StickerPackListFragment.newPackCreator);
        startActivity(intent);

    }

    /**
     * Reloads packs from the store and rebinds, so the list shows the store's current content each
     * time onResume runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        StickerStore.loadPacks(getActivity());
        stickerPacks = StickerStore.stickerPacks;
        setStickerPacks(stickerPacks);
    }

    /**
     * Must run after rootView is inflated, as every view lookup goes through it. Sets the
     * process-wide uncaught exception handler, loads packs, initialises Fresco, wires the add
     * button, binds the list and then handles any shared zip. A missing network only shows a
     * dialog; setup continues.
     */
    public final void setupViews() {
        // Initialize the analytics and the uncaught exception handler
        analytics = AppEventsLogger.newLogger(getActivity());
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
        StickerStore.loadPacks(getActivity());
        Fresco.initialize(getActivity());
        Context sdkContext = FacebookSdk.getApplicationContext();

        if (!NetworkDialogs.isNetworkAvailable(getActivity())) {
            NetworkDialogs.showNoInternetDialog(getActivity());
        }

        addNewPackButton = rootView.findViewById(R.id.img_add_new_pack);
        // Each click repeats the network check, so a connection lost after setup shows the dialog
        // instead of the form.
        addNewPackButton.setOnClickListener(view -> {
            if (!NetworkDialogs.isNetworkAvailable(getActivity())) {
                NetworkDialogs.showNoInternetDialog(getActivity());
            } else {
                // The analytics event is logged only when updateActiveNetwork reports true; the
                // form opens either way.
                if (NetworkDialogs.updateActiveNetwork(getActivity())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fb_content_type", "\n From: StickerPAckListActivity.java\n Event: \nAdd_Sticker");
                    this.analytics.logEvent("fb_mobile_content_view", 1.0, bundle);
                }
                Dialog createPackDialog = new Dialog(getActivity());
                // Not cancelable by back or an outside touch, so the dialog closes only through
                // its cancel button or a valid submit.
                createPackDialog.setCancelable(false);
                createPackDialog.setContentView(R.layout.create_pack_dialog);
                createPackDialog.setCanceledOnTouchOutside(false);
                createPackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                EditText nameTextField = (EditText) createPackDialog.findViewById(R.id.sticker_pack_name_et);
                EditText authorTextField = (EditText) createPackDialog.findViewById(R.id.sticker_auther_name_et);
                ImageView cancelBtn = (ImageView) createPackDialog.findViewById(R.id.cancel_btn);
                ImageView createPackBtn = (ImageView) createPackDialog.findViewById(R.id.create_pack_btn);
                createPackDialog.show();
                // Both fields are checked separately, so an empty name and an empty creator each
                // get their error at once; the dialog stays open until both hold text.
                createPackBtn.setOnClickListener(view1 -> {
                    // Validate the form
                    if (TextUtils.isEmpty(nameTextField.getText())) {
                        nameTextField.setError("Package name is required!");
                    }
                    if (TextUtils.isEmpty(authorTextField.getText())) {
                        authorTextField.setError("Creator is required!");
                    }
                    if (!TextUtils.isEmpty(nameTextField.getText()) && !TextUtils.isEmpty(authorTextField.getText())) {
                        createPackDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Pick your pack's icon image");
                        builder.setMessage("Now you will pick the new sticker pack's icon image.").setCancelable(false).setPositiveButton("Let's go", (dialog, id) -> {
                            dialog.dismiss();

                            openAlbum(nameTextField.getText().toString(), authorTextField.getText().toString());
                        });
                        builder.create().show();
                    }
                });
                // Enter or the done action on the creator field clicks the create button, which
                // runs the same validation.
                authorTextField.setOnEditorActionListener((textView, actionId, event) -> clickOnEditorDone(createPackBtn, textView, actionId, event));
                cancelBtn.setOnClickListener(view1 -> dismissDialog(createPackDialog, view1));
            }
        });

        // Must be assigned before setStickerPacks, which sets its adapter.
        stickerPackRecycler =  rootView.findViewById(R.id.sticker_pack_list);

        stickerPacks = StickerStore.stickerPacks;
        setStickerPacks(stickerPacks);
        // Import a sticker zip shared to the app
        String action = getActivity().getIntent().getAction();
        // Only a SEND intent is handled; any other action skips the import.
        if ("android.intent.action.SEND".equals(action)) {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras.containsKey("android.intent.extra.STREAM")) {
                Uri stickerZipUri = extras.getParcelable("android.intent.extra.STREAM");
                if (stickerZipUri != null) {
                    // Taken from the intent, so a view made again for it does not import it again.
                    getActivity().getIntent().removeExtra("android.intent.extra.STREAM");
                    Context context = getActivity();
                    String absolutePath = "";
                    // The stream is copied to a new file named by a random UUID plus .zip, so each
                    // import gets its own file name. On IOException the stack trace prints and the
                    // import task is not started.
                    try {
                        absolutePath = FileSaver.saveStream(context.getContentResolver().openInputStream(stickerZipUri), context, UUID.randomUUID().toString() + ".zip");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return;
                    }
                    // ZipImportTask receives the context and the path of the saved zip.
                    new StickerPackLoader.ZipImportTask(context, absolutePath).execute(new Void[0]);
                }
            }
        }
    }

    /**
     * Binds the list to the shared recycler and does nothing for null. Each call builds a new
     * adapter and layout manager; the divider is added only while the recycler has no decoration,
     * so repeated calls from setupViews and onResume do not stack dividers. stickerPackRecycler
     * must already be set.
     */
    public void setStickerPacks(List<StickerPack> stickerPacks) {
        if (stickerPacks != null) {
            stickerPackAdapter = new StickerPacksAdapter(stickerPacks, adapterListener);
            stickerPackRecycler.setAdapter(stickerPackAdapter);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            DividerItemDecoration divider = new DividerItemDecoration(stickerPackRecycler.getContext(), layoutManager.getOrientation());
            if (stickerPackRecycler.getItemDecorationCount() == 0) {
                stickerPackRecycler.addItemDecoration(divider);
            }
            stickerPackRecycler.setLayoutManager(layoutManager);
            stickerPackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built in the constructor as a StickerPackClickListener over this fragment and passed to
     * every new adapter that setStickerPacks creates.
     */
    public StickerPacksAdapter.StickerPacksCallback adapterListener;

    public StickerPackListFragment() {
        new ArrayList<>();
        adapterListener = new StickerPackClickListener(this);
    }

    /**
     * Clicks the given view when the keyboard's enter key or done action is used
     */
    public static boolean clickOnEditorDone(ImageView view, TextView textView, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this reads (event non-null and ENTER) or action DONE: a
        // DONE action with a null event still clicks. Returning false marks the action as not
        // consumed, leaving the editor's default handling in place.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            view.performClick();
        }
        return false;
    }

    /**
     * Dismisses the create pack dialog
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Logs the validation error returned for request code 200
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result with data is examined; a missing validation_error extra logs nothing.
        if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED && data != null) {
            String validationError = data.getStringExtra("validation_error");
            if (validationError != null) {
                Log.e("StickerPackList", "Validation failed:" + validationError);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // rootView must be set before setupViews runs. If setupViews throws, its remaining steps
        // are skipped and the partly set up view is still returned.
        rootView = layoutInflater.inflate(R.layout.fragment_sticker_maker, viewGroup, false);
        try {
            setupViews();
        } catch (Exception ex) {
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and the length check covers an empty result array. Any
        // result other than granted shows the notice.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The single button asks again through NewUserIntroActivity.requestStoragePermission.
            AlertDialog noticeDialog = new AlertDialog.Builder(getActivity()).setPositiveButton("Let's Go", (dialogInterface, which) -> NewUserIntroActivity.requestStoragePermission(getActivity())).create();
            noticeDialog.setTitle("Notice!");
            noticeDialog.setMessage("We've recognized you denied the storage access permission for this app.\n\nIn order for this app to work, storage access is required.");
            noticeDialog.show();
        }
    }
}
