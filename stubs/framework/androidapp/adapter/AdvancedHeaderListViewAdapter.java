package framework.androidapp.adapter;

/**
 * Stands in for the in-house helper library's sectioned list adapter; only its section
 * interface is used.
 */
public class AdvancedHeaderListViewAdapter {

    /**
     * Tells which section an item belongs to.
     */
    public interface SectionIndexerHelper<T> {
        int getSection(T item);
    }
}
