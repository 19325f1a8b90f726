/*
 * Shows an ingredient line either with a bullet or, when the text contains a semicolon anywhere,
 * without a bullet and without its first character.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;

import framework.androidapp.adapter.AbstractViewHolder;

public class IngredientEntryViewHolder extends AbstractViewHolder<String> {
	private static final String COMA = ";";
	private static final String TAG = "IngredientEntryViewHolder";

	@Override
	public void setContent(Context context, int position, final String ingredient, int listSize, Object optinalParameter) {
		if(ingredient.contains(COMA)) {
			StringBuilder builder = new StringBuilder(ingredient);
			// Removes the first character whatever it is: ";Teig" becomes "Teig", but "a;b"
			// becomes ";b". An empty string never reaches here since it holds no semicolon.
			builder.deleteCharAt(0);
			get(R.id.text_view_name_without_bullet).setText(builder.toString()).setVisibility(View.VISIBLE);
			get(R.id.text_view_name).setVisibility(View.GONE);
		} else {
			get(R.id.text_view_name_without_bullet).setVisibility(View.GONE);
			get(R.id.text_view_name).setText(ingredient).setVisibility(View.VISIBLE);
		}
	}
}
