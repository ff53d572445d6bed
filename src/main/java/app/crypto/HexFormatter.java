/*
 * Formats one byte as two lowercase hex digits and is the per-byte transform Md5Kt passes to
 * joinToString; the shared INSTANCE holds no state.
 */
package app.crypto;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;

final class HexFormatter extends Lambda implements Function1 {
    public static final HexFormatter INSTANCE = new HexFormatter();

    HexFormatter() {
        super(1);
    }

    @NotNull
    public final CharSequence toHex(byte it) {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = Byte.valueOf(it);
        // %02x prints a Byte as its unsigned value, so -1 becomes "ff" and 10 becomes "0a", and
        // every byte yields exactly two characters.
        String hex = String.format("%02x", Arrays.copyOf(arrayOfObject, arrayOfObject.length));
        Intrinsics.checkNotNullExpressionValue(hex, "format(format, *args)");
        return hex;
    }

    @Override
    public Object invoke(Object p1) {
        // Accepts any Number and narrows it to a byte.
        return toHex(((Number) p1).byteValue());
    }
}
