/*
 * Boots the app under Robolectric against the shared server and records what the first screen
 * shows. launch resolves the launcher class from a system property and sets the activity up. It
 * then pumps the main looper so that network replies and delayed posts settle. Finally it walks
 * the decor view to collect the texts on screen, and renders the same view tree into an ARGB
 * bitmap that is saved as a PNG.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start, as a user runs it (README): starts the stand-in server, points the app at it,
 * launches a launcher activity in the app's Application, prints the screen's visible texts and
 * writes a screenshot to target/start/screen.png. Not a test: run it with -Dtest=StartApp.
 * -Dstart.activity names the launcher entry (".Sticker_Maker.StickerPackListActivity" for the
 * Sticker Maker); MainActivity when it is absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif", qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandIn {
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("start.activity", MainActivity.class.getName());
        // A leading dot is resolved against this test's package, so
        // ".Sticker_Maker.StickerPackListActivity" becomes the full class name under
        // com.elveria.vadivelu.telugusticker.stickers.wastickerapp. asSubclass throws
        // ClassCastException when the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(name.startsWith(".") ? getClass().getPackage().getName() + name : name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        // Forty rounds of 100 ms looper time and a 50 ms real sleep give 4 s of simulated time and
        // about 2 s of real waiting for background loads.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Visible texts:\n" + texts);
        // The qualifiers fix the screen at 360 x 640 dp at xhdpi, which is twice the base density,
        // so 720 x 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes draw rasterize real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.screenshot", "target/start/screen.png"));
        // The result of mkdirs is not checked, so a directory that cannot be made shows up only as
        // the stream's exception.
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order and appends each label on its own indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also requires every ancestor to be visible, and getGlobalVisibleRect is false
        // when no part of the view lies on screen. Either one cuts off the whole branch, children
        // included.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews are left out. A Button counts here because it is a TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
