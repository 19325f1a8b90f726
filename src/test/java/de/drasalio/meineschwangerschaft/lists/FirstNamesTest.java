/*
 * Exercises FirstNameActivity under Robolectric: the name of the day kept in the NameOfTheDay
 * preferences, the girls, boys and all tabs, the details screen, and the favourites tab. On the
 * favourites tab it adds names through a dialog, flags known names, stores unknown ones as custom,
 * refuses duplicates and deletes in edit mode. Tabs are switched by calling the activity's
 * onClickOnglet methods with a null view. Helpers read the topmost list or text view through
 * Screen.top. They query names and favourites through a freshly opened DataBaseHelper.
 */
package de.drasalio.meineschwangerschaft.lists;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.firstNames.FirstNameActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.FirstName;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstNamesTest {

	private FirstNameActivity mActivity;

	@Before
	public void open() {
		mActivity = Robolectric.buildActivity(FirstNameActivity.class).setup().get();
	}

	@Test
	public void nameOfTheDayIsKeptForTheDayAndOpensItsDetails() {
		// The day of the year is the value the activity is expected to keep under lastUpdate.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		SharedPreferences prefs = mActivity.getSharedPreferences("NameOfTheDay", Context.MODE_PRIVATE);
		mActivity.onClickOngletAll(null);
		Screen.idle();
		assertEquals(today, prefs.getInt("lastUpdate", 0));
		assertEquals(prefs.getString("name", null), text(R.id.textViewFirstName));

		// Because lastUpdate still holds today, leaving the All tab and coming back must show the
		// stored name Ida instead of picking a new one. Origin and name day then come from Ida's
		// record.
		prefs.edit().putString("name", "Ida").commit();
		mActivity.onClickOngletGirls(null);
		mActivity.onClickOngletAll(null);
		Screen.idle();
		assertEquals("Ida", text(R.id.textViewFirstName));
		assertEquals("Herkunft: Germanisch", text(R.id.textViewFirstNameOrigin));
		assertEquals("Namenstag: 4. September", text(R.id.textViewFirstNameSaintsDay));

		mActivity.findViewById(R.id.layout_firstname_header_nameoftheday).performClick();
		Screen.idle();
		assertEquals("Ida", text(R.id.firstNameListHeader));
		assertEquals("die Arbeitsame", text(R.id.textViewMeaning));

		// Storing a different day (yesterday, or 2 when today is day 1, so the value never equals
		// today or the getInt default of 0) makes the next return to the All tab write today back.
		prefs.edit().putInt("lastUpdate", today == 1 ? 2 : today - 1).commit();
		mActivity.onClickOngletGirls(null);
		mActivity.onClickOngletAll(null);
		Screen.idle();
		assertEquals(today, prefs.getInt("lastUpdate", 0));
	}

	@Test
	public void browseAllGirlsAndBoysAlphabetically() {
		mActivity.onClickOngletGirls(null);
		Screen.idle();
		List<String> girls = listed();
		// The girls tab lists 15 names from Anna to Zoë. The uppercase ANNA expected elsewhere on
		// screen is a different text from the list entry.
		assertEquals(15, girls.size());
		assertEquals("Anna", girls.get(0));
		assertEquals("Zoë", girls.get(14));
		assertTrue(Screen.texts(mActivity).contains("ANNA"));

		mActivity.onClickOngletBoys(null);
		Screen.idle();
		List<String> boys = listed();
		assertEquals(13, boys.size());
		assertFalse(boys.contains("Anna"));
		// Jonas, Jörg and Jürgen must keep this relative order within the boys list.
		assertTrue(boys.indexOf("Jonas") < boys.indexOf("Jörg") && boys.indexOf("Jörg") < boys.indexOf("Jürgen"));

		mActivity.onClickOngletAll(null);
		Screen.idle();
		ListView categories = (ListView) mActivity.findViewById(R.id.listViewFirstNameGender);
		// The first row of the category list opens all 28 names, which is the 15 girls plus the 13
		// boys. The list must equal its copy sorted with Collections.sort, that is natural String
		// order.
		categories.performItemClick(null, 0, 0);
		Screen.idle();
		List<String> all = listed();
		List<String> sorted = new ArrayList<String>(all);
		java.util.Collections.sort(sorted);
		assertEquals(28, all.size());
		assertEquals(sorted, all);
	}

	@Test
	public void detailsShowTheNameAndAddItToFavourites() {
		mActivity.onClickOngletGirls(null);
		Screen.idle();
		openName("Emilia");
		assertEquals("Emilia", text(R.id.firstNameListHeader));
		// Emilia has no name day, so its title view is GONE rather than showing an empty value.
		assertEquals(View.GONE, mActivity.findViewById(R.id.textViewSaintDayTitle).getVisibility());

		mActivity.onClickOngletBoys(null);
		Screen.idle();
		openName("Jürgen");
		assertEquals("23. April", text(R.id.textViewSaintDay));
		assertEquals("Georg, Jörg", text(R.id.textViewAlternate));
		// Adding to favourites hides the add button and sets the stored flag. Reopening the name
		// from the favourites tab keeps the button hidden.
		mActivity.findViewById(R.id.imageViewFirstNameAddFav).performClick();
		assertFalse(mActivity.findViewById(R.id.imageViewFirstNameAddFav).isShown());
		assertTrue(name("Jürgen").ismIsFavorite());

		mActivity.onClickOngletFav(null);
		Screen.idle();
		ListView favourites = (ListView) mActivity.findViewById(R.id.list_view_first_names);
		// Favourite rows are plain uppercase Strings, so they are compared directly.
		assertEquals("JÜRGEN", favourites.getItemAtPosition(0));
		favourites.performItemClick(null, 0, 0);
		Screen.idle();
		assertEquals("Jürgen", text(R.id.firstNameListHeader));
		assertFalse(mActivity.findViewById(R.id.imageViewFirstNameAddFav).isShown());
	}

	@Test
	public void customNameIsFlaggedWhenKnownAddedWhenUnknownAndRefusedTwice() {
		mActivity.onClickOngletFav(null);
		Screen.idle();
		assertTrue(mActivity.findViewById(R.id.text_view_no_result).isShown());

		// The typed " lea " matches the existing Lea despite the spaces and case, so Lea is
		// flagged favourite and not stored as custom.
		add(" lea ");
		FirstName lea = name("Lea");
		assertTrue(lea.ismIsFavorite());
		assertFalse(lea.ismIsCustom());
		// An unknown name with a space is stored as custom under MIRASOPHIE: the space is removed
		// and the name is uppercased.
		add("Mira Sophie");
		assertTrue(name("MIRASOPHIE").ismIsCustom());
		add("jürgen");
		assertTrue(name("Jürgen").ismIsFavorite());
		assertFalse(name("Jürgen").ismIsCustom());
		// A name already among the favourites is refused with a toast. The count stays at 3.
		add("LEA");
		assertEquals("Dieser Name ist schon in deinen Favoriten.", ShadowToast.getTextOfLatestToast());

		assertEquals(3, favourites().size());
		assertTrue(Screen.texts(mActivity).containsAll(List.of("LEA", "MIRASOPHIE", "JÜRGEN")));
		assertFalse(mActivity.findViewById(R.id.text_view_no_result).isShown());
	}

	@Test
	public void editModeDeletesAndEndsWhenTheTabIsLeft() {
		mActivity.onClickOngletFav(null);
		Screen.idle();
		add("Lea");
		add("Mira");
		// imageViewRemoveName switches the favourites tab into edit mode, where each row shows a
		// delete button.
		mActivity.findViewById(R.id.imageViewRemoveName).performClick();
		Screen.idle();
		assertTrue(deleteButton("MIRA").isShown());
		// Leaving the tab and coming back ends edit mode: the delete buttons are hidden and the
		// add button is back.
		mActivity.onClickOngletAll(null);
		mActivity.onClickOngletFav(null);
		Screen.idle();
		assertFalse(deleteButton("MIRA").isShown());
		assertTrue(mActivity.findViewById(R.id.imageViewAddName).isShown());

		mActivity.findViewById(R.id.imageViewRemoveName).performClick();
		Screen.idle();
		deleteButton("MIRA").performClick();
		deleteButton("LEA").performClick();
		Screen.idle();
		assertEquals(0, favourites().size());
		// Deleting the custom MIRA removes its record, so the query finds no name. Deleting LEA
		// only clears the favourite flag on the known name.
		assertEquals(null, name("MIRA").getmName());
		assertFalse(name("Lea").ismIsFavorite());
		mActivity.findViewById(R.id.imageViewFinishEdit).performClick();
		assertTrue(mActivity.findViewById(R.id.imageViewAddName).isShown());
	}

	/**
	 * Opens the add dialog, types the text and presses OK. It asserts the dialog has closed, which
	 * is expected even when the name is refused.
	 */
	private void add(String typed) {
		mActivity.findViewById(R.id.imageViewAddName).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.edit_text_add_name)).setText(typed);
		dialog.findViewById(R.id.button_ok).performClick();
		Screen.idle();
		assertFalse(dialog.isShowing());
	}

	private View deleteButton(String shown) {
		// The delete icon is taken from the same parent row as the text view showing the name.
		return ((View) Screen.find(mActivity, shown).getParent()).findViewById(R.id.imageViewDeleteItem);
	}

	private void openName(String name) {
		ListView list = (ListView) Screen.top(mActivity, R.id.list_view_first_names);
		// The position comes from listed(), so an unknown name gives -1.
		list.performItemClick(null, listed().indexOf(name), 0);
		Screen.idle();
	}

	private List<String> listed() {
		ListView list = (ListView) Screen.top(mActivity, R.id.list_view_first_names);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add((String) list.getItemAtPosition(i));
		}
		return names;
	}

	private String text(int id) {
		return ((TextView) Screen.top(mActivity, id)).getText().toString();
	}

	/**
	 * Opens its own helper, runs initDataBase with false, looks the name up with queryRefreshName
	 * and closes the helper before returning.
	 */
	private FirstName name(String name) {
		DataBaseHelper helper = new DataBaseHelper(mActivity);
		DataBaseUtils.initDataBase(helper, false);
		FirstName found = helper.queryRefreshName(name);
		helper.close();
		return found;
	}

	private List<FirstName> favourites() {
		DataBaseHelper helper = new DataBaseHelper(mActivity);
		DataBaseUtils.initDataBase(helper, false);
		List<FirstName> found = helper.queryFavName();
		helper.close();
		return found;
	}
}
