/*
 * Turns an error code string into a localized message by testing which known code it contains, and
 * falls back to the network-issue message for null or unknown codes.
 */
package de.drasalio.meineschwangerschaft.utils;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;

public class CIDUtils {

	private static final String TAG = AlarmUtils.class.getSimpleName();
	
	/**
	 * The checks run in order and match substrings, so a code holding several known numbers gets
	 * the first match; for example "501-506" yields the user-not-found text.
	 */
	public static String checkError(String errorCode, Context context){
		if(errorCode == null){
			return context.getString(R.string.network_issue);
		}
		else if(errorCode.contains("607")){
			return context.getString(R.string.CID_unvalid_email);
		}
		else if(errorCode.contains("501")){
			return context.getString(R.string.CID_error_user_not_found);    				
		}
		else if(errorCode.contains("504")){
			return context.getString(R.string.CID_unvalid_email);    				
		}
		else if(errorCode.contains("506")){
			return context.getString(R.string.CID_error_too_small_password);    				
		}
		else if(errorCode.contains("507")){
			return context.getString(R.string.CID_error_invalid_password);    				
		}
		//By default
		else{
			return context.getString(R.string.network_issue);
		}
	}
}
