/*
 * Gives the app access to a SQLite database that ships as an asset: it copies the file into the
 * app's databases folder on first use, then reads and writes its tables through one open
 * connection. A caller runs createDataBase and then openDataBase before any query or update
 * method, because each of those uses the mDataBase connection that openDataBase sets; close
 * releases it together with the helper's own handle. Most query methods move their cursor to the
 * first row and hand it to DataBaseUtils to build model objects, while the single-row lookups read
 * the cursor themselves. First-name updates go through storedName so that names match whatever
 * their case.
 */
package de.drasalio.meineschwangerschaft.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.drasalio.meineschwangerschaft.model.Advice;
import de.drasalio.meineschwangerschaft.model.BirthCard;
import de.drasalio.meineschwangerschaft.model.CheckboxItem;
import de.drasalio.meineschwangerschaft.model.Checklist;
import de.drasalio.meineschwangerschaft.model.Contraction;
import de.drasalio.meineschwangerschaft.model.FirstName;
import de.drasalio.meineschwangerschaft.model.Ingredients;
import de.drasalio.meineschwangerschaft.model.MenuItem;
import de.drasalio.meineschwangerschaft.model.Picture;
import de.drasalio.meineschwangerschaft.model.PregnancyVideo;
import de.drasalio.meineschwangerschaft.model.PregnancyVideoSection;
import de.drasalio.meineschwangerschaft.model.Recipy;
import de.drasalio.meineschwangerschaft.model.WeightPoint;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Starts as a fixed path and is replaced in the constructor by the folder the platform reports
	 * for DB_NAME. Because it is static, the most recently constructed helper sets it for every
	 * instance.
	 */
	@SuppressLint("SdCardPath")
	private static String DB_PATH = "/data/data/de.drasalio.meineschwangerschaft/databases/";
	private static String DB_NAME = "Nestle.sqlite";
	/**
	 * Connection set by openDataBase and null until then, so calling any query, save, delete or
	 * update method first throws NullPointerException.
	 */
	private SQLiteDatabase mDataBase;
	private final Context mContext;

	public DataBaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade: the schema comes entirely from the copied
		// asset, so the helper never builds or migrates tables itself.
		super(context, DB_NAME, null, 1);
		mContext = context;
		// The trailing slash lets DB_PATH + DB_NAME form the full file path.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Copies the asset only when no openable file exists at DB_PATH + DB_NAME, so rows the user
	 * wrote on earlier runs are kept.
	 */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {
			// The helper creates an empty database file in the databases folder first, which makes
			// sure the folder exists before FileOutputStream writes to it. It is closed again so that
			// the asset copy, which then overwrites that file, is not lost to its write-ahead log.
			this.getReadableDatabase();
			this.close();

			try {
				copyDataBase();

			} catch (IOException e) {

				// An IOException during the copy becomes an Error, which handlers for IOException
				// or Exception do not catch.
				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * Opening read-only serves as the existence test: a missing or unreadable file raises
	 * SQLiteException, which is printed and leaves checkDB null, giving false.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {

			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);


		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (checkDB != null) {
			// Closed at once, since only whether the open succeeded matters.
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Streams the asset named DB_NAME over the file at DB_PATH in 1024-byte chunks, replacing the
	 * empty database that createDataBase had the helper create there.
	 */
	private void copyDataBase() throws IOException {

		InputStream myInput = mContext.getAssets().open(DB_NAME);

		String outFileName = DB_PATH + DB_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; any positive count is written in
		// full before the next read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Must follow createDataBase so that the file exists. Pass true before any save, delete,
	 * insert or update call; read-only is enough when the caller only queries.
	 */
	public void openDataBase(boolean openWrite) throws SQLException {

		String myPath = DB_PATH + DB_NAME;
		if (openWrite) {
			mDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} else {
			mDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		}
	}

	/**
	 * Pass-through to SQLiteDatabase.query that returns the cursor already on its first row; the
	 * caller owns the cursor and must close it.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {

		Cursor c = mDataBase.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
		c.moveToFirst();
		return c;

	}

	/**
	 * Closes the connection from openDataBase first, then lets SQLiteOpenHelper close any database
	 * that getReadableDatabase opened.
	 */
	@Override
	public synchronized void close() {

		if (mDataBase != null)
			mDataBase.close();
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@SuppressLint("DefaultLocale")
	public ArrayList<Advice> queryAdvicesByWeek(int week, String locale) {

		// The week is formatted as a quoted literal; for example, week 12 gives WHERE week = '12'.
		String query = String
				.format("SELECT _id, week, text_top, text_bottom, detail, locale FROM advice WHERE week = '%d'",
						week);

		Cursor cursor = mDataBase.rawQuery(query, null);
		// Every list query leaves its cursor on the first row before DataBaseUtils reads it, so
		// the helper there starts from that position.
		cursor.moveToFirst();

		return DataBaseUtils.advicesFromCursor(cursor);
	}

	@SuppressLint("DefaultLocale")
	public String queryVideoByWeek(int week, String locale) {

		String query = String.format(
				"SELECT _id, week, link FROM video WHERE week = '%d'", week);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.videoLinkFromCursor(cursor);
	}

	public ArrayList<MenuItem> queryMenuItemByLocale() {

		String query = String
				.format("SELECT _id, rank, name, locale, translatedName, isLocked FROM tab ORDER BY rank ASC");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.getMenuItemFromCursor(cursor);
	}

	@SuppressLint("DefaultLocale")
	public void updatePosition(MenuItem menuItem, int newPosition) {
		// Writes one menu item's new rank. queryMenuItemByLocale sorts by rank ascending, so this
		// moves the tab, and no other row is renumbered.
		String query = String.format(
				"UPDATE tab SET rank='%d' WHERE _id = '%d'", newPosition,
				menuItem.getId());
		mDataBase.execSQL(query);
	}

	public ArrayList<Picture> queryPictures() {
		String query = String.format("SELECT url, date FROM pictures");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.picturesFromCursor(cursor);
	}

	/**
	 * moodSharing true writes to pictures and false to stop_motion_pic, the table that
	 * queryLatestPicture, getPictureCount and queryStopMotionPictures read. Both values are
	 * positional, so the table's columns must be url, then date.
	 */
	public void save(Picture picture, boolean moodSharing) {
		String query = "INSERT INTO pictures VALUES(?, ?)";
		if (!moodSharing)
			query = "INSERT INTO stop_motion_pic VALUES(?, ?)";

		// String.valueOf turns a null url or date into the text "null" rather than SQL NULL.
		mDataBase.execSQL(query, new Object[] {
				String.valueOf(picture.getUrl()),
				String.valueOf(picture.getDate()) });
	}

	public void save(CheckboxItem item) {
		// The checklist id is formatted into the SQL and crossed is fixed at 0, so new items start
		// unchecked; value and locale are bound as parameters.
		String query = String
				.format("INSERT INTO checkboxItem('value', 'locale', 'checklistId', 'crossed') VALUES(?, ?, '%s', '%d')",
						item.getChecklistId(), 0);
		mDataBase.execSQL(query, new Object[] {
				String.valueOf(item.getValue()),
				String.valueOf(item.getLocale()) });
	}

	public void delete(CheckboxItem item) {
		String query = String.format(
				"DELETE FROM checkboxItem WHERE _id='%d'", item.getId());
		mDataBase.execSQL(query);

	}

	public void delete(BirthCard card) {
		String query = "DELETE FROM birthCard WHERE _id=?";
		// The id is bound as its decimal text.
		mDataBase.execSQL(query, new Object[] { String.valueOf(card.getId()) });
	}

	public void updateValue(CheckboxItem item) {

		// Only value changes; the row is found by _id, which is formatted into the SQL.
		String query = String.format(
				"UPDATE checkboxItem SET value = ? WHERE _id='%d'",
				item.getId());
		mDataBase.execSQL(query,
				new Object[] { String.valueOf(item.getValue()) });

	}

	public void delete(Picture picture) {
		String query = "DELETE FROM pictures WHERE url = ?";
		mDataBase.execSQL(query,
				new Object[] { String.valueOf(picture.getUrl()) });
	}

	public void deleteSMPic(Picture picture) {
		String query = "DELETE FROM stop_motion_pic WHERE url = ?";
		mDataBase.execSQL(query,
				new Object[] { String.valueOf(picture.getUrl()) });
	}

	public ArrayList<Checklist> queryChecklistByLocaleAndOnglet(String onglet) {

		// Returns every checklist whose onglet column equals the argument, bound as a parameter.
		String query = "SELECT _id, value, locale, onglet, name FROM checklist WHERE onglet=?";

		Cursor cursor = mDataBase.rawQuery(query,
				new String[] { String.valueOf(onglet) });
		cursor.moveToFirst();

		return DataBaseUtils.getChecklistFromCursor(cursor);

	}

	public ArrayList<CheckboxItem> queryCheckboxItemByLocaleAndChecklist(
			int cheklistId) {

		String query = String
				.format("SELECT _id, value, locale, checklistId, crossed FROM checkboxItem WHERE checklistId='%d'",
						cheklistId);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.getCheckboxItemFromCursor(cursor);
	}

	public void updateCrossedState(CheckboxItem item, boolean state) {
		// The boolean is stored as 1 or 0, the same encoding the checkbox rows use for crossed.
		int crossed = 0;
		if (state)
			crossed = 1;
		String query = String.format(
				"UPDATE checkboxItem SET crossed='%d' WHERE _id = '%d'",
				crossed, item.getId());
		mDataBase.execSQL(query);
	}

	public void save(WeightPoint point) {
		// Weight and date are stored in their toString form. Month and week are stored with each
		// point, so the by-month and by-week queries filter on those columns directly.
		String query = String
				.format("INSERT INTO weightPoint('weight', 'date', 'month', 'week') VALUES('%s', '%s', '%d', '%d')",
						point.getWeight(), point.getDate(),
						point.getCurrentMonthInPregnancy(),
						point.getCurrentWeekInPregnancy());
		mDataBase.execSQL(query);
	}

	public ArrayList<WeightPoint> queryWeightPoints() {
		String query = String
				.format("SELECT _id, weight, date, month, week FROM weightPoint");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.getWeightPointFromCursor(cursor);
	}

	public ArrayList<WeightPoint> queryWeightPointsByMonth(int month) {
		String query = String
				.format("SELECT _id, weight, date, month, week FROM weightPoint WHERE month ='%d'",
						month);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.getWeightPointFromCursor(cursor);
	}

	/**
	 * The latest point is the row holding the greatest date, compared as stored values. If several
	 * rows share that date, the cursor's first one is used; an empty table returns null.
	 */
	public WeightPoint queryMaxWeightPoint() {
		String query = String
				.format("SELECT _id, weight, date, month, week FROM weightPoint WHERE date=(SELECT max(date) FROM weightPoint)");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		// getCount guards the empty case. The column indexes follow the SELECT order: _id, weight,
		// date, month, week.
		WeightPoint point = cursor.getCount() != 0 ? new WeightPoint(cursor.getInt(0),
				cursor.getDouble(1), cursor.getString(2), cursor.getInt(3),
				cursor.getInt(4)) : null;
		cursor.close();
		return point;
	}

	public WeightPoint queryMaxWeightPointByWeek(int week) {
		// The week is used twice, in the outer filter and in the subquery, so the maximum is taken
		// within that week only; for example, week 20 picks the latest of the week-20 rows.
		String query = String
				.format("SELECT _id, weight, date, month, week FROM weightPoint WHERE  week = '%d' AND date=(SELECT max(date) FROM weightPoint WHERE week='%d')",
						week, week);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		WeightPoint point = cursor.getCount() != 0 ? new WeightPoint(cursor.getInt(0),
				cursor.getDouble(1), cursor.getString(2), cursor.getInt(3),
				cursor.getInt(4)) : null;
		cursor.close();
		return point;
	}

	public ArrayList<Recipy> queryFavoriteRecipies() {
		// Favorites are the rows whose isFavorite is 1, the value updateRecipyFavorisState writes
		// for true.
		String query = String
				.format("SELECT _id, recipeId, recipeType, title, steps, photoName, personsNumber, ingredients, recipeUrl, photoUrl, isFavorite, language FROM recipes WHERE isFavorite ='%d'",
						1);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.getRecipiesFromCursor(cursor);
	}

	public ArrayList<Recipy> queryRecipiesFromCategoriesAndIngredients(
			int categoryID, int ingredientID) {

		// A recipe must match both conditions: its recipeType equals categoryID, and its _id is
		// listed in RecipeByIngredient for ingredientID.
		String query = String
				.format("SELECT _id, recipeId, recipeType, title, steps, photoName, personsNumber, ingredients, recipeUrl, photoUrl, isFavorite, language FROM recipes WHERE recipeType ='%d' AND _id IN (SELECT idRecipe From RecipeByIngredient WHERE idIngredient = '%d')",
						categoryID, ingredientID);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.getRecipiesFromCursor(cursor);
	}

	public ArrayList<Recipy> queryRecipiesFromCategory(int categoryID) {

		String query = String
				.format("SELECT _id, recipeId, recipeType, title, steps, photoName, personsNumber, ingredients, recipeUrl, photoUrl, isFavorite, language FROM recipes WHERE recipeType == '%d'",
						categoryID);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.getRecipiesFromCursor(cursor);
	}

	public ArrayList<Recipy> queryRecipiesFromIngredient(String ingredient) {

		// The argument is bound as a LIKE pattern exactly as given. Unless the caller adds %
		// wildcards, it matches only the whole column text, ignoring ASCII case.
		String query = "SELECT _id, recipeId, recipeType, title, steps, photoName, personsNumber, ingredients, recipeUrl, photoUrl, isFavorite, language FROM recipes WHERE ingredients LIKE ?";

		Cursor cursor = mDataBase.rawQuery(query,
				new String[] { String.valueOf(ingredient) });
		cursor.moveToFirst();

		return DataBaseUtils.getRecipiesFromCursor(cursor);
	}

	public void updateRecipyFavorisState(Recipy recipy, boolean isFav) {
		int fav = 0;
		if (isFav)
			fav = 1;
		String query = String.format(
				"UPDATE recipes SET isFavorite='%d' WHERE _id = '%d'", fav,
				recipy.getId());
		mDataBase.execSQL(query);
	}

	public ArrayList<Ingredients> queryIngredients() {

		String query = String
				.format("SELECT _id, name FROM ingredients ORDER BY name");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.getIngredientsFromCursor(cursor);
	}

	/**
	 * Gender 2 skips the gender filter. Custom names are always excluded here and appear only
	 * through queryFavName. For example, gender 0 builds SELECT * FROM firstName WHERE isCustom =
	 * 0 AND gender = 0 ORDER BY name.
	 */
	public ArrayList<FirstName> queryNames(int gender) {

		StringBuilder query = new StringBuilder();
		query.append("SELECT * FROM firstName");
		query.append(" WHERE isCustom = 0");
		if (gender != 2)
			query.append(" AND ").append("gender = " + Integer.toString(gender));
		query.append(" ORDER BY name");
		Cursor cursor = mDataBase.rawQuery(query.toString(), null);
		cursor.moveToFirst();

		return DataBaseUtils.getNamesFromCursor(cursor);
	}

	public FirstName queryRefreshName(String name) {

		// The name is first resolved by storedName, so case variants with non-ASCII letters still
		// find the row.
		String query = "SELECT * FROM firstName WHERE UPPER(name) = UPPER(?)";
		Cursor cursor = mDataBase.rawQuery(query,
				new String[] { storedName(name) });
		cursor.moveToFirst();
		return DataBaseUtils.getNameFromCursor(cursor);
	}

	public FirstName queryRandomName() {

		// Picks one row at random from all names, custom ones included.
		String query = String
				.format("SELECT * FROM firstName ORDER BY RANDOM() LIMIT 1");
		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		return DataBaseUtils.getNameFromCursor(cursor);
	}

	public ArrayList<FirstName> queryFavName() {

		String query = String
				.format("SELECT * FROM firstName WHERE isFavorite = 1 OR isCustom = 1");
		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		return DataBaseUtils.getNamesFromCursor(cursor);
	}

	/**
	 * The name matches whatever its case. Custom names are deleted outright, and built-in names
	 * only lose their favorite flag.
	 */
	public void deleteFavName(String name) {
		// The stored spelling is resolved once and used by both statements. The delete runs first,
		// so the update reaches only the remaining rows.
		String stored = storedName(name);
		String query = "DELETE FROM firstName WHERE isCustom = 1 and UPPER(name) = UPPER(?)";
		mDataBase.execSQL(query, new Object[] { stored });
		query = "UPDATE firstName SET isFavorite = 0 WHERE UPPER(name) = UPPER(?)";
		mDataBase.execSQL(query, new Object[] { stored });

	}

	public void queryNameAddFav(String name) {

		// Sets the favorite flag on each row whose name matches; a name not in the table changes
		// nothing.
		String query = "UPDATE firstName SET isFavorite = 1 WHERE UPPER(name) = UPPER(?)";
		mDataBase.execSQL(query, new Object[] { storedName(name) });
	}

	/**
	 * SQLite's UPPER folds ASCII letters only, so UPPER(name) of "Jürgen" never equals Java's
	 * "JÜRGEN". The name is matched upper-cased in Java, and the queries get its stored spelling.
	 */
	private String storedName(String name) {
		// Falls back to the name as given when no row matches.
		String stored = name;
		String upper = name.toUpperCase(Locale.getDefault());
		Cursor cursor = mDataBase.rawQuery("SELECT name FROM firstName", null);
		// Scans every row of firstName, so the cost grows with the table; if several rows match,
		// the last one read wins.
		while (cursor.moveToNext()) {
			if (cursor.getString(0).toUpperCase(Locale.getDefault()).equals(upper))
				stored = cursor.getString(0);
		}
		cursor.close();
		return stored;
	}

	public void queryNameInsertFav(String name) {
		// Adds a custom name with no check for duplicates, so inserting an existing name adds a
		// second row.
		String query = "INSERT INTO firstName (name, isCustom) VALUES (?,1)";
		mDataBase.execSQL(query, new Object[] { String.valueOf(name) });
	}

	// CONTRACTIONS
	public List<Contraction> queryContractions() {

		// Newest contractions come first.
		String query = String
				.format("SELECT * FROM contraction ORDER BY date DESC;");
		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		return DataBaseUtils.getContractionsFromCursor(cursor);
	}

	public void deleteContractions() {
		String query = "DELETE FROM contraction";
		mDataBase.execSQL(query);
	}

	public void insertContraction(Contraction contraction) {
		// Date, duration and frequency are longs written as decimal text; intencity is formatted
		// as an integer.
		String query = String
				.format("INSERT INTO contraction('date', 'duration', 'frequency', 'intencity') VALUES('%s', '%s', '%s', '%d')",
						Long.toString(contraction.getDate()),
						Long.toString(contraction.getDuration()),
						Long.toString(contraction.getFrequency()),
						contraction.getIntencity());
		mDataBase.execSQL(query);
	}

	public void save(BirthCard card) {
		// isTwoCards becomes 0 or 1 and, together with the index, is formatted into the SQL. The
		// other nine values are bound in array order, which must follow the column list from _id
		// through type; screenshotKey receives getScreenshotUrl.
		int isTwoCard = 0;
		if (card.isTwoCards())
			isTwoCard = 1;
		String query = String
				.format("INSERT INTO birthCard('_id', 'isTwoCards', 'background', 'centralTextLeft', 'centralTextRight', 'goodies', 'pictureUrl', 'screenshotKey', 'timestamp', 'type', 'index') VALUES(?, '%s', ?, ?, ?, ?, ?, ?, ?, ?, %d)",
						isTwoCard, card.getIndex());
		mDataBase.execSQL(query, new Object[] {
				String.valueOf(card.getId()),
				String.valueOf(card.getBackground()),
				String.valueOf(card.getCentralTextLeft()),
				String.valueOf(card.getCentralTextRight()),
				String.valueOf(card.getGoodies()),
				String.valueOf(card.getPictureUrl()),
				String.valueOf(card.getScreenshotUrl()),
				String.valueOf(card.getTimestamp()),
				String.valueOf(card.getType()) });
	}

	public List<BirthCard> queryBirthCards() {
		// Cards are returned newest timestamp first.
		String query = "SELECT * FROM birthCard ORDER BY timestamp DESC";
		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		return DataBaseUtils.getBirthCardsFromCursor(cursor);
	}

	// STOP MOTION PICTURES
	public Picture queryLatestPicture() {

		// Returns the stop-motion picture with the greatest date, or null when the table is empty.
		String query = String
				.format("SELECT url, date FROM stop_motion_pic WHERE date=(SELECT max(date) FROM stop_motion_pic)");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		Picture picture = cursor.getCount() != 0 ? new Picture(cursor.getString(0),
				cursor.getString(1)) : null;
		cursor.close();
		return picture;
	}

	public int getPictureCount() {
		// COUNT(*) always yields exactly one row, so column 0 can be read without a row check; an
		// empty table gives 0.
		String query = String.format("SELECT COUNT(*) FROM stop_motion_pic");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public ArrayList<Picture> queryStopMotionPictures() {
		String query = String.format("SELECT url, date FROM stop_motion_pic");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();

		return DataBaseUtils.picturesFromCursor(cursor);
	}

	public ArrayList<PregnancyVideoSection> queryPregnancyVideosSection() {
		String query = String.format("SELECT _id, name FROM pregnancy_videos_section");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		
		return DataBaseUtils.getPregnancyVideoSectionFromCursor(cursor);
	}
	
	public ArrayList<PregnancyVideo> queryPregnancyVideosBySection(int sectionId) {
		// Unlike the other filters, sectionId is formatted unquoted.
		String query = String.format("SELECT _id, title, description, url, section_id, drawableName, tag FROM pregnancy_videos WHERE section_id = %d", sectionId);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		
		return DataBaseUtils.getPregnancyVideoFromCursor(cursor);
	}
	
	public ArrayList<PregnancyVideo> queryPregnancyVideos() {
		String query = String.format("SELECT _id, title, description, url, section_id, drawableName, tag FROM pregnancy_videos");

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		
		return DataBaseUtils.getPregnancyVideoFromCursor(cursor);
	}
	
	public ArrayList<String> queryPregnancyDrawablesBySection(int sectionId) {
		// Returns only the drawable names of the videos in one section, in the order the cursor
		// returns them.
		String query = String.format("SELECT drawableName FROM pregnancy_videos WHERE section_id = %d", sectionId);

		Cursor cursor = mDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		
		return DataBaseUtils.getDrawableNameFromCursor(cursor);
	}
}
