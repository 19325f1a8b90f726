/*
 * Keeps one shared, lazily built list of menu items, read from the database for the current
 * locale. Callers get the cached list from getMenuItems and mark it stale with
 * setShouldRegenerateMenu(true), so the next call queries the database again.
 */
package de.drasalio.meineschwangerschaft.helpers;

import android.content.Context;

import de.drasalio.meineschwangerschaft.model.MenuItem;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import java.util.List;

public class MenuManager {

    private static final String TAG = MenuManager.class.getSimpleName();
    private List<MenuItem> mItems;
    private boolean mShouldRegenerateMenu = false;

    private MenuManager() {
    }

    /**
     * The holder class is loaded on the first call, so the single instance is created then, and
     * class initialisation guarantees it is built only once.
     */
    public static MenuManager getInstance() {
        return MenuManagerHolder.INSTANCE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Each rebuild opens a new DataBaseHelper and runs DataBaseUtils.initDataBase on it before
     * querying; the query result replaces the cached list wholesale.
     */
    private void generateMenu(Context context) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        DataBaseUtils.initDataBase(dataBaseHelper, false);
        setItems(dataBaseHelper.queryMenuItemByLocale());
    }

    public List<MenuItem> getMenuItems(Context context) {
        // Rebuilds on first use or when flagged. The flag is cleared only after generateMenu
        // returns, so a query that throws leaves it set for the next try.
        if (mItems == null || mShouldRegenerateMenu) {
            generateMenu(context);
            mShouldRegenerateMenu = false;
        }
        return mItems;
    }

    private void setItems(final List<MenuItem> items) {
        this.mItems = items;
    }

    public boolean shouldRegenerateMenu() {
        return this.mShouldRegenerateMenu;
    }

    public void setShouldRegenerateMenu(boolean shouldRegenerateMenu) {
        this.mShouldRegenerateMenu = shouldRegenerateMenu;
    }

    private static class MenuManagerHolder {
        private static final MenuManager INSTANCE = new MenuManager();
    }
}
