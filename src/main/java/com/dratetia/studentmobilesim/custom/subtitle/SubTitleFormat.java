package com.dratetia.studentmobilesim.custom.subtitle;

import unnamed.EnumEntries;
import unnamed.KeyUtils;

public enum SubTitleFormat {
    SRT,
    VTT,
    UNKNOWN,
    ;

    /**
     * Built once at class load from values().
     */
    private static final EnumEntries entries = KeyUtils.entriesOf(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
