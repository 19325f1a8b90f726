/*
 * A TextView that only forwards the three standard constructors and adds no behaviour of its own.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizedTextView extends TextView {
	
	private static final String TAG = "EllipsizedTextView";
	
	public EllipsizedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EllipsizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizedTextView(Context context) {
		super(context);
	}
}
