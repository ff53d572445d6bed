/*
 * Computes the MD5 of a string's UTF-8 bytes as 32 lowercase hex digits, the same text
 * Md5Kt.md5Hex produces; EpisodeCheckSchedulerKt uses it to give each session its own job name.
 */
package app.util;

import java.math.BigInteger;
import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class Md5HexKt {
    @NotNull
    public static final String md5PaddedHex(@NotNull String input) {
        try {
            Intrinsics.checkNotNullParameter(input, "input");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = input.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            byte[] digest = md.digest(bytes);
            // Signum 1 reads the digest as a non-negative number, and toString drops leading
            // zeros; e.g. a digest whose first byte is 0x0a yields only 31 digits.
            String hex = new BigInteger(1, digest).toString(16);
            Intrinsics.checkNotNullExpressionValue(hex, "BigInteger(1, md.digest(…yteArray())).toString(16)");
            // Padding with '0' restores the fixed 32-character length.
            return StringsKt.padStart(hex, 32, '0');
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
