/*
 * Runs three one-time StopMotionUtils setup steps, each done only if needed, in the background
 * with the given Context.
 */
package de.drasalio.meineschwangerschaft.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.drasalio.meineschwangerschaft.utils.StopMotionUtils;

public class StopMotionInitiator extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "StopMotionInitiator";

	Context mContext;
	
	public StopMotionInitiator(Context context) {
		
		this.mContext = context;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		// The three steps run in sequence on the worker thread, and no listener is told when they
		// finish.
		StopMotionUtils.createKickStartIfNeeded(mContext);					
		StopMotionUtils.createJingleIfNeeded(mContext);
		StopMotionUtils.createBrandScreenIfNeeded(mContext);
		
		return null;
	}

}
