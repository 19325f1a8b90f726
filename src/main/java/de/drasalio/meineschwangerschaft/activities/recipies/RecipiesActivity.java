/*
 * Shows the recipes area as three tabs above one fragment container. onCreate binds the views,
 * sets the tab typefaces and calls init, which resets every tab to the inactive look and shows
 * RecipiesIntroFragment. Each tab's click handler restyles all three tabs, records the tab in
 * mCurrentOnglet and calls callFragment, which pops the back stack and replaces the container's
 * content. Later screens can stack fragments over the current one with addFragmentToBackStack, and
 * Back removes them. On the first visit, a recipe preference is sent through getA4S.
 */
package de.drasalio.meineschwangerschaft.activities.recipies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.fragments.recipies.FindRecipyFragment;
import de.drasalio.meineschwangerschaft.fragments.recipies.RecipiesIntroFragment;
import de.drasalio.meineschwangerschaft.fragments.recipies.RecipiesListFragment;
import de.drasalio.meineschwangerschaft.fragments.recipies.ThisMonthRecipiesFragment;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;

public class RecipiesActivity extends AbstractSlidingActivity {

	private static final String TAG = "RecipiesActivity";

	// GRAPHIC ITEMS
	private ViewGroup mFragmentContainer;
	private TextView mOngletLeft;
	private TextView mOngletMiddle;
	private ImageView mOngletRight;
	/**
	 * Tracks the active tab; NONE means the intro fragment is showing and no tab is highlighted.
	 */
	private OngletRecipe mCurrentOnglet = OngletRecipe.NONE;

	/**
	 * Set only by addFragmentToBackStack; tab switches through callFragment leave it unchanged.
	 */
	public Fragment mCurrentFragment;

	public enum OngletRecipe {
		THIS_MONTH, FIND_RECIPY, FAV, NONE;
	}

	// LIFE CYCLE
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_recipies);
		// bindViews has to run first, because setPolice and init use the fields it fills.
		bindViews();
		setPolice();
		init();

		// The flag is stored before the update is sent, so the preference bundle goes out only on
		// the first visit that finds the flag unset.
		if (!SyncProfileHelper.hasSynchProfile(Tabs.RECIPE_PREGNANCY)) {
			SyncProfileHelper.setHasSynchProfile(Tabs.RECIPE_PREGNANCY);
			Bundle bundle = new Bundle();
			bundle.putString("recipe", "1");
			getA4S().updateUserPreferences(bundle);
		}

	}

	// VIEWS METHODS
	public void bindViews() {

		// CONTAINER
		mFragmentContainer = (ViewGroup) findViewById(R.id.container_fragment_recipies);

		// ONGLET
		mOngletLeft = (TextView) findViewById(R.id.text_view_onglet_left);
		mOngletMiddle = (TextView) findViewById(R.id.text_view_onglet_middle);
		mOngletRight = (ImageView) findViewById(R.id.text_view_onglet_right);
	}

	public void setPolice() {
		// ONGLET
		mOngletLeft.setTypeface(DevenirMamanApp.HELVETICA_NEW_CONDENSED_BLACK);
		mOngletMiddle.setTypeface(DevenirMamanApp.HELVETICA_NEW_CONDENSED_BLACK);
	}

	public void init() {
		// Resetting to NONE lets a click on any tab pass its equality check and load that tab's
		// fragment.
		mCurrentOnglet = OngletRecipe.NONE;

		// ONGLET
		mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_right));
		mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_middle));
		mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_right));

		mOngletLeft.setTextColor(getResources().getColor(R.color.greyDark));
		mOngletMiddle.setTextColor(getResources().getColor(R.color.greyDark));
		mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe));

		// FRAGMENT
		callFragment(new RecipiesIntroFragment());

	}

	// LISTENER
	public void onClickOngletLeft(View v) {
		// A click on the tab already active does nothing, so its fragment is not rebuilt.
		if (!mCurrentOnglet.equals(OngletRecipe.THIS_MONTH)) {
			// ONGLET
			mOngletLeft.setBackgroundResource(R.color.transparent);
			mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_middle));
			mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftactiv_onglet_right));

			mOngletLeft.setTextColor(getResources().getColor(R.color.pink));
			mOngletMiddle.setTextColor(getResources().getColor(R.color.greyDark));
			mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe));
			mCurrentOnglet = OngletRecipe.THIS_MONTH;

			callFragment(new ThisMonthRecipiesFragment());
		}
	}

	public void onClickOngletMiddle(View v) {
		if (!mCurrentOnglet.equals(OngletRecipe.FIND_RECIPY)) {
			// ONGLET
			mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.middleactiv_onglet_left));
			mOngletMiddle.setBackgroundResource(R.color.transparent);
			mOngletRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.middleactiv_onglet_right));

			mOngletLeft.setTextColor(getResources().getColor(R.color.greyDark));
			mOngletMiddle.setTextColor(getResources().getColor(R.color.pink));
			mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe));
			mCurrentOnglet = OngletRecipe.FIND_RECIPY;

			// Each tab switch builds a new fragment instance, so the previous tab's fragment state
			// is not kept.
			callFragment(new FindRecipyFragment());
		}

	}

	public void onClickOngletRight(View v) {
		if (!mCurrentOnglet.equals(OngletRecipe.FAV)) {
			// ONGLET
			mOngletLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightactiv_onglet_left));
			mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightactiv_onglet_middle));
			mOngletRight.setBackgroundResource(R.color.transparent);

			mOngletLeft.setTextColor(getResources().getColor(R.color.greyDark));
			mOngletMiddle.setTextColor(getResources().getColor(R.color.greyDark));
			// The right tab is an image, so it shows it is selected by switching the heart icon
			// instead of its text color.
			mOngletRight.setImageDrawable(getResources().getDrawable(R.drawable.heart_recipe_selected));
			mCurrentOnglet = OngletRecipe.FAV;

			// FRAGMENT FAV
			callFragment(RecipiesListFragment.newInstance());
		}
	}

	// FRAGMENT METHODS
	public void callFragment(Fragment fragment) {
		// Clears any views still left in the container before the new fragment's view is attached.
		mFragmentContainer.removeAllViews();
		FragmentManager fragmentManager = getSupportFragmentManager();
		clearFragmentStack(fragmentManager);

		// LAUNCHING FRAGMENT
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes whatever fragments sit in the container, including ones stacked by
		// addFragmentToBackStack, before adding the new one.
		fragmentTransaction.replace(R.id.container_fragment_recipies, fragment);
		fragmentTransaction.commit();
	}

	public void addFragmentToBackStack(Fragment fragment) {
		mCurrentFragment = fragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// add, rather than replace, keeps the current fragment under the new one, and
		// addToBackStack lets Back undo the add and show it again.
		transaction.add(R.id.container_fragment_recipies, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public void clearFragmentStack(FragmentManager fragmentManager) {
		// Issues one popBackStack per counted entry, so stacked detail fragments are popped before
		// the new tab's transaction is committed.
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			fragmentManager.popBackStack();
		}
	}

}
