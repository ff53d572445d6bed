/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hex, each of the
 * 16 digest bytes turned into two digits by HexFormatter, so the result is 32 characters.
 */
package app.crypto;

import java.security.MessageDigest;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class Md5Kt {
    @NotNull
    public static final String md5Hex(@NotNull String text) {
        try {
            Intrinsics.checkNotNullParameter(text, "<this>");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            byte[] digested = md.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(digested, "digested");
            // An empty separator, prefix and postfix join the pairs directly, and a limit of -1
            // means no truncation, so "..." never appears.
            return ArraysKt.joinToString(digested, "", "", "", -1, "...", HexFormatter.INSTANCE);
        } catch (Throwable thrown) {
            // Checked exceptions such as NoSuchAlgorithmException pass through unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
