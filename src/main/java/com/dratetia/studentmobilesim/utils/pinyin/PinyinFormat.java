/*
 * Output formats accepted by PinyinHelper.convertToPinyin; WITH_TONE_MARK is the only constant
 * formatPinyin handles.
 */
package com.dratetia.studentmobilesim.utils.pinyin;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PinyinFormat {
    WITH_TONE_MARK;

    private static final EnumEntries<PinyinFormat> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PinyinFormat> getEntries() {
        return $ENTRIES;
    }
}
