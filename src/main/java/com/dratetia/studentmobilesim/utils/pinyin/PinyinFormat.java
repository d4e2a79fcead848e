package com.dratetia.studentmobilesim.utils.pinyin;

import unnamed.EnumEntryList;
import unnamed.KeyUtils;

public enum PinyinFormat {
    /**
     * This is the only format, and formatPinyin has a case for it alone.
     */
    WITH_TONE_MARK;

    /**
     * The entries list is built once from values().
     */
    private static final EnumEntryList $ENTRIES = KeyUtils.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
