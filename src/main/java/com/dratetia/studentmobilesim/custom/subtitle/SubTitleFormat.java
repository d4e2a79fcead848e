/*
 * Lists the subtitle formats SRT, VTT and UNKNOWN, and exposes them as a Kotlin EnumEntries list.
 */
package com.dratetia.studentmobilesim.custom.subtitle;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubTitleFormat {
    SRT,
    VTT,
    UNKNOWN,
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
