/*
 * Builds horizontal strips of selectable item views from an AdvancedListAdapter. Each builder asks
 * the adapter for the view at every position, tags it with its index under key_one and with the
 * strip under key_two, and adds it with shared margins. When clickable, a click clears the frame
 * on every child, puts the pink frame on the clicked one so a single item stays marked, and
 * reports the index to OnViewClickedListener. The three builders differ only in the starting
 * backgrounds and in the frame given back to unselected items.
 */
package de.drasalio.meineschwangerschaft.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import de.drasalio.meineschwangerschaft.R;

import framework.androidapp.adapter.AdvancedListAdapter;

public class ViewUtils {
	
	private static final String TAG = "ViewUtils";
	
	/**
	 * HONEYCOMB is API level 11.
	 */
	public static boolean isHoneycombOrSuperior(){
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static <BuisnessObject> LinearLayout createLinearLayout(AdvancedListAdapter<BuisnessObject> advancedListAdapter, final Context context, final OnViewClickedListener listener, boolean clickable){
		LinearLayout linearLayout = new LinearLayout(context);
		// One LayoutParams instance is shared by every child; setMargins takes pixels, so 10 is
		// not scaled for screen density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 0, 10, 0);
		int count = advancedListAdapter.getCount();
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for(int i=0;i<count;i++){
			// Passing null as convertView and parent offers the adapter no view to reuse for any
			// position.
			View viewToAdd = advancedListAdapter.getView(i, null, null);
			viewToAdd.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pink_frame));
			// The pink frame set just above is replaced at once, so every child here starts with
			// no background.
			viewToAdd.setBackgroundDrawable(null);
			// View.setTag with a key requires an application resource id, hence the string
			// resource ids as keys; the click handler reads both tags back.
			viewToAdd.setTag(R.string.key_one,i);
			viewToAdd.setTag(R.string.key_two,linearLayout);
			// When clickable is true, listener must not be null, since onClick calls it
			// unconditionally.
			if(clickable){
				viewToAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LinearLayout linearLayout = (LinearLayout)v.getTag(R.string.key_two);
						for(int j = 0;j< linearLayout.getChildCount(); j++){
							linearLayout.getChildAt(j).setBackgroundDrawable(null);
						}
						v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pink_frame));
						listener.onViewClicked((Integer)v.getTag(R.string.key_one));
					}
				});
			}
			linearLayout.addView(viewToAdd, params);
		}
		return linearLayout;
	}
	
	public static <BuisnessObject> LinearLayout createBirthLinearLayout(AdvancedListAdapter<BuisnessObject> advancedListAdapter, final Context context, final OnViewClickedListener listener, boolean clickable, int start){
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 0, 10, 0);
		int count = advancedListAdapter.getCount();
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for(int i=0;i<count;i++){
			View viewToAdd = advancedListAdapter.getView(i, null, null);
			viewToAdd.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pink_frame));
			// Only position start keeps the pink frame, so it shows as preselected; a start
			// outside 0..count-1 leaves every child unframed.
			if(i != start){
				viewToAdd.setBackgroundDrawable(null);
			}
			viewToAdd.setTag(R.string.key_one,i);
			viewToAdd.setTag(R.string.key_two,linearLayout);
			if(clickable){
				viewToAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LinearLayout linearLayout = (LinearLayout)v.getTag(R.string.key_two);
						for(int j = 0;j< linearLayout.getChildCount(); j++){
							linearLayout.getChildAt(j).setBackgroundDrawable(null);
						}
						v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pink_frame));
						listener.onViewClicked((Integer)v.getTag(R.string.key_one));
					}
				});
			}
			linearLayout.addView(viewToAdd, params);
		}
		return linearLayout;
	}
	
	public static <BuisnessObject> LinearLayout createLinearLayoutWithGreyBounds(AdvancedListAdapter<BuisnessObject> advancedListAdapter, final Context context, final OnViewClickedListener listener, boolean clickable){
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 0, 10, 0);
		int count = advancedListAdapter.getCount();
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for(int i=0;i<count;i++){
			View viewToAdd = advancedListAdapter.getView(i, null, null);
			viewToAdd.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_frame));
			viewToAdd.setTag(R.string.key_one,i);
			viewToAdd.setTag(R.string.key_two,linearLayout);
			if(clickable){
				viewToAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LinearLayout linearLayout = (LinearLayout)v.getTag(R.string.key_two);
						for(int j = 0;j< linearLayout.getChildCount(); j++){
							// Unselected items go back to the grey frame rather than to no
							// background, so every item keeps a visible border.
							linearLayout.getChildAt(j).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_frame));
						}
						v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pink_frame));
						listener.onViewClicked((Integer)v.getTag(R.string.key_one));
					}
				});
			}
			linearLayout.addView(viewToAdd, params);
		}
		return linearLayout;
	}
	
	/**
	 * Receives the adapter position of the clicked view, read from its key_one tag.
	 */
	public interface OnViewClickedListener{
		public void onViewClicked(int index);
	}
}
