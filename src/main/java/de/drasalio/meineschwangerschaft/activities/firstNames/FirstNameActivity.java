/*
 * Hosts the first-name browser, where four tabs (all, girls, boys, favourites) swap the fragment
 * shown in a single container. mCurrentOnglet records the selected tab so that a repeated tap does
 * nothing, and each tab handler restyles all four tab views before loading its fragment.
 * callFragment empties the back stack and replaces the container content, while
 * addFragmentToBackStack layers a fragment on top that Back can remove. On creation the screen
 * starts with no tab selected and the intro fragment, and sends a preference update for this tab
 * while its flag is unset.
 */
package de.drasalio.meineschwangerschaft.activities.firstNames;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.fragments.firstnames.FirstNameFavFragment;
import de.drasalio.meineschwangerschaft.fragments.firstnames.FirstNameGenderHome;
import de.drasalio.meineschwangerschaft.fragments.firstnames.FirstNameListFragment;
import de.drasalio.meineschwangerschaft.fragments.firstnames.FirstNamesIntroFragment;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;

public class FirstNameActivity extends AbstractSlidingActivity {

    /**
     * NONE marks the initial state in which no tab is highlighted, so the first tap on any tab is
     * always handled.
     */
    public enum OngletNames {
        ALL, GIRLS, BOYS, FAV, NONE
    }

    private static final String TAG = "RecipiesActivity";

    // data
    private OngletNames mCurrentOnglet = OngletNames.NONE;

    // views
    public Fragment mCurrentFragment;
    private ViewGroup mFragmentContainer;
    private TextView mOngletLeft;
    private ImageView mOngletRight;
    private TextView mOngletMiddleBoys;
    private TextView mOngletMiddleGirls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_first_names);

        bindViews();
        setPolice();
        init();

        // The flag is set before sending, so the fname update goes out only while the flag for
        // this tab is still unset.
        if(!SyncProfileHelper.hasSynchProfile(Tabs.FIRST_NAME)) {
        	SyncProfileHelper.setHasSynchProfile(Tabs.FIRST_NAME);
        	Bundle bundle = new Bundle();
        	bundle.putString("fname", "1");
        	getA4S().updateUserPreferences(bundle);
        }
    }

    public void bindViews() {
        mFragmentContainer = (ViewGroup) findViewById(R.id.container_fragment_first_name);
        mOngletLeft = (TextView) findViewById(R.id.text_view_onglet_all);
        mOngletMiddleGirls = (TextView) findViewById(R.id.text_view_onglet_middle_girls);
        mOngletMiddleBoys = (TextView) findViewById(R.id.text_view_onglet_middle_boys);
        // The favourites tab is an ImageView, so its state shows through the heart drawable rather
        // than a text colour.
        mOngletRight = (ImageView) findViewById(R.id.text_view_onglet_fav);
    }

    public void setPolice() {

    }

    public void init() {
        // Resetting to NONE lets any tab be selected afterwards, and every tab is drawn inactive
        // with grey text.
        mCurrentOnglet = OngletNames.NONE;
        mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.noactiv_onglet_left));
        mOngletMiddleBoys.setBackgroundDrawable(getResources().getDrawable(R.drawable.noactiv_onglet_left));
        mOngletMiddleGirls.setBackgroundDrawable(getResources().getDrawable(R.drawable.noactiv_onglet_left));
        mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.noactiv_onglet_right));
        mOngletLeft.setTextColor(getResources().getColor(R.color.grey));
        mOngletMiddleGirls.setTextColor(getResources().getColor(R.color.grey));
        mOngletMiddleBoys.setTextColor(getResources().getColor(R.color.grey));
        mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe));
        // The intro fragment stays in the container until a tab is tapped.
        callFragment(new FirstNamesIntroFragment());
    }

    public void onClickOngletAll(View v) {
        // The guard skips the restyle and the fragment reload when ALL is already active.
        if (!mCurrentOnglet.equals(OngletNames.ALL)) {
            // The active tab gets a transparent background and pink text, and its neighbours take
            // drawables chosen by where the active tab sits, here on the left.
            mOngletLeft.setBackgroundResource(R.color.transparent);
            mOngletMiddleBoys.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_middle));
            mOngletMiddleGirls.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_middle));
            mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_right));
            mOngletLeft.setTextColor(getResources().getColor(R.color.pink));
            mOngletMiddleBoys.setTextColor(getResources().getColor(R.color.grey));
            mOngletMiddleGirls.setTextColor(getResources().getColor(R.color.grey));
            mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe));
            mCurrentOnglet = OngletNames.ALL;
            Bundle bundle = new Bundle();
            // The all tab passes gender 2 to FirstNameGenderHome, while the girls and boys tabs
            // pass 0 and 1 to FirstNameListFragment.
            bundle.putInt("gender", 2);
            Fragment fg = new FirstNameGenderHome();
            fg.setArguments(bundle);
            callFragment(fg);
        }
    }

    public void onClickOngletGirls(View v) {
        if (!mCurrentOnglet.equals(OngletNames.GIRLS)) {
            mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.middleactiv_onglet_left));
            mOngletMiddleGirls.setBackgroundResource(R.color.transparent);
            mOngletMiddleBoys.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_middle));
            mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.middleactiv_onglet_right));
            mOngletLeft.setTextColor(getResources().getColor(R.color.grey));
            mOngletMiddleGirls.setTextColor(getResources().getColor(R.color.pink));
            mOngletMiddleBoys.setTextColor(getResources().getColor(R.color.grey));
            mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe));
            mCurrentOnglet = OngletNames.GIRLS;

            Bundle bundle = new Bundle();
            bundle.putInt("gender", 0);
            Fragment fg = new FirstNameListFragment();
            fg.setArguments(bundle);
            callFragment(fg);
        }
    }

    public void onClickOngletBoys(View v) {
        if (!mCurrentOnglet.equals(OngletNames.BOYS)) {
            mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.middleactiv_onglet_left));
            mOngletMiddleBoys.setBackgroundResource(R.color.transparent);
            // The girls tab takes the right-active middle drawable because the active boys tab
            // sits to its right.
            mOngletMiddleGirls.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightactiv_onglet_middle));
            mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.middleactiv_onglet_right));
            mOngletLeft.setTextColor(getResources().getColor(R.color.grey));
            mOngletMiddleBoys.setTextColor(getResources().getColor(R.color.pink));
            mOngletMiddleGirls.setTextColor(getResources().getColor(R.color.grey));
            mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe));
            mCurrentOnglet = OngletNames.BOYS;
            Bundle bundle = new Bundle();
            bundle.putInt("gender", 1);
            Fragment fg = new FirstNameListFragment();
            fg.setArguments(bundle);
            callFragment(fg);
        }
    }

    public void onClickOngletFav(View v) {
        if (!mCurrentOnglet.equals(OngletNames.FAV)) {
            mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightactiv_onglet_left));
            mOngletMiddleBoys.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightactiv_onglet_middle));
            mOngletMiddleGirls.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightactiv_onglet_middle));
            mOngletRight.setBackgroundResource(R.color.transparent);
            mOngletLeft.setTextColor(getResources().getColor(R.color.grey));
            mOngletMiddleBoys.setTextColor(getResources().getColor(R.color.grey));
            mOngletMiddleGirls.setTextColor(getResources().getColor(R.color.grey));
            // Selecting favourites switches the heart to its selected drawable, and every other
            // handler restores the plain one.
            mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe_selected));
            mCurrentOnglet = OngletNames.FAV;
            // The favourites fragment is created without arguments.
            callFragment(new FirstNameFavFragment());
        }
    }

    public void callFragment(Fragment fragment) {
        // Views are removed and the back stack is emptied first, so fragments layered by
        // addFragmentToBackStack do not remain above the new tab content.
        mFragmentContainer.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        clearFragmentStack(fragmentManager);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // replace removes the fragments currently added to the container before adding the new
        // one.
        fragmentTransaction.replace(R.id.container_fragment_first_name, fragment);
        fragmentTransaction.commit();
    }

    public void addFragmentToBackStack(Fragment fragment) {
        // mCurrentFragment points at the most recently layered fragment, and callFragment does not
        // reset it.
        mCurrentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.add(R.id.container_fragment_first_name, fragment);
        // The null name adds an unnamed entry, so Back pops just this fragment and shows the one
        // beneath.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void clearFragmentStack(FragmentManager fragmentManager) {
        // popBackStack is asynchronous, so the entry count stays the same during the loop and one
        // pop is queued per existing entry: with three entries, three pops run once the main
        // thread processes them, ahead of the transaction committed afterwards.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
    }
}
