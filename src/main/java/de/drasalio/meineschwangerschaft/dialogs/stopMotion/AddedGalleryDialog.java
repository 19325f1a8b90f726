/*
 * An InfoPopup with the gallery title and message. Nothing appears until the caller calls show().
 */
package de.drasalio.meineschwangerschaft.dialogs.stopMotion;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.dialogs.InfoPopup;

/**
 * Confirms that the video was added to the device's gallery.
 */
public class AddedGalleryDialog extends InfoPopup {

	public AddedGalleryDialog(Context context) {
		super(context, R.string.added_gallery_title, R.string.added_gallery_message);
	}
}
