/*
 * Shows a list item that is itself a Drawable by setting it straight into the image view, with no
 * lookup or loading step in between.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.drasalio.meineschwangerschaft.R;

import framework.androidapp.adapter.AbstractViewHolder;

/**
 * viewholder pour une image
 *
 **/
public class GoodiesViewHolder extends AbstractViewHolder<Drawable> {
    private static final String TAG = "GoodiesViewHolder";

    @Override
    public void setContent(Context context, int position, final Drawable content, int listSize, Object optionalParameter) {
        get(R.id.goodies_image_view).setImageDrawable(content);
    }
}
