/*
 * Robolectric shadow for the GIF library's info handle that swaps its static initializer for an
 * empty one and makes every constructor fail with an IOException. Nothing in the class reaches
 * native code. Only the AssetFileDescriptor constructor does any work before failing.
 */
package com.elveria.vadivelu.telugusticker.stickers.wastickerapp;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * android-gif-drawable loads a native library that the JVM lacks: this shadow makes a GifImageView with
 * a GIF behave as a plain ImageView. Register it with
 * {@code @Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")}.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static IOException noNative() {
        return new IOException("android-gif-drawable native code is not available under Robolectric");
    }

    /**
     * An empty body here replaces the class's static initializer, so loading the class under the
     * JVM runs none of its own static code.
     */
    @Implementation protected static void __staticInitializer__() {}

    /**
     * Only this overload closes its argument before throwing, so the asset descriptor it was
     * handed is not left open when construction fails.
     */
    @Implementation protected void __constructor__(AssetFileDescriptor afd) throws IOException { afd.close(); throw noNative(); }
    @Implementation protected void __constructor__(FileDescriptor fd) throws IOException { throw noNative(); }
    @Implementation protected void __constructor__(byte[] bytes) throws IOException { throw noNative(); }
    @Implementation protected void __constructor__(ByteBuffer buffer) throws IOException { throw noNative(); }
    @Implementation protected void __constructor__(String path) throws IOException { throw noNative(); }
    @Implementation protected void __constructor__(InputStream stream) throws IOException { throw noNative(); }
}
