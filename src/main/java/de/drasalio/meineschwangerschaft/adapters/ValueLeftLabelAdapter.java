package de.drasalio.meineschwangerschaft.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds weight labels for a plot axis: the value labels, with the unit.
 */
public class ValueLeftLabelAdapter extends ValueLabelAdapter
{

	/**
	 * Constructor.
	 *
	 * @param context the context.
	 * @param orientation the orientation of the labels.
	 */
	public ValueLeftLabelAdapter(Context context, ValueLabelAdapter.LabelOrientation orientation)
	{
		super(context, orientation);
	}

	@Override
    public View getView(int item, View convertView, ViewGroup parent)
	{
		TextView label = (TextView) super.getView(item, convertView, parent);
		// The value is formatted with one decimal in the default locale. For example, 62.5 becomes
		// "62.5 Kg", or "62,5 Kg" under a German locale.
		label.setText(label.getText() + " Kg");
		return label;
	}
	
}
