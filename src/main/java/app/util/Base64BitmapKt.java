/*
 * Decodes a Base64 string into a bitmap, yielding null on any failure.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Base64BitmapKt {
    @Nullable
    public static final Bitmap decodeBase64Bitmap(@NotNull String imageBase64) {
        Intrinsics.checkNotNullParameter(imageBase64, "imageBase64");
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below.
            byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
            // Bytes that are not a supported image give null rather than an exception.
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
