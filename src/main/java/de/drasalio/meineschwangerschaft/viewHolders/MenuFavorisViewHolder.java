/*
 * Draws one tab of the favourites menu. The first max_tabs rows, a count read from a string
 * resource, show the complete tab image and later rows the folded one; the row at exactly max_tabs
 * also shows a separator, dividing the two groups. Images are found by reflection from the item
 * name plus a suffix, with a locked variant for the weight tracker when
 * PrefsManager.getBirthDate() returns 0.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.MenuItem;

import framework.androidapp.adapter.AbstractViewHolder;

import java.lang.reflect.Field;

public class MenuFavorisViewHolder extends AbstractViewHolder<MenuItem> {
	private static final String TAG = "MenuViewHolder";

	@Override
	public void setContent(Context context, final int position, MenuItem menuItem, int listSize, Object optinalParameter) {
		// parseInt throws NumberFormatException if the max_tabs resource is not a plain integer.
		// With 4, rows 0 to 3 are complete and row 4 is folded with the separator.
		final int maxTabs = Integer.parseInt(context.getString(R.string.max_tabs));
		if(position < maxTabs) {
			get(R.id.image_view_item).setImageDrawable(context.getResources().getDrawable(getFavorisCompleteNormalizedRessource(menuItem)));
		} else {
			get(R.id.image_view_item).setImageDrawable(context.getResources().getDrawable(getFavorisFoldedNormalizedRessource(menuItem)));
		}

		if(position == maxTabs) {
			get(R.id.separateur).setVisibility(View.VISIBLE);
		} else {
			get(R.id.separateur).setVisibility(View.GONE);
		}

		get(R.id.aaa).getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				get(R.id.separateur).setVisibility(View.GONE);
				return false;
			}
		});
	}

	/* ********************************* */
	/* ** methods de normalisation image** */
	/* ********************************* */

	// retourne l'imageId de l'image de la tab du menu pour les favoris complet
	// ! l'image drawable doit se nommer #menuItem.getName()_favoris_complete
	public int getFavorisCompleteNormalizedRessource(MenuItem menuItem) {
			// Kept when the name-based field is missing or the lookup fails in any other way.
			int id = R.drawable.tab_checklist_favoris_complete;
			try {
				Field field = null;
				if(menuItem.getName().equals(Tabs.WEIGHT_TRACKER.getText()) && PrefsManager.getBirthDate() == 0) {
					field = R.drawable.class.getField(menuItem.getName() + "_favoris_complete_locked");
				} else {
					field = R.drawable.class.getField(menuItem.getName() + "_favoris_complete");
				}

				id = field.getInt(null);

			} catch (Exception e) {

			}

			return id;

	}

	// retourne l'imageId de la tab du menu pour les favoris invisible dans le menu normal
	// ! l'image drawable doit se nommer #menuItem.getName()_favoris_folded
	public int getFavorisFoldedNormalizedRessource(MenuItem menuItem) {
		int id = R.drawable.tab_checklist_favoris_folded;
		try {
			Field field = null;
			if(menuItem.getName().equals(Tabs.WEIGHT_TRACKER.getText()) && PrefsManager.getBirthDate() == 0) {
				field = R.drawable.class.getField(menuItem.getName() + "_favoris_folded_locked");
			} else {
				field = R.drawable.class.getField(menuItem.getName() + "_favoris_folded");
			}
			id = field.getInt(null);

		} catch (Exception e) {

		}

		return id;

	}

}
