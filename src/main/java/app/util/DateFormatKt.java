/*
 * Formats a millisecond epoch timestamp as day, abbreviated month and four-digit year in the
 * default locale and time zone.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public final class DateFormatKt {
    @Nullable
    public static final String formatDate(long timestamp) {
        // Built on each call, so no SimpleDateFormat instance is shared between threads.
        DateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        try {
            return dateFormatter.format(new Date(timestamp));
        } catch (Exception e) {
            return null;
        }
    }
}
