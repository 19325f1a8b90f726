/*
 * Adds nothing to the app's Switch: it keeps the same thumb and track, and the constructor only
 * forwards context and attributes.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch of the weight curve screen between the whole pregnancy (off) and the monthly curves
 * (on).
 */
public class SwitchWeightTracker extends Switch {

	public SwitchWeightTracker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
