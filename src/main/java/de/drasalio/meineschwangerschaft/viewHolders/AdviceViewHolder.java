/*
 * Binds one Advice row: the first two rows get a fixed pictogram and also mark their Advice as mum
 * (row 0) or baby (row 1), and the text fields are filled from the top and bottom texts. For
 * positions other than 0 and 1 the pictogram and flags are left as they are.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.model.Advice;

import framework.androidapp.adapter.AbstractViewHolder;

public class AdviceViewHolder extends AbstractViewHolder<Advice> {
	private static final String TAG = "AdviceViewHolder";

	@Override
	public void setContent(Context context, int position, final Advice content, int listSize, Object optinalParameter) {
		if(position == 0){
			get(R.id.image_view_picto).setImageDrawable(context.getResources().getDrawable(R.drawable.picto_femme));
			content.setIsMum();
		} else if(position ==1) {
			get(R.id.image_view_picto).setImageDrawable(context.getResources().getDrawable(R.drawable.picto_bebe));
			content.setIsBaby();
		}

		// A null or empty bottom text counts as missing; then the bottom view is hidden and only
		// the top text is set.
		if(content.getTextBottom()!= null && !content.getTextBottom().equals("")) {
			get(R.id.text_top).setVisibility(View.VISIBLE);
			get(R.id.text_bottom).setVisibility(View.VISIBLE);
			get(R.id.text_top).setText(content.getTextTop());
			get(R.id.text_bottom).setText(content.getTextBottom());
		}else{
			get(R.id.text_bottom).setVisibility(View.GONE);
			get(R.id.text_top).setText(content.getTextTop());
		}
	}
}
