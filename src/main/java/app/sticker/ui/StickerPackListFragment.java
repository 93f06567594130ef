package app.sticker.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.w;
import com.facebook.soloader.SoLoader;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.R;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.AlbumActivity;
import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.NewUserIntroActivity;

import app.ui.dialog.NetworkDialogs;
import app.stickers.ui.CrashHandler;
import app.stickers.ui.StickerPacksAdapter;
import app.sticker.maker.holder.StickerPack;
import app.sticker.holder.StickerPackLoader;
import app.sticker.holder.StickerStore;

import e.d.j0.a.a.a;
import e.e.b.s2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Screen listing the locally stored sticker packs. It lets the user start a new pack and imports a
 * sticker zip shared into the app. The list, adapter and recycler are static, so every instance
 * shares them.
 */
public class StickerPackListFragment extends Fragment {
    // List of all the sticker packs
    public static ArrayList<StickerPack> stickerPacks;
    public View rootView;

    public com.facebook.appevents.m analytics;

    public static StickerPacksAdapter stickerPackAdapter;
    public static RecyclerView stickerPackRecycler;
    public static String newPackName;
    public static String newPackCreator;
    public LinearLayoutManager layoutManager;
    public ImageView addNewPackButton;

    /**
     * F and K both hand the StickerStore list and the host to the loader. F does so before calling
     * super, K after.
     */
    @Override
    public void F() {
        StickerPackLoader.b(StickerStore.stickerPacks, g());
        super.F();
    }

    @Override
    public void K() {
        super.K();
        StickerPackLoader.b(StickerStore.stickerPacks, g());
    }

    /**
     * Keeps the name and creator in static fields and also sends them as extras, with is_tray set,
     * to the album screen.
     */
    public final void openAlbum(String newPackName, String newPackCreator) {
        StickerPackListFragment.newPackName = newPackName;
        StickerPackListFragment.newPackCreator = newPackCreator;
        Intent intent = new Intent(g(), AlbumActivity.class);
        intent.putExtra("is_tray", true);
        intent.putExtra("newName", StickerPackListFragment.newPackName);
        intent.putExtra("newCreator", StickerPackListFragment.newPackCreator);
        g0(intent);

    }

    /**
     * Reloads packs from the store and rebinds, so the list shows the store's current content each
     * time M runs.
     */
    @Override
    public void M() {
        super.M();
        StickerStore.loadPacks(g());
        stickerPacks = StickerStore.stickerPacks;
        setStickerPacks(stickerPacks);
    }

    public final void setupViews() {
        // Initialize the analytics and the uncaught exception handler
        analytics = com.facebook.appevents.m.m(g());
        // This replaces the process-wide default handler each time setup runs, not just the
        // handler for this thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(g()));
        StickerStore.loadPacks(g());
        Context context = g();
        e.d.l0.o.b_2.b();
        // The flag only decides whether the warning is logged; the initialization below runs on
        // every call.
        if (a.c) {
            com.facebook.common.j.a.k(a.a, "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
        } else {
            a.c = true;
        }
        // A failure here is rethrown, which ends setup early, so the add button and the list are
        // left unwired.
        try {
            e.d.l0.o.b_2.b();
            SoLoader.c(context, 0);
            e.d.l0.o.b_2.b();
        } catch (IOException ex) {
            e.d.l0.o.b_2.b();
            throw new RuntimeException("Could not initialize SoLoader", ex);
        }
        Context applicationContext = context.getApplicationContext();
        // Locks on the class, so this configuration step never overlaps other code holding the
        // same lock.
        synchronized (e.d.l0.e.j.class) {
            e.d.l0.o.b_2.b();
            e.d.l0.e.h_2.a configBuilder = new e.d.l0.e.h_2.a(applicationContext, null);
            e.d.l0.e.j.i(new e.d.l0.e.h_2(configBuilder, null));
            e.d.l0.o.b_2.b();
        }
        e.d.l0.o.b_2.b();
        e.d.j0.h.d_2.c(a.b = new e.d.j0.a.a.d_2(applicationContext));
        e.d.l0.o.b_2.b();
        e.d.l0.o.b_2.b();
        w.e();
        Context sdkContext = e.d.k.k_3;

        if (!NetworkDialogs.isNetworkAvailable(g())) {
            NetworkDialogs.showNoInternetDialog(g());
        }

        addNewPackButton = rootView.findViewById(R.id.img_add_new_pack);
        addNewPackButton.setOnClickListener(view -> {
            if (!NetworkDialogs.isNetworkAvailable(g())) {
                NetworkDialogs.showNoInternetDialog(g());
            } else {
                // The analytics event is sent only when this check passes; the create dialog opens
                // either way.
                if (NetworkDialogs.updateActiveNetwork(g())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fb_content_type", "\n From: StickerPAckListActivity.java\n Event: \nAdd_Sticker");
                    this.analytics.i("fb_mobile_content_view", (double) 1, bundle);
                }
                // Not cancelable, so only the cancel button or a valid form closes it.
                Dialog dialog1 = new Dialog(g());
                dialog1.setCancelable(false);
                dialog1.setContentView(R.layout.create_pack_dialog);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                EditText nameTextField = (EditText) dialog1.findViewById(R.id.sticker_pack_name_et);
                EditText authorTextField = (EditText) dialog1.findViewById(R.id.sticker_auther_name_et);
                ImageView cancelBtn = (ImageView) dialog1.findViewById(R.id.cancel_btn);
                ImageView createPackBtn = (ImageView) dialog1.findViewById(R.id.create_pack_btn);
                dialog1.show();
                createPackBtn.setOnClickListener(view1 -> {
                    // Validate the form
                    if (TextUtils.isEmpty(nameTextField.getText())) {
                        nameTextField.setError("Package name is required!");
                    }
                    if (TextUtils.isEmpty(authorTextField.getText())) {
                        authorTextField.setError("Creator is required!");
                    }
                    // Both fields are checked above, so both errors can show at once. The dialog
                    // closes only when both are filled in.
                    if (!TextUtils.isEmpty(nameTextField.getText()) && !TextUtils.isEmpty(authorTextField.getText())) {
                        dialog1.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(g());
                        builder.setTitle("Pick your pack's icon image");
                        builder.setMessage("Now you will pick the new sticker pack's icon image.").setCancelable(false).setPositiveButton("Let's go", (dialog, id) -> {
                            dialog.dismiss();

                            openAlbum(nameTextField.getText().toString(), authorTextField.getText().toString());
                        });
                        builder.create().show();
                    }
                });
                authorTextField.setOnEditorActionListener((textView, actionId, event) -> clickOnEditorDone(cancelBtn, textView, actionId, event));
                cancelBtn.setOnClickListener(view1 -> dismissDialog(dialog1, view1));
            }
        });

        // Must be assigned before setStickerPacks, which sets its adapter. M also relies on it
        // being set here.
        stickerPackRecycler =  rootView.findViewById(R.id.sticker_pack_list);

        stickerPacks = StickerStore.stickerPacks;
        setStickerPacks(stickerPacks);
        // Import a sticker zip shared to the app
        String action = g().getIntent().getAction();
        // Only a SEND intent carrying a stream extra starts an import; a null stream uri is
        // ignored.
        if ("android.intent.action.SEND".equals(action)) {
            Bundle extras = g().getIntent().getExtras();
            if (extras.containsKey("android.intent.extra.STREAM")) {
                Uri stickerZipUri = (Uri) extras.getParcelable("android.intent.extra.STREAM");
                if (stickerZipUri != null) {
                    Context context2 = g();
                    String absolutePath = "";
                    try {
                        // A random UUID file name gives each imported copy its own name.
                        absolutePath = s2.x(context2.getContentResolver().openInputStream(stickerZipUri), context2, UUID.randomUUID().toString() + ".zip");
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    new StickerPackLoader.ZipImportTask(context2, absolutePath).execute(new Void[0]);
                }
            }
        }
    }

    /**
     * A null list leaves the current adapter in place. Otherwise each call builds a fresh adapter
     * and layout manager.
     */
    public void setStickerPacks(List<StickerPack> stickerPacks) {
        if (stickerPacks != null) {
            stickerPackAdapter = new StickerPacksAdapter(stickerPacks, adapterListener);
            stickerPackRecycler.setAdapter(stickerPackAdapter);
            layoutManager = new LinearLayoutManager(g());
            layoutManager.B1(1);
            c.t.d.l divider = new c.t.d.l(stickerPackRecycler.getContext(), layoutManager.s);
            stickerPackRecycler.g(divider);
            stickerPackRecycler.setLayoutManager(layoutManager);
            stickerPackAdapter.a_4.b();
        }
    }

    public StickerPacksAdapter.StickerPacksCallback adapterListener;

    public StickerPackListFragment() {
        new ArrayList<>();
        adapterListener = new StickerPackClickListener(this);
    }

    /**
     * Clicks the given view when the keyboard's enter key or done action is used
     */
    public static boolean clickOnEditorDone(ImageView view, TextView textView, int actionId, KeyEvent event) {
        // 66 is the enter key code, 6 the done action
        if (event != null && event.getKeyCode() == 66 || actionId == 6) {
            // Since && binds before ||, the done action fires the click even when event is null.
            view.performClick();
        }
        // Returning false lets the editor carry on with its own handling of the action.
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
    public void B(int requestCode, int resultCode, Intent data) {
        // Only result code 0 with data is examined; a missing validation_error extra logs nothing.
        if (requestCode == 200 && resultCode == 0 && data != null) {
            String validationError = data.getStringExtra("validation_error");
            if (validationError != null) {
                Log.e("StickerPackList", "Validation failed:" + validationError);
            }
        }
    }

    @Override
    public View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflation must come first because setupViews looks up its views through rootView.
        rootView = layoutInflater.inflate(R.layout.fragment_sticker_maker, viewGroup, false);
        try {
            setupViews();
        } catch (Exception ex) {
        }
        return rootView;
    }

    @Override
    public void L(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and the length check covers an empty result array. 0
        // means granted, so any other value shows the notice.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != 0) {
            AlertDialog create = new AlertDialog.Builder(g()).setPositiveButton("Let's Go", (dialogInterface, which) -> NewUserIntroActivity.Y(g())).create();
            create.setTitle("Notice!");
            create.setMessage("We've recognized you denied the storage access permission for this app.\n\nIn order for this app to work, storage access is required.");
            create.show();
        }
    }
}
