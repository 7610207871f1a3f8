package com.akexorcist.localizationactivity.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Stand-in for the localisation library's application delegate (the library is not served by any
 * registry). It keeps the language chosen through LocalizationActivity and applies it as the
 * locale of the application's resources when the application starts and when its configuration
 * changes.
 */
public class LocalizationApplicationDelegate {

    private static final String PREFERENCES = "localization";
    private static final String KEY_LANGUAGE = "language";

    public LocalizationApplicationDelegate(Application application) {
    }

    public Context attachBaseContext(Context base) {
        applyLanguage(base, getLanguage(base));
        return base;
    }

    public void onConfigurationChanged(Context context) {
        applyLanguage(context, getLanguage(context));
    }

    public Context getApplicationContext(Context applicationContext) {
        return applicationContext;
    }

    /** The stored language code, or null when none was chosen. */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
    }

    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** Makes the language the default locale and the locale of the context's resources. */
    public static void applyLanguage(Context context, String language) {
        if (context == null || language == null) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
