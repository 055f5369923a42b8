/*
 * Applies the app's language at start-up and on request: switchLocale makes the language named by
 * s_language_other the default and resource locale, saves it under PREF_LANGUAGE and recreates the
 * given activity.
 */
package com.moe.moeteacher;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class MoeTeacherApp extends Application {

	public static final String PREF_LANGUAGE = "LANGUAGE";

	@Override
	public void onCreate() {
		super.onCreate();

		adjustLocale();
	}

	private void adjustLocale() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String currentLang = pref.getString(PREF_LANGUAGE, null);
		// Runs only when a language was saved earlier and differs from the current default;
		// switchLocale then takes its language from resources read under the current locale, not
		// from the saved value.
		if (currentLang != null && !currentLang.equals(Locale.getDefault().getLanguage()))
			switchLocale(null);
	}

	public void switchLocale(Activity activity) {
		String lang = getResources().getString(R.string.s_language_other);
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		pref.edit().putString(PREF_LANGUAGE, lang).apply();

		if (activity != null)
			activity.recreate();
	}
}
