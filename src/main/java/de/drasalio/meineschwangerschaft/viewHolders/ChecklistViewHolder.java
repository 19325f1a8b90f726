/*
 * Shows one checklist entry with a numbered picture: position 0 uses the drawable checklist_1,
 * position 1 uses checklist_2, and so on, found by reflection on R.drawable.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.model.Checklist;

import framework.androidapp.adapter.AbstractViewHolder;

import java.lang.reflect.Field;

public class ChecklistViewHolder extends AbstractViewHolder<Checklist> {
	private static final String TAG = "ChecklistViewHolder";

	@Override
	public void setContent(Context context, int position, final Checklist content, int listSize, Object optinalParameter) {
		get(R.id.number).setImageDrawable(context.getResources().getDrawable(getProperNumberImageId(position +1)));
		get(R.id.text_view_value).setText(content.getValue());
	}

	private int getProperNumberImageId(int rank){
		int id = R.drawable.checklist_1;
		// If no drawable named checklist_<rank> exists, the lookup throws and checklist_1 is
		// returned instead; getInt(null) works because R fields are static.
		try {
			Field field = R.drawable.class.getField("checklist_"+rank);
			id = field.getInt(null);
		} catch (Exception ignored) {
		}
		
		return id;
	}

}
