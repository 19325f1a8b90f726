package framework.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Stands in for the in-house helper library's list adapter: inflates the row layout, gives each
 * row a holder of the given class and lets it fill the row. The caller's list is kept, not copied.
 */
public class AdvancedListAdapter<T> extends ArrayAdapter<T> {

    private final int mLayoutRes;
    private final Class<? extends AbstractViewHolder<T>> mHolderClass;
    private final Object mOptionalParameter;

    public AdvancedListAdapter(Context context, int layoutRes, Class<? extends AbstractViewHolder<T>> holderClass, List<T> items) {
        this(context, layoutRes, holderClass, items, null);
    }

    /**
     * optionalParameter is handed to every holder's setContent as it is.
     */
    public AdvancedListAdapter(Context context, int layoutRes, Class<? extends AbstractViewHolder<T>> holderClass, List<T> items,
            Object optionalParameter) {
        super(context, layoutRes, items);
        mLayoutRes = layoutRes;
        mHolderClass = holderClass;
        mOptionalParameter = optionalParameter;
    }

    /**
     * Works without a convertView and without a parent.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AbstractViewHolder<T> holder;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(mLayoutRes, parent, false);
            holder = newHolder();
            holder.bind(row);
            row.setTag(holder);
        } else {
            holder = (AbstractViewHolder<T>) row.getTag();
        }
        holder.setContent(getContext(), position, getItem(position), getCount(), mOptionalParameter);
        return row;
    }

    private AbstractViewHolder<T> newHolder() {
        try {
            return mHolderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + mHolderClass.getName(), e);
        }
    }
}
