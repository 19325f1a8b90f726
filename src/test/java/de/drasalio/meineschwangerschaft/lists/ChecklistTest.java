/*
 * Drives ChecklistActivity under Robolectric the way a user would: it switches tabs, opens lists
 * by name, ticks and unticks items, shares a list, and adds, edits and deletes rows of a custom
 * list. It then checks both the views and what DataBaseHelper reads back. Each test starts from a
 * fresh activity built in open(). After every action that changes the screen, the tests call
 * Screen.idle before reading anything. The private helpers locate rows by their shown text,
 * capture the share intent and read checkbox items straight from the database.
 */
package de.drasalio.meineschwangerschaft.lists;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.checklist.ChecklistActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.CheckboxItem;
import de.drasalio.meineschwangerschaft.model.Checklist;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

	private ChecklistActivity mActivity;

	@Before
	public void open() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// any test clicks them.
		mActivity = Robolectric.buildActivity(ChecklistActivity.class).setup().get();
	}

	@Test
	public void browseListsAndTickItemsKeptInDatabase() {
		mActivity.findViewById(R.id.image_view_work).performClick();
		Screen.idle();
		assertTrue(Screen.texts(mActivity).containsAll(List.of("Mutterschaftspapiere", "Für den Kreißsaal", "Meine Kliniktasche")));

		mActivity.findViewById(R.id.text_view_onglet_middle).performClick();
		Screen.idle();
		// openList searches whatever list_view_checklist currently holds, so the tab holding that
		// list has to be chosen first.
		openList("Babys Kliniktasche");
		assertTrue(Screen.texts(mActivity).containsAll(List.of("Bodys", "Strampler", "Autositz")));

		CheckBox bodys = (CheckBox) Screen.find(mActivity, "Bodys");
		bodys.performClick();
		assertTrue(bodys.getPaint().isStrikeThruText());
		// item reads checklist id 5 back from the database, so the tick is checked as stored and
		// not only as drawn by the checkbox paint.
		assertTrue(item(5, "Bodys").isCrossed());
		CheckBox mutze = (CheckBox) Screen.find(mActivity, "Mütze");
		// Two clicks tick and then untick Mütze, so the asserts check that unticking clears both
		// the strike-through and the stored flag.
		mutze.performClick();
		mutze.performClick();
		assertFalse(mutze.getPaint().isStrikeThruText());
		assertFalse(item(5, "Mütze").isCrossed());

		// Going back and reopening the same list rebuilds its rows, so the checked states below
		// come from storage, not from the views ticked above.
		mActivity.onBackPressed();
		Screen.idle();
		openList("Babys Kliniktasche");
		assertTrue(((CheckBox) Screen.find(mActivity, "Bodys")).isChecked());
		assertFalse(((CheckBox) Screen.find(mActivity, "Mütze")).isChecked());
	}

	@Test
	public void restoredAfterTabSwitchesShowsOneFragment() {
		// A controller is kept here instead of using mActivity, because recreate() is only
		// available on the controller.
		ActivityController<ChecklistActivity> controller = Robolectric.buildActivity(ChecklistActivity.class).setup();
		for (int tab : new int[] { R.id.text_view_onglet_left, R.id.text_view_onglet_middle, R.id.text_view_onglet_right }) {
			controller.get().findViewById(tab).performClick();
			Screen.idle();
		}
		// Recreating the activity after every tab has been visited must still leave
		// container_fragment with exactly one child, so restored state may not stack a second
		// fragment view.
		controller.recreate();
		Screen.idle();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.container_fragment)).getChildCount());
	}

	@Test
	public void birthRegistrationNoticeShowsOnItsListOnly() {
		mActivity.findViewById(R.id.text_view_onglet_left).performClick();
		Screen.idle();
		openList("Geburtsanmeldung");
		assertTrue(Screen.texts(mActivity).contains("Heiratsurkunde"));
		// The birth declaration container is VISIBLE on Geburtsanmeldung and must be GONE again
		// once Stillen is opened from another tab, so opening a list has to reset it.
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.birth_declaration_container).getVisibility());
		ImageView illustration = (ImageView) mActivity.findViewById(R.id.top_illus);
		// getCreatedFromResId compares the resource the drawable was loaded from, not its pixels.
		assertEquals(R.drawable.illu_baby_birth_registration, shadowOf(illustration.getDrawable()).getCreatedFromResId());

		mActivity.findViewById(R.id.text_view_onglet_middle).performClick();
		Screen.idle();
		openList("Stillen");
		assertTrue(Screen.texts(mActivity).contains("Stillkissen"));
		assertEquals(View.GONE, mActivity.findViewById(R.id.birth_declaration_container).getVisibility());
	}

	@Test
	public void shareWritesDoneSectionOnlyWithTickedItems() {
		mActivity.findViewById(R.id.text_view_onglet_left).performClick();
		Screen.idle();
		openList("Mutterschaftspapiere");
		String text = share();
		// With nothing ticked, the text has no done section and begins directly with the to-do
		// section. The trim() in share() is what lets startsWith and endsWith match exactly.
		assertFalse(text, text.contains("Erledigt:"));
		assertTrue(text, text.startsWith("Noch zu tun:\n- Mutterpass\n- Versichertenkarte"));
		assertTrue(text, text.endsWith("Viel Freude bei der Vorbereitung!"));

		Screen.find(mActivity, "Personalausweis").performClick();
		text = share();
		// Once Personalausweis is ticked, the done section comes first. The to-do section keeps
		// its order, and the ticked item is left out of it, as the substring check below confirms.
		assertTrue(text, text.startsWith("Erledigt:\n- Personalausweis\n"));
		assertTrue(text, text.indexOf("Noch zu tun:\n- Mutterpass\n- Versichertenkarte\n- Antrag") > 0);
		assertFalse(text, text.substring(text.indexOf("Noch zu tun:")).contains("Personalausweis"));
	}

	@Test
	public void customListAddRefuseEmptyModifyAndDelete() {
		mActivity.findViewById(R.id.text_view_onglet_right).performClick();
		Screen.idle();
		// An empty custom list shows image_view_top and hides button_send.
		assertTrue(mActivity.findViewById(R.id.image_view_top).isShown());
		assertFalse(mActivity.findViewById(R.id.button_send).isShown());

		mActivity.findViewById(R.id.button_add).performClick();
		Screen.idle();
		// Validating with an empty edit text only shows a toast; items(9) stays at 0, so nothing
		// is written.
		mActivity.findViewById(R.id.button_validate).performClick();
		assertEquals("Bitte gib einen Text ein.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, items(9).size());
		((TextView) mActivity.findViewById(R.id.edit_text)).setText("Kinderarzt");
		mActivity.findViewById(R.id.button_validate).performClick();
		Screen.idle();
		assertTrue(Screen.texts(mActivity).contains("Kinderarzt"));
		assertFalse(mActivity.findViewById(R.id.image_view_top).isShown());

		editRow("Kinderarzt");
		// editRow opens the form prefilled with the row's current text.
		assertEquals("Kinderarzt", ((TextView) mActivity.findViewById(R.id.edit_text)).getText().toString());
		((TextView) mActivity.findViewById(R.id.edit_text)).setText("Kinderarzt anrufen");
		mActivity.findViewById(R.id.button_validate).performClick();
		Screen.idle();
		assertTrue(Screen.texts(mActivity).contains("Kinderarzt anrufen"));
		// The edited text replaces the single stored row instead of adding a second one, so get(0)
		// holds the new value.
		assertEquals("Kinderarzt anrufen", items(9).get(0).getValue());

		editRow("Kinderarzt anrufen");
		mActivity.findViewById(R.id.button_delete).performClick();
		Screen.idle();
		assertEquals(0, items(9).size());
		// Deleting the last row brings the placeholder image back.
		assertTrue(mActivity.findViewById(R.id.image_view_top).isShown());
	}

	/**
	 * Matches lists by Checklist.getValue equality and clicks the first match with a null view and
	 * id equal to its position. If no list matches, it throws an AssertionError naming the list,
	 * so a missing list fails with a clear message.
	 */
	private void openList(String name) {
		ListView lists = (ListView) mActivity.findViewById(R.id.list_view_checklist);
		for (int i = 0; i < lists.getCount(); i++) {
			if (((Checklist) lists.getItemAtPosition(i)).getValue().equals(name)) {
				lists.performItemClick(null, i, i);
				Screen.idle();
				return;
			}
		}
		throw new AssertionError("no list " + name);
	}

	private void editRow(String value) {
		// The edit icon is looked up in the parent of the view showing the text, so the icon and
		// the text must share one row layout.
		View row = (View) Screen.find(mActivity, value).getParent();
		row.findViewById(R.id.image_view_edit).performClick();
		Screen.idle();
	}

	private String share() {
		mActivity.findViewById(R.id.button_send).performClick();
		// getNextStartedActivity takes the intent the click started. Its action and MIME type are
		// asserted before EXTRA_TEXT is returned trimmed.
		Intent sent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("message/rfc822", sent.getType());
		return sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim();
	}

	/**
	 * Linear search by exact value. An unknown value throws instead of returning null.
	 */
	private CheckboxItem item(int checklistId, String value) {
		for (CheckboxItem item : items(checklistId)) {
			if (item.getValue().equals(value)) {
				return item;
			}
		}
		throw new AssertionError("no item " + value);
	}

	private List<CheckboxItem> items(int checklistId) {
		// Each call opens its own helper, runs initDataBase with false, queries checklist items
		// for the given id and closes the helper, so no connection is held between reads.
		DataBaseHelper helper = new DataBaseHelper(mActivity);
		DataBaseUtils.initDataBase(helper, false);
		List<CheckboxItem> items = helper.queryCheckboxItemByLocaleAndChecklist(checklistId);
		helper.close();
		return items;
	}
}
