/*
 * Loads a birth card's screenshot URL into one of two image views, chosen by whether the card is a
 * double card, and hides the other view.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.model.BirthCard;
import de.drasalio.meineschwangerschaft.views.AsyncImageViewNoHashCode;

import framework.androidapp.adapter.AbstractViewHolder;

/**
 * viewholder pour une image
 *
 **/
public class BirthCardViewHolder extends AbstractViewHolder<BirthCard> {
	private static final String TAG = "GoodiesViewHolder";
	
	@Override
	public void setContent(Context context, int position, final BirthCard content, int listSize, Object optionalParameter) {
		// Each branch hides the other view, so a recycled row that last showed the other kind
		// never shows both images.
		if(content.isTwoCards()) {
			((AsyncImageViewNoHashCode) get(R.id.card_image_view_double).setVisibility(View.VISIBLE).getView()).load(content.getScreenshotUrl());
			get(R.id.card_image_view_single).setVisibility(View.GONE);
		} else {
			((AsyncImageViewNoHashCode) get(R.id.card_image_view_single).setVisibility(View.VISIBLE).getView()).load(content.getScreenshotUrl());
			get(R.id.card_image_view_double).setVisibility(View.GONE);
		}
	}
}
