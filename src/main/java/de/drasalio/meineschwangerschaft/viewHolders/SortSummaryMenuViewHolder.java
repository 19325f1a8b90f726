/*
 * Shows a tab image in the sort-by menu, taken from the drawable named after the menu item plus
 * _sort_summary, or its _sort_summary_locked variant for the weight tracker when
 * PrefsManager.getBirthDate() returns 0.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.MenuItem;

import framework.androidapp.adapter.AbstractViewHolder;

import java.lang.reflect.Field;

/**
 * viewHolder des tabs du menu trier selon
 */

public class SortSummaryMenuViewHolder extends AbstractViewHolder<MenuItem> {
	private static final String TAG = "MenuViewHolder";

	@Override
	public void setContent(Context context, int position, MenuItem content, int listSize, Object optinalParameter) {
		get(R.id.image_view_item).setImageDrawable(context.getResources().getDrawable(getBgNormalizedRessource(content)));
	}

	public int getBgNormalizedRessource(MenuItem menuItem) {
			// Returned unchanged when the drawable field does not exist or reflection fails, so
			// every item still gets an image.
			int id = R.drawable.tab_calendar_sort_summary;
			try {
				Field field = null;
				if(menuItem.getName().equals(Tabs.WEIGHT_TRACKER.getText()) && PrefsManager.getBirthDate() == 0) {
					field = R.drawable.class.getField(menuItem.getName() + "_sort_summary_locked");
				} else {
					field = R.drawable.class.getField(menuItem.getName() + "_sort_summary");
				}
				id = field.getInt(null);

			} catch (Exception e) {

			}

			return id;
	}
}
