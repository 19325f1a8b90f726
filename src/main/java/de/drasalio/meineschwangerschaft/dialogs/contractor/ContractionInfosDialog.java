/*
 * Only chooses the title and message; the layout, the font and closing the dialog all come from
 * InfoPopup.
 */
package de.drasalio.meineschwangerschaft.dialogs.contractor;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.dialogs.InfoPopup;

/**
 * Explains the contraction timer (info button of the timer screen).
 */
public class ContractionInfosDialog extends InfoPopup {

	public ContractionInfosDialog(Context context) {
		super(context, R.string.contraction_infos_title, R.string.contraction_infos_message);
	}
}
