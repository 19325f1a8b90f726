/*
 * Shows a first name in capitals; Locale.FRANCE fixes the case rules so the result does not vary
 * with the device locale, for example with the Turkish dotted i.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;

import framework.androidapp.adapter.AbstractViewHolder;

import java.util.Locale;

public class FirstNameViewHolder extends AbstractViewHolder<String> {
	private static final String TAG = "FirstNameViewHolder";

	@Override
	public void setContent(Context context, int position, final String firstName, int listSize, Object optionalParameter) {
		get(R.id.text_view_value).setText(firstName.toUpperCase(Locale.FRANCE));
	}
}
