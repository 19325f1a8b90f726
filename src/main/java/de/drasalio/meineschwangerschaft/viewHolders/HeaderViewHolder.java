package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.model.MenuItem;

import framework.androidapp.adapter.AbstractViewHolder;

/**
 * viewholder != des autres car il inclus une image de séparation
 */
public class HeaderViewHolder extends AbstractViewHolder<MenuItem>{
	private static final String TAG = "HeaderViewHolder";

	@Override
	public void setContent(Context context, int position, MenuItem header, int listSize, Object optinalParameter) {
		// Headers with rank 7 or more show the separator; other ranks hide it, also on a recycled row.
		if(header.getRank() > 6){
			get(R.id.image_view_separateur).setVisibility(View.VISIBLE);
		} else {
			get(R.id.image_view_separateur).setVisibility(View.GONE);
		}

	}
}
