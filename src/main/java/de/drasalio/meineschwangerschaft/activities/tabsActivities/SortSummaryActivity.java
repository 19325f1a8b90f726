/*
 * Shows the user's menu entries in a list and opens the screen that matches the entry tapped. The
 * list is filled from MenuManager each time the activity resumes, and each row is drawn by
 * SortSummaryMenuViewHolder. A tap is routed by comparing the entry's name with each Tabs text,
 * and the weight tracker entry first checks for a stored birth date. Most destinations receive the
 * tab text as an extra and this screen finishes once they start.
 */
package de.drasalio.meineschwangerschaft.activities.tabsActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.BirthDatePickerActivity;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractActivity;
import de.drasalio.meineschwangerschaft.activities.account.MainAccountActivity;
import de.drasalio.meineschwangerschaft.activities.birthAnnoucement.BirthAnnouncementHomeActivity;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.CalendarActivity;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.activities.contractor.ContractorIntroActivity;
import de.drasalio.meineschwangerschaft.activities.dueDateCalendar.HomeDueDateCalendarActivity;
import de.drasalio.meineschwangerschaft.activities.firstNames.FirstNameActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodActivity;
import de.drasalio.meineschwangerschaft.activities.legal.LegalActivity;
import de.drasalio.meineschwangerschaft.activities.moodSharing.MoodSharingActivity;
import de.drasalio.meineschwangerschaft.activities.ovulationCalendar.HomeOvulationCalendarActivity;
import de.drasalio.meineschwangerschaft.activities.pregnancyVideo.HomePregnancyVideos;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.activities.weightTracker.HomeWeightTrackerActivity;
import de.drasalio.meineschwangerschaft.dialogs.AccessWeightTrackerDialog;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.MenuManager;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.MenuItem;
import de.drasalio.meineschwangerschaft.viewHolders.SortSummaryMenuViewHolder;

import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SortSummaryActivity extends AbstractActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = SortSummaryActivity.class.getSimpleName();

	/**
	 * One list instance is kept for the activity's lifetime: it is handed to the adapter in
	 * onCreate, and onResume refills it in place and then calls notifyDataSetChanged rather than
	 * building a new list.
	 */
	private List<MenuItem> mItems = new ArrayList<MenuItem>();
	private AdvancedListAdapter<MenuItem> mAdapter;
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_sort_summary);
		
		mListView = (ListView) findViewById(R.id.list_view_tabs);
		
		mAdapter = new AdvancedListAdapter<MenuItem>(this, R.layout.item_menu_sort_summary, SortSummaryMenuViewHolder.class, mItems);
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		sendView("summary");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// Clearing before addAll stops entries from piling up as duplicates when the activity
		// resumes again, for example on coming back from the screen opened by onClickAlterTabs.
		mItems.clear();
		mItems.addAll(MenuManager.getInstance().getMenuItems(this));
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read back through the adapter at the tapped position, so it is the same
		// MenuItem that was loaded in onResume.
		MenuItem item = (MenuItem) parent.getItemAtPosition(position);
		
		// A birth date of 0 is taken to mean none is stored. In that case the weight tracker does
		// not open and a dialog is shown instead. Every other entry skips this check.
		if (item.getName().equals(Tabs.WEIGHT_TRACKER.getText()) && PrefsManager.getBirthDate() == 0) {
				new AccessWeightTrackerDialog(this).show();
		} else {
			launchProperActivity(item);
		}
	}
	
	/**
	 * Compares the name with each Tabs text in turn and the first match wins; a name that matches
	 * none starts nothing. The contractions, legal, videos, stop-motion and birth-announcement
	 * branches never call finish, so this screen stays running; the last three also send no tab
	 * extra. The calendar and ovulation branches set no intent flags.
	 */
	public void launchProperActivity(MenuItem item) {
		String menuName = item.getName();
		
		if (menuName.equals(Tabs.CALENDAR.getText())) {
			Intent i = new Intent(this, CalendarActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CALENDAR.getText());
			startActivity(i);
			finish();
		} else if(menuName.equals(Tabs.OVULATION_CALENDAR.getText())) {
			Intent i = new Intent(this, HomeOvulationCalendarActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.OVULATION_CALENDAR.getText());
			startActivity(i);
			finish();
		} else if(menuName.equals(Tabs.DUE_DATE.getText())) {
			Intent i = new Intent(this, HomeDueDateCalendarActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.DUE_DATE.getText());
			startActivity(i);
			finish();
		} else if(menuName.equals(Tabs.MOOD_SHARING.getText())) {
			Intent i = new Intent(this, MoodSharingActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.MOOD_SHARING.getText());
			startActivity(i);
			finish();
		} else if(menuName.equals(Tabs.MY_ACCOUNT.getText())) {
			
			Intent i;
			
			// Registered users go to the account screen and others go to the birth date picker.
			// Both get the same MY_ACCOUNT tab extra and flags.
			if (PrefsManager.isRegistered()) {
				i = new Intent(this, MainAccountActivity.class);
			} else {
				i = new Intent(this, BirthDatePickerActivity.class);
			}
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.MY_ACCOUNT.getText());
			startActivity(i);
			finish();
		} else if(menuName.equals(Tabs.CHECKLIST.getText())) {
			Intent i = new Intent(this, ChecklistActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CHECKLIST.getText());
			startActivity(i);
			finish();
		} else if(menuName.equals(Tabs.WEIGHT_TRACKER.getText())){
			// This branch has no birth-date check of its own. The check exists only in
			// onItemClick, so a direct call to this public method opens the weight tracker even
			// when no birth date is stored.
			Intent i = new Intent(this, HomeWeightTrackerActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.WEIGHT_TRACKER.getText());
			startActivity(i);
			finish();
		} else if(menuName.equals(Tabs.NUTRITION.getText())) {
			Intent i = new Intent(this, FoodActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.NUTRITION.getText());
			startActivity(i);
			finish();
		} else if(menuName.equals(Tabs.FIRST_NAME.getText())) {
			Intent i = new Intent(this, FirstNameActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.FIRST_NAME.getText());
			startActivity(i);
			finish();
		} else if (menuName.equals(Tabs.CONTRACTIONS.getText())) {
			Intent i = new Intent(this, ContractorIntroActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CONTRACTIONS.getText());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else if (menuName.equals(Tabs.LEGAL.getText())) {
			Intent i = new Intent(this, LegalActivity.class);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.LEGAL.getText());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else if (menuName.equals(Tabs.RECIPE_PREGNANCY.getText())) {
			Intent i = new Intent(this, RecipiesActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.RECIPE_PREGNANCY.getText());
			startActivity(i);
			finish();
		} else if (menuName.equals(Tabs.VIDEOS.getText())) {
			Intent i = new Intent(this, HomePregnancyVideos.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else if (menuName.equals(Tabs.STOP_MOTION.getText())) {
			Intent i = new Intent(this, StopMotionActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else if (menuName.equals(Tabs.BIRTH_ANNOUNCEMENT.getText())) {
			Intent i = new Intent(this, BirthAnnouncementHomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}
	}
	
	public void notifyNotImplemented(MenuItem item) {
		// Builds the alert from the translated name in quotes followed by a localized string. For
		// a name Foo the text is: Module "Foo" and then the string's text.
		sendAlert("Module \"" + item.getTranslatedName() + "\" " + getString(R.string.module_not_implemented));
	}
	
	public void onClickAlterTabs(View v) {
		// Starts AlterTabsActivity without finishing, so on return onResume reloads the entries
		// and shows any change.
		startActivity(new Intent(this, AlterTabsActivity.class));
	}

}
