/*
 * Strips markup from subtitle text with regular expressions, using one static method for SRT and
 * one for VTT, each of which ends by trimming whitespace.
 */
package com.dratetia.studentmobilesim.custom.subtitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class SubTitleTextCleaner {
    public static final SubTitleTextCleaner INSTANCE = new SubTitleTextCleaner();

    private SubTitleTextCleaner() {}

    /**
     * Removes every angle-bracket tag, then every brace block, then trims, so "<i>Hi</i> {x}there
     * " becomes "Hi {x}there ", then "Hi there ", then "Hi there".
     */
    public static final String cleanSRTText(String str) {
        Pattern tagPattern = Pattern.compile("<[^>]*>");
        Matcher matcher = tagPattern.matcher(str);
        String withoutTags = matcher.replaceAll("");
        Pattern bracePattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher2 = bracePattern.matcher(withoutTags);
        String withoutBraces = matcher2.replaceAll("");
        return StringsKt.trim(withoutBraces).toString();
    }

    public static final String cleanVTTText(String str) {
        // Drops inline cue timestamps first, but only in the exact HH:MM:SS.mmm form, for example
        // <00:00:01.500>.
        Pattern timestampPattern = Pattern.compile("<\\d{2}:\\d{2}:\\d{2}\\.\\d{3}>");
        Matcher matcher = timestampPattern.matcher(str);
        String withoutTimestamps = matcher.replaceAll("");
        // Unwraps class spans such as <c.x>word</c> to their inner text before the general tag
        // pass removes any remaining tags.
        Pattern classPattern = Pattern.compile("<c\\.[^>]*>([^<]*)</c>");
        Matcher matcher2 = classPattern.matcher(withoutTimestamps);
        String withoutClasses = matcher2.replaceAll("$1");
        Pattern tagPattern = Pattern.compile("<[^>]*>");
        Matcher matcher3 = tagPattern.matcher(withoutClasses);
        String withoutTags = matcher3.replaceAll("");
        Pattern bracePattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher4 = bracePattern.matcher(withoutTags);
        String withoutBraces = matcher4.replaceAll("");
        return StringsKt.trim(withoutBraces).toString();
    }
}
