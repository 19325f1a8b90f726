/*
 * The base LabelAdapter holds the values and the count. getView only chooses a gravity from the
 * label's place on the axis and formats its value with one decimal.
 */
package de.drasalio.meineschwangerschaft.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.plots.LabelAdapter;

/**
 * Builds plain value labels for a plot axis, reusing the TextView passed in when there is one.
 */
public class ValueLabelAdapter extends LabelAdapter
{

	public enum LabelOrientation
	{
		HORIZONTAL, VERTICAL
	}

	private Context mContext;
	private LabelOrientation mOrientation;

	/**
	 * Constructor.
	 *
	 * @param context the context.
	 * @param orientation the orientation of the labels.
	 */
	public ValueLabelAdapter(Context context, LabelOrientation orientation)
	{
		super();
		mContext = context;
		mOrientation = orientation;
	}

	@Override
	public View getView(int item, View convertView, ViewGroup parent)
	{
		TextView label;
		// A recycled view is assumed to be a TextView. ChartView always passes null, so there a
		// new label is made each time.
		if (null == convertView)
		{
			label = new TextView(mContext);
		}
		else
		{
			label = (TextView) convertView;
		}

		int gravity = Gravity.CENTER;

		// On a vertical axis, all labels are right-aligned. The first label sits at the bottom,
		// the last at the top, and the rest are centred vertically.
		if (mOrientation == LabelOrientation.VERTICAL)
		{
			if (item == 0)
			{
				gravity = Gravity.BOTTOM | Gravity.RIGHT;
			}
			else if (item == getCount() - 1)
			{
				gravity = Gravity.TOP | Gravity.RIGHT;
			}
			else
			{
				gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			}
		}
		else if (mOrientation == LabelOrientation.HORIZONTAL)
		{
			// On a horizontal axis the first label keeps to the left and the last to the right.
			// ChartView gives those two half cells that start at their grid line, so the text sits
			// on the line. The middle labels stay centred.
			if (item == 0)
			{
				gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			}
			else if (item == getCount() - 1)
			{
				gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			}
		}

		label.setGravity(gravity);
		// The size is in sp, the default unit for setTextSize(float). The padding is in pixels.
		label.setTextSize(7);
		label.setPadding(8, 0, 8, 0);
		// String.format uses the default locale, so 2.5 shows as "2,5" on a French device.
		label.setText(String.format("%.1f", getItem(item)));
		return label;
	}

}
