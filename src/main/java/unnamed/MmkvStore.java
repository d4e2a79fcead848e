package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The app's one wrapper over MMKV: settings, session fields and the server's language words.
 * Values are kept as strings, except the ints written by putInt.
 */
public final class MmkvStore {
    public static final MMKV mmkv = MMKV.defaultMMKV();

    private MmkvStore() {
    }

    public static String getString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    /** Null when the key was never written. */
    public static String get(String key) {
        return mmkv.decodeString(key, null);
    }

    /** "" when the key was never written. */
    public static String readString(String key) {
        return mmkv.decodeString(key, "");
    }

    public static String decodeString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    public static void put(String key, String value) {
        mmkv.encode(key, value);
    }

    public static void putString(String key, String value) {
        mmkv.encode(key, value);
    }

    /** The value comes first and the key second. */
    public static void putInt(int value, String key) {
        mmkv.encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    /** A word of the app's language, as the server's entries give it. */
    public static void putWord(String key, String value) {
        mmkv.encode(key, value);
    }

    public static String getWord(String key) {
        return mmkv.decodeString(key, "");
    }
}
