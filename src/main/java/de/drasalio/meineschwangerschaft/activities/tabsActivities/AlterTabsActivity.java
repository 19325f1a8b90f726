/*
 * Lets the user reorder menu entries by dragging them in a list. The items come from MenuManager
 * with the legal entry removed, and a snapshot is kept so Cancel can restore the order. Each drop
 * moves an item in the list the adapter shows; OK saves every item's list index as its position
 * through DataBaseHelper and marks the menu for regeneration, while Cancel writes nothing. The
 * first drop also sends a one-time user preference, and an info popup appears on the first visit.
 */
package de.drasalio.meineschwangerschaft.activities.tabsActivities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ad4screen.sdk.activities.A4SActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.mobeta.android.dslv.DragSortListView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.dialogs.InfoPopup;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.MenuManager;
import de.drasalio.meineschwangerschaft.model.MenuItem;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.viewHolders.MenuFavorisViewHolder;

import framework.androidapp.adapter.AdvancedHeaderListViewAdapter;
import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlterTabsActivity extends A4SActivity implements DragSortListView.DropListener,
        AdvancedHeaderListViewAdapter.SectionIndexerHelper<MenuItem> {

    private static final String TAG = "AlterTabsActivity";

    private DataBaseHelper mDataBaseHelper;
    private List<MenuItem> mListItems;
    /**
     * Snapshot of the starting order, used by onClickCancel to undo the drops.
     */
    private List<MenuItem> mListItemsCopy = new ArrayList<>();
    private AdvancedListAdapter<MenuItem> mAdapter;
    private DragSortListView mTabsListView;
    /**
     * Guards sync so the "sum" preference is sent at most once per activity instance.
     */
    private boolean mHasSyncProfile = false;

    /**
     * Google Analytics
     */
    private GoogleAnalytics mGaInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_alter_tabs);

        mDataBaseHelper = new DataBaseHelper(this);
        DataBaseUtils.initDataBase(mDataBaseHelper, true);

        mTabsListView = (DragSortListView) findViewById(R.id.list_view_tabs);
        mTabsListView.setDropListener(this);

        // A copy: the menu's cached list keeps its legal entry, which summary and menu show.
        mListItems = new ArrayList<>(MenuManager.getInstance().getMenuItems(this));
        // Breaking right after the removal stops the for-each before its iterator can detect the
        // change to the list.
        for (MenuItem menuItem : mListItems) {
            if (menuItem.getName().equals(Tabs.LEGAL.getText())) {
                mListItems.remove(menuItem);
                break;
            }
        }
        mListItemsCopy.addAll(mListItems);

        mAdapter = new AdvancedListAdapter<>(this,
                R.layout.item_menu_drag_and_drop,
                MenuFavorisViewHolder.class,
                mListItems);

        mTabsListView.setAdapter(mAdapter);

        // The flag defaults to true, so the popup shows until false is stored right after it.
        if (getSharedPreferences("com.nestle.devenirmaman.key_prefs", Context.MODE_PRIVATE).getBoolean("hasSeenPopupOnce", true)) {
            InfoPopup infoPopup = new InfoPopup(this);
            infoPopup.show();
            getSharedPreferences("com.nestle.devenirmaman.key_prefs", Context.MODE_PRIVATE).edit().putBoolean("hasSeenPopupOnce", false).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so each start records one
        // screen view per tracker.
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaInstance.getTracker("UA-00000000-1").sendView("summaryReorganization");
        mGaInstance.getTracker("UA-00000000-2").sendView("summaryReorganization");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passing 0 for both animations turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Update the position in databaseHelper
     */
    public void updateRank() {
        // The list index becomes the stored position; for [A, B, C], A gets 0, B gets 1 and C gets
        // 2.
        for (int i = 0; i < mListItems.size(); i++) {
            mDataBaseHelper.updatePosition(mListItems.get(i), i);
        }
    }

    @Override
    public void drop(int from, int to) {
        // The item is removed before it is inserted; for [A, B, C], drop(0, 2) gives [B, C] and
        // then [B, C, A].
        sync();
        MenuItem item = mListItems.get(from);
        mListItems.remove(from);
        mListItems.add(to, item);
        mAdapter.notifyDataSetChanged();
    }

    public void sync() {
        if (!mHasSyncProfile) {
            Bundle bundle = new Bundle();
            bundle.putString("sum", "1");
            getA4S().updateUserPreferences(bundle);
            mHasSyncProfile = true;
        }
    }

    /**
     * Click on valid button
     * @param view
     */
    public void onClickOk(View view) {
        // Setting the flag tells MenuManager to rebuild the menu so the new positions from
        // updateRank appear.
        MenuManager.getInstance().setShouldRegenerateMenu(true);
        updateRank();
        finish();
    }

    /**
     * Click on cancel button
     * @param view
     */
    public void onClickCancel(View view) {
        // Only the in-memory list is reverted; the database was never written, because updateRank
        // runs only from onClickOk.
        mListItems.clear();
        mListItems.addAll(mListItemsCopy);
        mAdapter.notifyDataSetChanged();
        finish();
    }

    @Override
    public int getSection(MenuItem menuItem) {
        // Items ranked above 6 go to section 1 and the rest to section 0; for example, rank 7
        // gives 1 and rank 6 gives 0.
        return menuItem.getRank() > 6 ? 1 : 0;
    }
}
