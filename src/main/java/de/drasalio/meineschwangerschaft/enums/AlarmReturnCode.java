/*
 * Pairs each alarm result with a numeric code stored as a string. getCode parses it on every call,
 * so WEIGHT_REMINDER gives 5. fromString returns the constant whose code equals the text, or null.
 */
package de.drasalio.meineschwangerschaft.enums;

public enum AlarmReturnCode {
	OVULATION_THIS_MONTH("0"),
	OVULATION_PERIOD_THIS_MONTH("1"),

	OVULATION_ALL_MONTHS("3"),
	OVULATION_PERIOD_ALL_MONTHS("4"),
	
	WEIGHT_REMINDER("5"),
	STOP_MOTION_REMINDER("6");

	private String mAlarmReturnCode;

	private AlarmReturnCode(String text) {
		mAlarmReturnCode = text;
	}
	
	public int getCode() {
		return Integer.parseInt(mAlarmReturnCode);
	}
	
	public static AlarmReturnCode fromString(String text) {
		if (text != null) {
			for (AlarmReturnCode evt : AlarmReturnCode.values()) {
				if (text.equalsIgnoreCase(evt.mAlarmReturnCode)) {
					return evt;
				}
			}
		}
		return null;
	}

}
