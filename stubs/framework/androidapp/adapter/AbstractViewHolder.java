package framework.androidapp.adapter;

import android.content.Context;
import android.view.View;

import framework.androidapp.UiUtils.ViewWrapper;

/**
 * Stands in for the in-house helper library's row holder: AdvancedListAdapter creates one per
 * inflated row (no-argument constructor) and binds it to that row.
 */
public abstract class AbstractViewHolder<T> {

    private View mRow;

    void bind(View row) {
        mRow = row;
    }

    /**
     * A view inside the bound row, also usable after setContent returns.
     */
    public ViewWrapper get(int id) {
        return new ViewWrapper(mRow.findViewById(id));
    }

    public abstract void setContent(Context context, int position, T content, int listSize, Object optionalParameter);
}
