package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public final class DateFormatKt {
    @Nullable
    public static final String formatDate(long timestamp) {
        String str;
        DateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        try {
            str = dateFormatter.format(new Date(timestamp));
        } catch (Exception e) {
            str = null;
        }
        return str;
    }
}
