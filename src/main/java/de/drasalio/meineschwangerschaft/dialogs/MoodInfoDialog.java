/*
 * Reuses InfoPopup's layout and behaviour and supplies only the mood title and message resources.
 */
package de.drasalio.meineschwangerschaft.dialogs;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;

/**
 * Explains mood sharing the first time the screen opens.
 */
public class MoodInfoDialog extends InfoPopup {

	public MoodInfoDialog(Context context) {
		super(context, R.string.mood_info_title, R.string.mood_info_message);
	}
}
