/*
 * Works out the app's display Locale from an integer language index saved in a preferences store
 * and applies it to a Context. wrapContext is the entry point. On API 24 and above it returns a
 * new configuration context from updateContextLocale, and below that it updates the application
 * resources in place through applyLocale. Both paths call resolveLocale, where a saved 0 means the
 * static defaultLocale. setSavedLanguage writes a new index and reapplies it, and
 * detectLanguageIndex and getLanguageLabelFor turn the saved index, or the system language when it
 * is 0, into an index and a display label.
 */
package com.alneno.jimsdk.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SPUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Locale;

import unnamed.LocaleLists;
import unnamed.LocaleSetup;

public class MultiLanguageUtil {
    /**
     * Created lazily by getInstance. The class keeps no per-instance state, so every method works
     * from the static fields and the preferences store.
     */
    public static MultiLanguageUtil instance;
    /**
     * Used when the saved index is 0. It starts as English and is replaced only by
     * refreshDefaultLocale.
     */
    public static Locale defaultLocale = Locale.ENGLISH;

    /**
     * On API 24 and above a different Context is returned. Below that the same context comes back
     * after the shared application resources were changed, so callers must always use the returned
     * value.
     */
    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateContextLocale(context);
        }

        MultiLanguageUtil.getInstance().applyLocale(context);
        return context;
    }

    public static MultiLanguageUtil getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MultiLanguageUtil.class) {
                if (instance == null) {
                    instance = new MultiLanguageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The Configuration taken from the context's resources is changed in place before it is handed
     * to createConfigurationContext, which builds the returned child context.
     */
    public static Context updateContextLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale resolved = MultiLanguageUtil.getInstance().resolveLocale(context);

        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());

        LocaleSetup.prepare();

        LocaleList localeList = LocaleLists.localeListOf(new Locale[]{resolved});
        // This sets the process-wide default list, so locale lookups outside the returned context
        // also see the resolved locale.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        // setLocale gets the same single locale, so the primary locale stays the same as the
        // one-entry list set just above.
        configuration.setLocale(resolved);

        return context.createConfigurationContext(configuration);
    }

    /**
     * Joins the language and country with a separator. A locale without a country, such as
     * Locale.ENGLISH, gives the language followed by the separator alone.
     */
    public final String toLocaleTag(Locale locale) {
        return locale.getLanguage() + StringScrambler.scramble("").intern() + locale.getCountry();
    }

    /**
     * Reads the saved index, or 0 when none is stored. For example, 2 gives TRADITIONAL_CHINESE
     * and 0 gives whatever defaultLocale holds at call time. An index outside 0 to 22, such as -1
     * or 23, matches no branch and keeps the initial value.
     */
    public Locale resolveLocale(Context context) {
        int language = SPUtil.getInstance(StringScrambler.scramble("").intern()).getInt(StringScrambler.scramble("").intern(), 0);
        // This is the fallback result for any index that no branch below handles.
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        if (language == 0) {
            locale = defaultLocale;
        } else if (language == 3) {
            locale = Locale.ENGLISH;
        } else if (language == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language == 2) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language == 4) {
            // Indices 4, 5 and 7 to 22 build a locale from a language string only, so those
            // locales have an empty country part.
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 5) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 6) {
            locale = Locale.FRENCH;
        } else if (language == 7) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 8) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 9) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 10) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 11) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 12) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 13) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 14) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 15) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 16) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 17) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 18) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 19) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 20) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 21) {
            locale = new Locale(StringScrambler.scramble("").intern());
        } else if (language == 22) {
            locale = new Locale(StringScrambler.scramble("").intern());
        }
        // The message uses toLocaleTag, so a country-less locale is logged with a trailing
        // separator.
        String message = StringScrambler.scramble("").intern() + toLocaleTag(locale);
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), message);
        return locale;
    }

    /**
     * Returns 0 when nothing has been saved, which callers treat as following the system language.
     */
    public int getSavedLanguage() {
        SPUtil prefs = getPrefs();
        int language = prefs.getInt(StringScrambler.scramble("").intern(), 0);
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + language);
        return language;
    }

    public String getLanguageLabel() {
        return getLanguageLabelFor(false);
    }

    /**
     * The index comes from detectLanguageIndex, never straight from storage, so a saved 0 has
     * already been replaced by a detected value. isFull changes the result only for indices 14 and
     * 15. Index 3 and any unlisted value take the default branch.
     */
    public String getLanguageLabelFor(boolean isFull) {
        switch (detectLanguageIndex()) {
            case 1:
                return StringScrambler.scramble("").intern();
            case 2:
                return StringScrambler.scramble("").intern();
            case 4:
                return StringScrambler.scramble("").intern();
            case 5:
                return StringScrambler.scramble("").intern();
            case 6:
                return StringScrambler.scramble("").intern();
            case 7:
                return StringScrambler.scramble("").intern();
            case 8:
                return StringScrambler.scramble("").intern();
            case 9:
                return StringScrambler.scramble("").intern();
            case 10:
                return StringScrambler.scramble("").intern();
            case 11:
                return StringScrambler.scramble("").intern();
            case 12:
                return StringScrambler.scramble("").intern();
            case 13:
                return StringScrambler.scramble("").intern();
            case 14:
                return isFull ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            case 15:
                return isFull ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            case 16:
                return StringScrambler.scramble("").intern();
            case 17:
                return StringScrambler.scramble("").intern();
            case 18:
                return StringScrambler.scramble("").intern();
            case 19:
                return StringScrambler.scramble("").intern();
            case 20:
                return StringScrambler.scramble("").intern();
            case 21:
                return StringScrambler.scramble("").intern();
            case 22:
                return StringScrambler.scramble("").intern();
            default:
                return StringScrambler.scramble("").intern();
        }
    }

    /**
     * A nonzero saved index is returned unchanged. Only 0 leads to matching the system locale,
     * comparing without regard to case, and the first branch that matches wins.
     */
    public int detectLanguageIndex() {
        int i = getSavedLanguage();
        // A saved index of 0 means the system language is followed
        if (i == 0) {
            Locale deviceLocale = LanguageUtils.getSystemLanguage();
            String lang = deviceLocale.getLanguage();
            if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                String country = deviceLocale.getCountry();
                // Either of two country values picks index 2. Any other country with this language
                // picks 1.
                if (StringScrambler.scramble("").intern().equalsIgnoreCase(country) || StringScrambler.scramble("").intern().equalsIgnoreCase(country)) {
                    i = 2;
                } else {
                    i = 1;
                }
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 4;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 5;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 6;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 7;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 8;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 9;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 10;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 11;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 12;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 13;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 14;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 15;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 16;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 17;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 18;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 19;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 20;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 21;
            } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(lang)) {
                i = 22;
            } else {
                // Any language that none of the tests match gives 3, which resolveLocale maps to
                // Locale.ENGLISH.
                i = 3;
            }
        }
        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + i);
        return i;
    }

    /**
     * getSavedLanguage and setSavedLanguage both read and write the index through this store.
     */
    public final SPUtil getPrefs() {
        return SPUtil.getInstance(StringScrambler.scramble("").intern());
    }

    /**
     * updateContextLocale installs the resolved locale as the default list. Calling this
     * afterwards therefore captures that locale rather than the device's earlier one.
     */
    public void refreshDefaultLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultLocale = LocaleList.getDefault().get(0);
        } else {
            defaultLocale = Locale.getDefault();
        }
    }

    /**
     * A null context is only logged, and nothing changes. Otherwise the locale is resolved, then
     * the JVM default, the application Configuration and the application Resources are updated, in
     * that order.
     */
    public void applyLocale(Context context) {
        String tag = StringScrambler.scramble("").intern();
        if (context == null) {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            return;
        }
        Context appContext = context.getApplicationContext();
        SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + context);
        Locale locale = resolveLocale(appContext);
        // This changes the process-wide default, so later formatting that depends on the default
        // locale uses it too.
        Locale.setDefault(locale);
        Configuration appConfig = appContext.getResources().getConfiguration();
        appConfig.setLocale(locale);
        context.createConfigurationContext(appConfig);
        Resources resources = appContext.getResources();
        // This updates the shared application Resources in place, so components that read
        // resources through them afterwards get strings for the new locale.
        resources.updateConfiguration(appConfig, resources.getDisplayMetrics());
    }

    /**
     * The index is written before applyLocale runs, so resolveLocale reads the new value.
     * applyLocale changes only the application resources. On API 24 and above, contexts wrapped
     * earlier keep their own configuration until they are wrapped again.
     */
    public void setSavedLanguage(Context context, int languageIndex) {
        getPrefs().put(StringScrambler.scramble("").intern(), languageIndex);
        applyLocale(context);
    }
}
