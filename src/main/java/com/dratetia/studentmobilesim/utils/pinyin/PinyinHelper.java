/*
 * Looks up the pinyin for one key in a table that DictResource loads once, when the class
 * initializes. The stored value is split on commas, trailing empty pieces are dropped, and the
 * first reading is returned. A key that is missing, or whose value is the text "null", gives an
 * empty string.
 */
package com.dratetia.studentmobilesim.utils.pinyin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.Collections;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class PinyinHelper {

    public static final PinyinHelper INSTANCE = new PinyinHelper();
    private static final String PINYIN_SEPARATOR = ",";
    /**
     * Filled during class initialization and shared by every call through INSTANCE.
     */
    private static final Map<String, String> PINYIN_TABLE = DictResource.INSTANCE.getPinyinResource();

    private PinyinHelper() {
    }

    /**
     * Any format other than WITH_TONE_MARK would leave the empty array, which convertToPinyin
     * cannot take a first element from.
     */
    private String[] formatPinyin(String pinyin, PinyinFormat format) {
        String[] result = new String[0];
        switch (format) {
            case WITH_TONE_MARK:
                result = formatWithToneMark(pinyin);
                break;
        }
        return result;
    }

    /**
     * Returns the comma-separated readings exactly as stored in the table.
     */
    private String[] formatWithToneMark(String pinyin) {
        String[] pinyinArray = splitPinyin(pinyin);
        return pinyinArray;
    }

    /**
     * Splits on "," and keeps inner empty pieces; for example "a,,b," becomes ["a", "", "b"] once
     * the trailing empty piece is dropped.
     */
    private String[] splitPinyin(String pinyin) {
        Pattern compile = Pattern.compile(PINYIN_SEPARATOR);
        String input = pinyin;
        List arrList;
        Matcher nextMatcher = compile.matcher(input);
        if (!nextMatcher.find()) {
            List singleton = Collections.singletonList(input.toString());
            arrList = singleton;
        } else {
            ArrayList arrayList = new ArrayList(10);
            int start = 0;
            do {
                arrayList.add(input.subSequence(start, nextMatcher.start()).toString());
                start = nextMatcher.end();
            } while (nextMatcher.find());
            arrayList.add(input.subSequence(start, input.length()).toString());
            arrList = arrayList;
        }
        return (String[]) getCollect(arrList).toArray(new String[0]);
    }

    // drops trailing empty entries
    private Collection getCollect(List arrList) {
        Collection collection = arrList;
        if (!arrList.isEmpty()) {
            ListIterator itr = arrList.listIterator(arrList.size());
            while (itr.hasPrevious()) {
                if (((String)itr.previous()).length() != 0) {
                    collection = CollectionsKt.take(arrList, itr.nextIndex() + 1);
                    return collection;
                }
            }
        }
        collection = Collections.emptyList();
        return collection;
    }

    public String convertToPinyin(String character, PinyinFormat format) {
        String pinyin = PINYIN_TABLE.get(character);
        // A stored value of the literal text "null" is treated the same as an absent key.
        String[] arr = pinyin == null ? null : (("null".equals(pinyin)) ? null : formatPinyin(pinyin, format));
        // Only the first reading is returned; any further readings are discarded.
        String result = (arr == null) ? "" : (String) CollectionsKt.first(ArraysKt.toList(arr));
        return result;

    }
}
