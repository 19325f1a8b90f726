/*
 * Names the two alarm kinds by a lowercase key. fromString maps a key back to its constant
 * ignoring case, and returns null for null or unknown text.
 */
package de.drasalio.meineschwangerschaft.enums;

public enum Alarm {
	OVULATION("ovulation"),
	START_OVULATION_PERIOD("start_ovulation_period");

	private String mAlarm;

	private Alarm(String text) {
		mAlarm = text;
	}

	public String getText() {
		return mAlarm;
	}

	public static Alarm fromString(String text) {
		if (text != null) {
			for (Alarm evt : Alarm.values()) {
				if (text.equalsIgnoreCase(evt.mAlarm)) {
					return evt;
				}
			}
		}
		return null;
	}

}
