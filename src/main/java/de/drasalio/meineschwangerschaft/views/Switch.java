package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch the layouts declare; the platform Switch does all the work.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
