/*
 * Lists recipes as rows with a photo loaded from a URL, a title and a trailing icon. The icon
 * switches between a chevron and a delete cross according to the recipe edit mode held by the
 * DataManager singleton. getView inflates a row once, caches its views in a ViewHolder stored as
 * the row's tag, and refreshes all three views on each bind. In edit mode a tap on the cross
 * passes the recipe to the OnDeleteRecipyListener.
 */
package de.drasalio.meineschwangerschaft.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.Recipy;

import framework.androidapp.views.AsyncImageView;

import java.util.List;

public class RecipyAdapter extends ArrayAdapter<Recipy>
{
    private static final String TAG = "RecipyAdapter";

    private Context mContext;
    private List<Recipy> mList;
    private int mElementResourceId;
    private OnDeleteRecipyListener mOnDeleteRecipyListener;

    public RecipyAdapter(Context context, int resource, List<Recipy> values, OnDeleteRecipyListener onDeleteRecipyListener)
    {
		super(context, resource, values);
		mContext = context;
		mList = values;
		mElementResourceId = resource;
		mOnDeleteRecipyListener = onDeleteRecipyListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	ViewHolder viewHolder;

    	if (convertView == null)
    	{
    		viewHolder = new ViewHolder();

    		convertView = LayoutInflater.from(mContext).inflate(mElementResourceId, null);
    		viewHolder.recipyImageView = (AsyncImageView) convertView.findViewById(R.id.image_view_recipy);	
    		viewHolder.recipyNameTextView = (TextView) convertView.findViewById(R.id.text_view_recipy_name);
	    	viewHolder.imageViewChevron = (ImageView) convertView.findViewById(R.id.image_view_chevron);
    		convertView.setTag(viewHolder);
    	}
    	else
    	{
    		viewHolder = (ViewHolder) convertView.getTag();
    	}

		viewHolder.recipyNameTextView.setText(mList.get(position).getTitle());


		// Called on every bind with the placeholder resource, so a recycled row is pointed at the
		// photo of the recipe it now shows.
		viewHolder.recipyImageView.load(mList.get(position).getPhotoUrl(), R.drawable.placeholder_recipy);
		

    	// Mode is read on each bind; rows already drawn change only when the list is redrawn.
    	if (DataManager.getInstance().isIsRecipyInEditMode())
    	{
    		viewHolder.imageViewChevron.setImageDrawable(mContext.getResources().getDrawable(R.drawable.white_cross_selector));
    		// Replaced on every bind so the tap deletes the recipe now at this position; a null
    		// listener ignores it.
    		viewHolder.imageViewChevron.setOnClickListener(new View.OnClickListener()
	    	{
	    		@Override
	    		public void onClick(View v)
	    		{
					if (mOnDeleteRecipyListener != null)
					{
						mOnDeleteRecipyListener.onDeleteRecipy(mList.get(position));
					}
	    		}
	    	});
    	}
    	else
    	{
    		// Outside edit mode the red chevron comes back and the delete listener goes, and a tap on
    		// the chevron opens the row again.
    		viewHolder.imageViewChevron.setImageDrawable(mContext.getResources().getDrawable(R.drawable.chevron_red));
    		// Clearing matters for recycled rows, which may still carry the delete listener from
    		// an edit-mode bind.
    		viewHolder.imageViewChevron.setOnClickListener(null);
    		// Needed after the previous line, since View.setOnClickListener marks the view
    		// clickable even when given null.
    		viewHolder.imageViewChevron.setClickable(false);
    	}

    	return convertView;
    }

    static class ViewHolder
    {
        protected AsyncImageView recipyImageView;
        protected ImageView imageViewChevron;
        protected TextView recipyNameTextView;
    }

	public interface OnDeleteRecipyListener
	{
		public void onDeleteRecipy(Recipy recipy);
	}
}
