/*
 * Lists fifteen tab identifiers, each keyed by "tab_" followed by the lowercase constant name.
 * getText returns that key and fromString maps it back.
 */
package de.drasalio.meineschwangerschaft.enums;

public enum Tabs {
	CALENDAR("tab_calendar"),
	DUE_DATE("tab_due_date"),
	OVULATION_CALENDAR("tab_ovulation_calendar"),
	CHECKLIST("tab_checklist"),
	WEIGHT_TRACKER("tab_weight_tracker"),
	NUTRITION("tab_nutrition"),
	BIRTH_ANNOUNCEMENT("tab_birth_announcement"),
	MOOD_SHARING("tab_mood_sharing"),
	FIRST_NAME("tab_first_name"),
	RECIPE_PREGNANCY("tab_recipe_pregnancy"),
	CONTRACTIONS("tab_contractions"),
	VIDEOS("tab_videos"),
	STOP_MOTION("tab_stop_motion"),
	LEGAL("tab_legal"),
	MY_ACCOUNT("tab_my_account");

	private String mTab;

	private Tabs(String text) {
		mTab = text;
	}

	public String getText() {
		return mTab;
	}

	/**
	 * Scans values() with equalsIgnoreCase, so "TAB_VIDEOS" gives VIDEOS. Null input or an unknown
	 * key returns null rather than throwing, so callers must check the result.
	 */
	public static Tabs fromString(String text) {
		if (text != null) {
			for (Tabs evt : Tabs.values()) {
				if (text.equalsIgnoreCase(evt.mTab)) {
					return evt;
				}
			}
		}
		return null;
	}

}
