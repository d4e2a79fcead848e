package com.dratetia.studentmobilesim.utils.pinyin;

import java.util.Map;

/**
 * Converts text between simplified and traditional characters, one character at a time, with the
 * class-path tables DictResource reads: chinese.dict holds "simplified=traditional" lines,
 * chinese2.dict "traditional=simplified". A character not in the table stays as it is.
 */
public final class ChineseHelper {

    public static final ChineseHelper INSTANCE = new ChineseHelper();

    /** Loaded once, when this class is initialized. */
    private static final Map<String, String> TO_TRADITIONAL = DictResource.INSTANCE.getChineseResource();
    private static final Map<String, String> TO_SIMPLIFIED = DictResource.INSTANCE.getChineseResource2();

    private ChineseHelper() {
    }

    public String convertToFanChinese(String text) {
        return convert(text, TO_TRADITIONAL);
    }

    public String convertToSimplifiedChinese(String text) {
        return convert(text, TO_SIMPLIFIED);
    }

    private static String convert(String text, Map<String, String> table) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            String c = text.substring(i, i + 1);
            String mapped = table == null ? null : table.get(c);
            sb.append(mapped == null ? c : mapped);
        }
        return sb.toString();
    }
}
