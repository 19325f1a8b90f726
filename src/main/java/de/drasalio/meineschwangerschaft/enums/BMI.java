/*
 * Lists four BMI categories, each tied to a text key such as bmi_obesity. fromString returns the
 * matching constant regardless of case, or null when nothing matches.
 */
package de.drasalio.meineschwangerschaft.enums;

public enum BMI {
	UNDERWEIGHT("bmi_underweight"),
	NORMAL_WEIGHT("bmi_normalweight"),
	OVERWEIGHT("bmi_overweight"),
	OBESITY("bmi_obesity");

	private String mBMI;

	private BMI(String text) {
		mBMI = text;
	}

	public String getText() {
		return mBMI;
	}

	public static BMI fromString(String text) {
		if (text != null) {
			for (BMI evt : BMI.values()) {
				if (text.equalsIgnoreCase(evt.mBMI)) {
					return evt;
				}
			}
		}
		return null;
	}

}
