/*
 * Wraps the platform Switch and only swaps its drawables.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.util.AttributeSet;

import de.drasalio.meineschwangerschaft.R;

/**
 * The on/off switch the layouts declare; the platform Switch does all the work, with the app's own
 * thumb and track beside the label.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after the super constructor has read the layout attributes, so these thumb and track
		// replace any the attributes gave.
		setThumbResource(R.drawable.switch_thumb_selector);
		setTrackResource(R.drawable.switch_track_selector);
	}
}
