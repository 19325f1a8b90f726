/*
 * Names three birth card kinds by a text key. fromString scans all constants and compares ignoring
 * case, so "ANNOUNCE_BIRTH" yields ANNOUNCE_BIRTH, while null or unknown text gives null.
 */
package de.drasalio.meineschwangerschaft.enums;

public enum BirthCardType {
	ANNOUNCE_PREGNANCY("announce_pregnancy"),
	SHARE_DAILY_PREGNANCY("share_daily_pregnancy"),
	ANNOUNCE_BIRTH("announce_birth");

	private String mBirthCardType;

	private BirthCardType(String text) {
		mBirthCardType = text;
	}

	public String getText() {
		return mBirthCardType;
	}

	public static BirthCardType fromString(String text) {
		if (text != null) {
			for (BirthCardType evt : BirthCardType.values()) {
				if (text.equalsIgnoreCase(evt.mBirthCardType)) {
					return evt;
				}
			}
		}
		return null;
	}

}
