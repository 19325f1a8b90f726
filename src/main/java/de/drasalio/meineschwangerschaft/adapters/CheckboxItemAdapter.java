/*
 * Lists checkbox items whose checked state shows as struck-through text and is copied to both the
 * item and the database. getView inflates a row once and caches its views in a ViewHolder stored
 * as the row's tag. It also installs one checked-change listener per row, which finds its item
 * through the position saved as the checkbox's tag. Each later bind refreshes that tag, the
 * checked state, the text and an alternating background. In edit mode it also arms an edit icon
 * whose click hands the item to an OnClickModifyCheckboxItemListener.
 */
package de.drasalio.meineschwangerschaft.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.CheckboxItem;

import java.util.List;

public class CheckboxItemAdapter extends ArrayAdapter<CheckboxItem>
{
	private static final String TAG = "CheckboxItemAdapter";

	private final Context mContext;
    private final List<CheckboxItem> mList;
    private final int mElementResourceId;
    private final DataBaseHelper mDataBaseHelper;
    /**
     * Set only by the six-argument constructor; when false the edit icon keeps the visibility its
     * layout gives it and gets no click listener.
     */
    private boolean mShouldDisplayEdit = false;
    private OnClickModifyCheckboxItemListener mOnClickModifyCheckboxItemListener = null;

     public CheckboxItemAdapter(Context context, int resource, List<CheckboxItem> values, DataBaseHelper dataBaseHelper)
     {
	                super(context, resource, values);
	                mContext = context;
	                mList = values;
	                mElementResourceId = resource;
	                mDataBaseHelper = dataBaseHelper;
	 }

     public CheckboxItemAdapter(Context context, int resource, List<CheckboxItem> values, DataBaseHelper dataBaseHelper, boolean isEdit, OnClickModifyCheckboxItemListener onClickModifyCheckboxItemListener)
     {
	                super(context, resource, values);
	                mContext = context;
	                mList = values;
	                mElementResourceId = resource;
	                mDataBaseHelper = dataBaseHelper;
	                mShouldDisplayEdit = isEdit;
	                mOnClickModifyCheckboxItemListener = onClickModifyCheckboxItemListener;
	 }

     /**
      * Returns the same list handed to ArrayAdapter, so changes made through it show in the rows
      * after notifyDataSetChanged.
      */
     public List<CheckboxItem> getList()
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

			 viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			 viewHolder.container = convertView.findViewById(R.id.container);
			 viewHolder.edit = (ImageView) convertView.findViewById(R.id.image_view_edit);

			 // Attached once per inflated row rather than on every bind; since the row may later
			 // show another item, it reads the position from the checkbox tag instead of capturing
			 // it.
			 viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			 {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					CheckBox currentCheckBoxSelected = (CheckBox) buttonView;

					if (isChecked)
					{
						currentCheckBoxSelected.getPaint().setStrikeThruText(true);
					}
					else
					{
						currentCheckBoxSelected.getPaint().setStrikeThruText(false);
					}

					// Position written by the bind below; for example, a row recycled from
					// position 3 to 10 already carries tag 10 when a tap arrives.
					final int getPosition = (Integer) buttonView.getTag();

					mList.get(getPosition).setIsCrossed(buttonView.isChecked());
					mDataBaseHelper.updateCrossedState(mList.get(getPosition), isChecked);
				}
			 });

			 convertView.setTag(viewHolder);
		 }
		 else
		 {
			 viewHolder = (ViewHolder) convertView.getTag();
		 }

		 // The tag must be set before setChecked. If the recycled box's state differs, setChecked
		 // fires the listener, which then updates this item with the state it already has rather
		 // than touching the previous item.
		 viewHolder.checkBox.setTag(position);
		 viewHolder.checkBox.setChecked(mList.get(position).isCrossed());

		 if (mList.get(position).isCrossed())
		 {
			 viewHolder.checkBox.getPaint().setStrikeThruText(true);
		 }
		 else
		 {
			 viewHolder.checkBox.getPaint().setStrikeThruText(false);
		 }

		 viewHolder.checkBox.setText(mList.get(position).getValue());

		 // Even positions get light grey and odd ones white, for example 0, 2 and 4 grey and 1, 3
		 // white.
		 if (position % 2 == 0)
		 {
			 viewHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.light_grey));
		 }
		 else
		 {
			 viewHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		 }

		 if (mShouldDisplayEdit)
		 {
			 viewHolder.edit.setVisibility(View.VISIBLE);
			 // Replaced on every bind so the click reports the item now at this row's position; if
			 // no listener was given the click does nothing.
			 viewHolder.edit.setOnClickListener(new View.OnClickListener()
			 {
				 @Override
				 public void onClick(View v)
				 {
					 if (mOnClickModifyCheckboxItemListener != null)
					 {
						 mOnClickModifyCheckboxItemListener.onClickModifyCheckboxItem(mList.get(position));
					 }
				 }
			 });
		 }

    	 return convertView;
     }

     static class ViewHolder
     {
		 protected View container;
         protected CheckBox checkBox;
         protected ImageView edit;
     }

     public interface OnClickModifyCheckboxItemListener
 	 {
 		public void onClickModifyCheckboxItem(CheckboxItem item);
 	 }
}
