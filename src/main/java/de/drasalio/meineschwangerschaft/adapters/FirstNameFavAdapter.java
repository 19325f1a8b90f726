/*
 * Shows favourite first names as upper-case rows, each with a delete icon that appears while the
 * shared DataManager reports first-name edit mode. getView inflates a row once and caches its
 * views in a ViewHolder kept as the row's tag. On each bind it sets the text, the font, the delete
 * icon state and an alternating background selector. A tap on the icon passes the name to the
 * OnDeleteNameListener; removing it from the list is left to that listener.
 */
package de.drasalio.meineschwangerschaft.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataManager;

import java.util.List;
import java.util.Locale;

public class FirstNameFavAdapter extends ArrayAdapter<String>
{
    private static final String TAG = "RecipyAdapter";

    private Context mContext;
    private List<String> mList;
    private int mElementResourceId;
    private OnDeleteNameListener mOnDeleteNameListener;

    public FirstNameFavAdapter(Context context, int resource, List<String> values, OnDeleteNameListener onDeleteNameListener)
    {
		super(context, resource, values);
		mContext = context;
		mList = values;
		mElementResourceId = resource;
		mOnDeleteNameListener = onDeleteNameListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	ViewHolder viewHolder;

    	if (convertView == null)
    	{
    		viewHolder = new ViewHolder();
    		convertView = LayoutInflater.from(mContext).inflate(mElementResourceId, null);
    		viewHolder.textViewName = (TextView) convertView.findViewById(R.id.text_view_value);
	    	viewHolder.imageViewDelete = (ImageView) convertView.findViewById(R.id.imageViewDeleteItem);
	    	viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.first_name_link_all);
    		convertView.setTag(viewHolder);
    	}
    	else
    	{
    		viewHolder = (ViewHolder) convertView.getTag();
    	}

		// Upper-cased with French locale rules, for example "élise" becomes "ÉLISE".
		viewHolder.textViewName.setText(mList.get(position).toUpperCase(Locale.FRANCE));
		viewHolder.textViewName.setTypeface(DevenirMamanApp.HELVETICA_BOLD_CONDENSED);

    	// Edit mode is read from the DataManager singleton on each bind, so rows already on screen
    	// change only when the list is redrawn, for instance through notifyDataSetChanged.
    	if (DataManager.getInstance().isIsFirstNameInEditMode())
    	{
    		viewHolder.imageViewDelete.setVisibility(View.VISIBLE);
    		// A new listener per bind captures this row's current position, so a recycled row
    		// deletes the name it now shows; a null listener leaves the tap without effect.
    		viewHolder.imageViewDelete.setOnClickListener(new View.OnClickListener()
	    	{
	    		@Override
	    		public void onClick(View v)
	    		{
					if (mOnDeleteNameListener != null)
					{
						mOnDeleteNameListener.onDeleteName(mList.get(position));
					}
	    		}
	    	});
    	}
    	else
    	{
    		// Hidden explicitly because a recycled row may still show the icon from an edit-mode
    		// bind.
    		viewHolder.imageViewDelete.setVisibility(View.GONE);
    	}

    	// Even positions use one selector drawable and odd positions the other.
    	if (position % 2 == 0)
    	{
    		viewHolder.container.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.firstname_list_selector));
    	}
    	else
    	{
    		viewHolder.container.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.firstname_list_selector2));
    	}

    	return convertView;
    }

    static class ViewHolder
    {
        protected TextView textViewName;
        protected RelativeLayout container;
        protected ImageView imageViewDelete;
    }

	public interface OnDeleteNameListener
	{
		public void onDeleteName(String name);
	}
}
