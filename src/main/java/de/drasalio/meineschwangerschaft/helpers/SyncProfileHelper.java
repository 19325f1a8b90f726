/*
 * Keeps per-module sync flags and an ovulation-calendar alarm flag as booleans in one private
 * SharedPreferences file, reached through the Context saved by init; init must run first, since
 * getPrefs dereferences that Context.
 */
package de.drasalio.meineschwangerschaft.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import de.drasalio.meineschwangerschaft.enums.Tabs;

public class SyncProfileHelper {
    private static final String TAG = SyncProfileHelper.class.getSimpleName();
    private static Context sContext;

    private static final String HAS_SYNC_OVULATION_CALENDAR_PUSH = "com.nestle.devenirmaman.has_sync_ovulation_calendar_push";

    public static void init(Context c) {
	sContext = c;
    }

    public static boolean hasSynchProfile(Tabs module) {
	// Keyed by the module's text, so modules with equal text share one flag; an unset key reads as
	// false.
	return getPrefs().getBoolean(module.getText().toString(), false);
    }

    public static boolean setHasSynchProfile(Tabs module) {
	// Only ever writes true; commit writes synchronously and returns whether it succeeded.
	return getPrefs().edit().putBoolean(module.getText().toString(), true).commit();
    }

    public static boolean setHasSyncAlarmOvulationCalendar(boolean hasSync) {
	return getPrefs().edit().putBoolean(HAS_SYNC_OVULATION_CALENDAR_PUSH, hasSync).commit();
    }

    public static boolean hasSyncAlarmOvulatioNCalendar() {
	return getPrefs().getBoolean(HAS_SYNC_OVULATION_CALENDAR_PUSH, false);
    }

    public static SharedPreferences getPrefs() {
	return sContext.getSharedPreferences("com.nestle.devenirmaman.key_prefs", Context.MODE_PRIVATE);
    }
}
