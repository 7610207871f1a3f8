package com.akexorcist.localizationactivity.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;

/**
 * Stand-in for the localisation library's activity (the library is not served by any registry).
 * The stored language is the locale of the activity's and the application's resources; a new one
 * takes effect at once, so texts read afterwards are in it.
 */
public class LocalizationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLanguage(LocalizationApplicationDelegate.getLanguage(this));
        super.onCreate(savedInstanceState);
    }

    /** Uses the language unless one has been chosen with setLanguage before. */
    public void setDefaultLanguage(String language) {
        String current = LocalizationApplicationDelegate.getLanguage(this);
        applyLanguage(current != null ? current : language);
    }

    public void setLanguage(String language) {
        LocalizationApplicationDelegate.setLanguage(this, language);
        applyLanguage(language);
    }

    private void applyLanguage(String language) {
        LocalizationApplicationDelegate.applyLanguage(getApplicationContext(), language);
        LocalizationApplicationDelegate.applyLanguage(this, language);
    }
}
