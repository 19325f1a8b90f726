/*
 * Builds image rows and turns them into a single-choice picker inside a given LinearLayout.
 * getView inflates a row once and caches its image view in a ViewHolder kept as the row's tag. On
 * a tap, the click handler clears the background of the image in every child of that layout. It
 * then frames the tapped image in pink and reports the position to the OnViewClickedListener.
 */
package de.drasalio.meineschwangerschaft.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.utils.ViewUtils;

import java.util.List;

public class GoodiesAdapter extends ArrayAdapter<Drawable>
{
	private static final String TAG = "CheckboxItemAdapter";

	private ViewUtils.OnViewClickedListener mOnViewClickedListener = null;
	private final Context mContext;
    private final List<Drawable> mList;
    private final int mElementResourceId;
    /**
     * Layout holding the rows; its children are scanned on every tap to clear the previous
     * selection, so each child needs an image with the goodies id or the lookup yields null.
     */
    private LinearLayout mLinearLayout;

     public GoodiesAdapter(Context context, int resource, List<Drawable> values, ViewUtils.OnViewClickedListener onViewClickedListener,
    		 LinearLayout linearLayout)
     {
    	 super(context, resource);
		  mContext = context;
		  mList = values;
		  mElementResourceId = resource;
		  mOnViewClickedListener = onViewClickedListener;
		  mLinearLayout = linearLayout;
	 }

     public List<Drawable> getList()
     {
    	 return mList;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent)
     {
    	 ViewHolder viewHolder;

		 if (convertView == null)
		 {
			 convertView = LayoutInflater.from(mContext).inflate(mElementResourceId, null);
			 viewHolder = new ViewHolder();

			 viewHolder.goodie = (ImageView) convertView.findViewById(R.id.goodies_image_view);

			 convertView.setTag(viewHolder);
		 }
		 else
		 {
			 viewHolder = (ViewHolder) convertView.getTag();
		 }
		 
		 // Set on every bind, so the position reported is the one this row was last bound to.
		 viewHolder.goodie.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v)
			{
				for(int i = 0; i < mLinearLayout.getChildCount(); i++)
				{
				    View view = mLinearLayout.getChildAt(i);
				    View iv = view.findViewById(R.id.goodies_image_view);
				    iv.setBackgroundDrawable(null);
				}
				v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pink_frame));
				
				mOnViewClickedListener.onViewClicked(position);		
			}
		 });
    	 
    	 return convertView;
     }

     static class ViewHolder
     {
         protected ImageView goodie;
     }
}
