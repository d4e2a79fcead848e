package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

/**
 * Helpers for Locale-related functionality.
 */
public abstract class LocaleUtils
{
    /**
     * If the {@linkplain Configuration#getLocales() locale list} in the {@code pre} object is
     * different from the {@link LocaleList} in the {@code after} object, this method will copy
     * the {@link LocaleList} from {@code after} to {@code cur}.
     * This method also copies the legacy {@link Configuration#locale} field.
     */
    public static void copyLocalesIfChanged(Configuration pre, Configuration after,
            Configuration cur) {
        // Compares pre with after; cur is written only when they differ, so an unchanged locale
        // list leaves cur as it was.
        LocaleList curLocales = pre.getLocales();
        LocaleList afterLocales = after.getLocales();
        if (!curLocales.equals(afterLocales)) {
            cur.setLocales(afterLocales);
            // Keeps the legacy single-locale field in step with the list just set.
            cur.locale = after.locale;
        }
    }


    /**
     * Goes through language tags, so the holder is built from a tag string rather than from the
     * platform list object.
     */
    public static LocaleListHolder getLocaleListCompat(Configuration configuration) {
        return LocaleListHolder.fromLanguageTags(
                configuration.getLocales().toLanguageTags());
    }

    /**
     * Set the provided locale list as the default in the underlying platform.
     */
    public static void setDefaultLocales(LocaleListHolder localeInfo) {
        LocaleList.setDefault(LocaleList.forLanguageTags(
                localeInfo.impl.localeList.toLanguageTags()));
    }

    public static void setConfigLocales(Configuration config, LocaleListHolder localeInfo) {
        config.setLocales(LocaleList.forLanguageTags(
                localeInfo.impl.localeList.toLanguageTags()));
    }

}
