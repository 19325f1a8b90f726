/*
 * Shows a three-tab checklist screen in which one fragment at a time fills the container below the
 * tab headers. onCreate binds the views and then calls init, which shows the intro fragment with
 * no tab selected. Each tab click handler restyles all three headers, swaps in the matching
 * fragment through callFragment, and records the tab in mCurrentOnglet, so a second click on the
 * active tab does nothing. The first time the CHECKLIST sync flag is found unset, a "check"
 * preference is sent and the flag is set.
 */
package de.drasalio.meineschwangerschaft.activities.checklist;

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
import de.drasalio.meineschwangerschaft.fragments.checklist.CheckListFragment;
import de.drasalio.meineschwangerschaft.fragments.checklist.ChecklistIntroFragment;
import de.drasalio.meineschwangerschaft.fragments.checklist.CustomChecklistFragment;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;

public class ChecklistActivity extends AbstractSlidingActivity {

	private static final String TAG = "CheckListActivity";

	private TextView mOngletLeft;
	private TextView mOngletMiddle;
	private ImageView mOngletRight;

	/**
	 * Starts as NONE, meaning the intro is showing, so the first click on any tab always passes
	 * the guard in its handler.
	 */
	private Onglet mCurrentOnglet = Onglet.NONE;

	private ViewGroup mFragmentContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_checklist);

		bindViews();
		setPolice();
		init();

        // The flag is set before the preference bundle is sent. Later creations skip this block as
        // long as the flag reads back as set.
        if (!SyncProfileHelper.hasSynchProfile(Tabs.CHECKLIST)){
            SyncProfileHelper.setHasSynchProfile(Tabs.CHECKLIST);
            
            Bundle bundle = new Bundle();
			bundle.putString("check", "1");
			getA4S().updateUserPreferences(bundle);
        }

	}

	/**
	 * Must run before init and before any tab click, because both use these fields without null
	 * checks.
	 */
	public void bindViews() {
		mFragmentContainer = (ViewGroup) findViewById(R.id.container_fragment);

		mOngletLeft = (TextView) this.findViewById(R.id.text_view_onglet_left);
		mOngletMiddle = (TextView) this
				.findViewById(R.id.text_view_onglet_middle);
		mOngletRight = (ImageView) this
				.findViewById(R.id.text_view_onglet_right);

	}

	public void setPolice() {
	}

	/**
	 * Puts the screen back to its starting state: no tab active, grey text on both text tabs, and
	 * the "off" icon on the image tab. Resetting mCurrentOnglet to NONE means the next click on
	 * any tab reloads its fragment.
	 */
	public void init() {
		mCurrentOnglet = Onglet.NONE;

		mOngletLeft.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leftactiv_onglet_right));
		mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leftactiv_onglet_middle));
		mOngletRight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.leftactiv_onglet_right));

		mOngletLeft.setTextColor(getResources().getColor(R.color.grey));
		mOngletMiddle.setTextColor(getResources().getColor(R.color.grey));
		mOngletRight.setImageDrawable(getResources().getDrawable(
				R.drawable.custom_checklist_off));

		callFragment(new ChecklistIntroFragment());
	}

	public void onClickOngletLeft(View v) {
		// Clicking the tab that is already active returns early, so the fragment on screen is not
		// replaced and keeps its state.
		if (!mCurrentOnglet.equals(Onglet.ME)) {
			// The active header gets a transparent background. The two other headers get drawables
			// chosen for the case where the left tab is active.
			mOngletLeft.setBackgroundResource(R.color.transparent);
			mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.leftactiv_onglet_middle));
			mOngletRight.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.leftactiv_onglet_right));

			mOngletLeft.setTextColor(getResources().getColor(R.color.pink));
			mOngletMiddle.setTextColor(getResources().getColor(R.color.grey));
			
			mOngletRight.setImageDrawable(getResources().getDrawable(
					R.drawable.custom_checklist_off));

			// The "me" key and the app locale are passed to the checklist fragment. The tab is
			// recorded only after the fragment call has been made.
			callFragment(CheckListFragment.newInstance("me",	DataManager.getInstance().getAppLocale()));
			mCurrentOnglet = Onglet.ME;
		}
	}

	public void onClickOngletMiddle(View v) {
		if (!mCurrentOnglet.equals(Onglet.BEBE)) {
			mOngletLeft.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.middleactiv_onglet_left));
			mOngletMiddle.setBackgroundResource(R.color.transparent);
			mOngletRight.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.middleactiv_onglet_right));

			mOngletLeft.setTextColor(getResources().getColor(R.color.grey));
			mOngletMiddle.setTextColor(getResources().getColor(R.color.pink));
			
			mOngletRight.setImageDrawable(getResources().getDrawable(
					R.drawable.custom_checklist_off));

			// Same fragment class as the left tab, with the "baby" key instead of "me".
			callFragment(CheckListFragment.newInstance("baby",
					DataManager.getInstance().getAppLocale()));
			mCurrentOnglet = Onglet.BEBE;
		}
	}

	public void onClickOngletRight(View v) {
		if (!mCurrentOnglet.equals(Onglet.CUSTOM)) {
			mOngletLeft.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rightactiv_onglet_left));
			mOngletMiddle.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rightactiv_onglet_middle));
			mOngletRight.setBackgroundResource(R.color.transparent);

			mOngletLeft.setTextColor(getResources().getColor(R.color.grey));
			mOngletMiddle.setTextColor(getResources().getColor(R.color.grey));
			
			// The right tab is an image, not text. Its selected state is shown by swapping in the
			// "on" icon instead of changing a text color.
			mOngletRight.setImageDrawable(getResources().getDrawable(
					R.drawable.custom_checklist_on));

			callFragment(new CustomChecklistFragment());
			mCurrentOnglet = Onglet.CUSTOM;
		}
	}

	/**
	 * Old views are stripped from the container and the back stack is emptied before the replace,
	 * which also removes the fragments added before. The new fragment is then the only content
	 * shown.
	 */
	public void callFragment(Fragment fragment) {
		mFragmentContainer.removeAllViews();

		FragmentManager fragmentManager = getSupportFragmentManager();

		clearFragmentStack(fragmentManager);

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// push
		fragmentTransaction.replace(R.id.container_fragment, fragment);
		// commit schedules the transaction rather than running it at once, so the fragment appears
		// after the current call returns.
		fragmentTransaction.commit();

	}

	/**
	 * Unlike callFragment, this adds the fragment on top of the current one and records a
	 * back-stack entry, so Back removes it. The next callFragment clears these entries.
	 */
	public void addFragmentToBackStack(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		transaction.add(R.id.container_fragment, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public void clearFragmentStack(FragmentManager fragmentManager) {
		// delete all backstack
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
			fragmentManager.popBackStack();
		}
	}

	/**
	 * ME is the left tab, BEBE the middle tab, CUSTOM the right tab, and NONE the intro state.
	 */
	public enum Onglet {
		ME, BEBE, CUSTOM, NONE
	}

}
