/*
 * Tests RecipiesActivity under Robolectric: the month and category lists, the search by category
 * and ingredient, and favourites with their edit mode. It also checks the share, call and
 * nutrition buttons on a recipe. Tabs are switched through onClickOnglet methods with a null view.
 * Lists are read from whichever recipe list is topmost, because a search result sits over the
 * search form. Favourites are read through a fresh DataBaseHelper. One test edits the SQLite file
 * directly to empty the ingredients table before the search tab opens.
 */
package de.drasalio.meineschwangerschaft.lists;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.expert.ExpertActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodActivity;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.Recipy;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

	private RecipiesActivity mActivity;

	@Before
	public void open() {
		mActivity = Robolectric.buildActivity(RecipiesActivity.class).setup().get();
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void thisMonthCategoryListAndRecipeDetail() {
		mActivity.findViewById(R.id.image_view_miam).performClick();
		Screen.idle();
		mActivity.findViewById(R.id.container_bottom).performClick();
		Screen.idle();
		// This month's list holds exactly these two titles in this order.
		assertEquals(List.of("Joghurt mit Beeren", "Apfel-Bananen-Crumble"), listed());

		openRecipe("Apfel-Bananen-Crumble");
		List<String> shown = Screen.texts(mActivity);
		assertTrue(shown.toString(), shown.containsAll(List.of("Apfel-Bananen-Crumble", "Zutaten für 4 Personen:", "2 Äpfel", "2 EL Butter")));
		// The preparation steps appear as one text joined with newlines.
		assertTrue(shown.toString(), shown.contains("Obst schneiden und in eine Form geben.\nHaferflocken darüber streuen.\n20 Minuten backen."));
	}

	@Test
	public void findByCategoryAndIngredient() {
		mActivity.onClickOngletMiddle(null);
		Screen.idle();
		// The first argument is the category's spinner position. The same ingredient gives a
		// different recipe for each category.
		search(1, "Tomaten");
		assertEquals(List.of("Vollkornnudeln mit Gemüse"), listed());
		search(0, "Tomaten");
		assertEquals(List.of("Linsensalat"), listed());
		search(1, "Apfel");
		assertEquals(0, listed().size());
		// A search with no match leaves the list empty and shows the no-result message.
		assertTrue(Screen.texts(mActivity).contains("Kein Rezept gefunden."));
	}

	@Test
	public void searchWithNoIngredientToChooseFindsNoRecipe() {
		// Running initDataBase through a helper first makes the database file exist before it is
		// opened directly by path.
		DataBaseHelper helper = new DataBaseHelper(mActivity);
		DataBaseUtils.initDataBase(helper, false);
		helper.close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(mActivity.getDatabasePath("Nestle.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Every ingredient row is deleted, so the ingredient spinner has nothing to select when
		// the search runs.
		db.delete("ingredients", null, null);
		db.close();
		mActivity.onClickOngletMiddle(null);
		Screen.idle();
		mActivity.findViewById(R.id.image_view_search).performClick();
		Screen.idle();
		assertTrue(Screen.texts(mActivity).contains("Kein Rezept gefunden."));
	}

	@Test
	public void favouriteSeeItInFavouritesAndRemoveItInEditModeOnly() {
		mActivity.onClickOngletLeft(null);
		Screen.idle();
		mActivity.findViewById(R.id.container_top).performClick();
		Screen.idle();
		for (String title : List.of("Karottensuppe", "Linsensalat")) {
			openRecipe(title);
			mActivity.findViewById(R.id.btn_favorite).performClick();
			assertEquals("Zu den Favoriten hinzugefügt", ShadowToast.getTextOfLatestToast());
			// After adding a favourite, the button stops being clickable, so a recipe cannot be
			// added twice.
			assertFalse(mActivity.findViewById(R.id.btn_favorite).isClickable());
			mActivity.onBackPressed();
			Screen.idle();
		}
		assertEquals(2, favourites().size());

		mActivity.onClickOngletRight(null);
		Screen.idle();
		assertEquals(List.of("Karottensuppe", "Linsensalat"), listed());
		View modify = mActivity.findViewById(R.id.image_view_modif);
		// The first click on image_view_modif enters edit mode, where the chevron removes its row
		// from the favourites.
		modify.performClick();
		Screen.idle();
		chevron("Linsensalat").performClick();
		Screen.idle();
		assertEquals(List.of("Karottensuppe"), listed());

		// A second click ends edit mode: the chevron is no longer clickable and clicking it leaves
		// one favourite stored.
		modify.performClick();
		Screen.idle();
		assertFalse(chevron("Karottensuppe").isClickable());
		chevron("Karottensuppe").performClick();
		Screen.idle();
		assertEquals(1, favourites().size());

		modify.performClick();
		Screen.idle();
		chevron("Karottensuppe").performClick();
		Screen.idle();
		// Removing the last favourite shows the empty message and hides the modify button.
		assertEquals(0, favourites().size());
		assertTrue(Screen.texts(mActivity).contains("Noch keine Lieblingsrezepte."));
		assertFalse(modify.isShown());
	}

	@Test
	public void shareCallAndNutritionLinks() {
		mActivity.onClickOngletLeft(null);
		Screen.idle();
		mActivity.findViewById(R.id.container_top).performClick();
		Screen.idle();
		openRecipe("Karottensuppe");

		mActivity.findViewById(R.id.btn_share_recipy).performClick();
		// Sharing starts a chooser. The plain-text intent with its text and subject is carried
		// inside EXTRA_INTENT.
		Intent chooser = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", shared.getType());
		assertEquals("Schau mal, dieses Rezept: Karottensuppe https://recipes.example/rezept/1", shared.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Rezept: Karottensuppe", shared.getStringExtra(Intent.EXTRA_SUBJECT));

		mActivity.findViewById(R.id.btn_call_recipy).performClick();
		assertEquals(ExpertActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		mActivity.findViewById(R.id.btn_cross_to_nutrition).performClick();
		assertEquals(FoodActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
	}

	private void search(int category, String ingredient) {
		Spinner categories = (Spinner) mActivity.findViewById(R.id.spinner_categories);
		Spinner ingredients = (Spinner) mActivity.findViewById(R.id.spinner_ingredients);
		// The category is chosen by position and the ingredient by its shown text. If no
		// ingredient matches, the selection stays unchanged; if several match, the last one is
		// selected.
		categories.setSelection(category);
		for (int i = 0; i < ingredients.getCount(); i++) {
			if (ingredients.getItemAtPosition(i).toString().equals(ingredient)) {
				ingredients.setSelection(i);
			}
		}
		Screen.idle();
		mActivity.findViewById(R.id.image_view_search).performClick();
		Screen.idle();
	}

	private View chevron(String title) {
		// The chevron is taken from the same parent row as the view showing the title.
		return ((View) Screen.find(mActivity, title).getParent()).findViewById(R.id.image_view_chevron);
	}

	private void openRecipe(String title) {
		ListView list = (ListView) Screen.top(mActivity, R.id.list_view_recipies);
		// The position comes from listed(), so an unknown title gives -1.
		list.performItemClick(null, listed().indexOf(title), 0);
		Screen.idle();
	}

	/** The titles of the recipe list on top (a search result is added over the search form). */
	private List<String> listed() {
		ListView list = (ListView) Screen.top(mActivity, R.id.list_view_recipies);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((Recipy) list.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	private List<Recipy> favourites() {
		// Opens its own helper, runs initDataBase with false, reads the favourite recipes and
		// closes the helper before returning.
		DataBaseHelper helper = new DataBaseHelper(mActivity);
		DataBaseUtils.initDataBase(helper, false);
		List<Recipy> found = helper.queryFavoriteRecipies();
		helper.close();
		return found;
	}
}
