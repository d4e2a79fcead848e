/*
 * Converts subtitle times: a shared SimpleDateFormat fixed to GMT formats and parses full
 * date-time strings, while parseToMillis turns an H:M:S cue timestamp into milliseconds.
 * parseToMillis reports malformed input by returning 0 instead of throwing.
 */
package com.dratetia.studentmobilesim.custom.subtitle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.text.StringsKt;

public final class SubTitleTimeFormat {
    public static final SubTitleTimeFormat INSTANCE = new SubTitleTimeFormat();
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final SimpleDateFormat sdf;

    static {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        sdf = simpleDateFormat;
        // GMT keeps formatted and parsed times free of the device's local offset.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
    }

    private SubTitleTimeFormat() {}

    public final String format(Date date) {
        String formatted = sdf.format(date);
        return formatted;
    }

    public final Date parse(String str) throws ParseException {
        Date parsed = sdf.parse(str);
        // Turns a null result into a ParseException, so callers get either a Date or an exception.
        if (parsed == null) {
            throw new ParseException("Unable to parse time: " + str, 0);
        }
        return parsed;
    }

    public static final long parseToMillis(String str) {
        try {
            // Requires exactly three colon-separated parts, so "01:30" with no hours field returns
            // 0.
            List parts = StringsKt.split(StringsKt.trim(str).toString(), new String[]{":"}, false, 0);
            if (parts.size() != 3) {
                return 0L;
            }
            long hours = Long.parseLong((String) parts.get(0));
            long minutes = Long.parseLong((String) parts.get(1));
            // Accepts either a comma or a dot before the fractional seconds, so "03,5" and "03.5"
            // parse alike.
            List secondParts = StringsKt.split(StringsKt.replace((String) parts.get(2), ",", ".", false), new String[]{"."}, false, 0);
            long seconds = Long.parseLong((String) secondParts.get(0));
            long millis = 0;
            if (secondParts.size() > 1) {
                String fraction = (String) secondParts.get(1);
                if (3 <= fraction.length()) {
                    fraction = fraction.substring(0, fraction.length());
                } else {
                    // pad the fraction with trailing zeros up to three digits
                    StringBuilder sb = new StringBuilder(3);
                    sb.append(fraction);
                    int padding = 3 - fraction.length();
                    if (1 <= padding) {
                        for (int n = 1; n <= padding; n++) {
                            sb.append('0');
                        }
                    }
                    fraction = sb.toString();
                }
                // Keeps the first three fraction digits after short fractions are padded, so "5"
                // becomes 500 and "12345" becomes 123.
                millis = Long.parseLong(StringsKt.take(fraction, 3));
            }
            // For example, "01:02:03,045" gives 45 + 3000 + 3600000 + 120000 = 3723045.
            return (millis + (1000 * seconds) + (hours * 3600000) + (minutes * 60000));
        } catch (Exception e) {
            return 0L;
        }
    }
}
