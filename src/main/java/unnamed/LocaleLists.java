/*
 * Static helper that wraps a Locale array in a new Android LocaleList.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleLists {
    public static LocaleList localeListOf(Locale[] locales) {
        return new LocaleList(locales);
    }
}
