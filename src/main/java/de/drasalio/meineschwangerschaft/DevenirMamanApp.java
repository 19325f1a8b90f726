/*
 * Runs once per process, before any activity or receiver is created. It fills the three static
 * typefaces from the assets and sets up the preference, profile-sync, locale and image-cache
 * helpers, which the screens then reach statically.
 */
package de.drasalio.meineschwangerschaft;

import android.app.Application;
import android.graphics.Typeface;

import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;

import framework.androidapp.cache.CacheManager;

/**
 * The application: loads the shared typefaces from the assets and runs the set-up the helpers need
 * before any screen or receiver uses them.
 */
public class DevenirMamanApp extends Application {

	/**
	 * Null until onCreate runs. Screens, dialogs and adapters read these fields directly, so
	 * nothing may use them before the Application has been created.
	 */
	public static Typeface SHADOW_INTO_LIGHT;
	public static Typeface HELVETICA_NEW_CONDENSED_BLACK;
	public static Typeface HELVETICA_BOLD_CONDENSED;

	@Override
	public void onCreate() {
		super.onCreate();

		SHADOW_INTO_LIGHT = Typeface.createFromAsset(getAssets(), "fonts/ShadowsIntoLight.ttf");
		HELVETICA_NEW_CONDENSED_BLACK = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueCondensedBlack.ttf");
		HELVETICA_BOLD_CONDENSED = Typeface.createFromAsset(getAssets(), "fonts/HelveticaBoldCondensed.ttf");

		// The application lives as long as the process, so the helpers may keep it as their context.
		PrefsManager.init(this);
		SyncProfileHelper.init(this);
		NestleTimeUtils.setAppLocale(this);
		CacheManager.getDefaultImageCache(this);
	}
}
