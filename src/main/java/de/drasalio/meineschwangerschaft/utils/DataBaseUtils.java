package de.drasalio.meineschwangerschaft.utils;

import android.database.Cursor;

import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DataBaseUtils {

	private static final String TAG = DataBaseUtils.class.getSimpleName();
	
	/**
	 * Retrieve Advice list from a cursor
	 * @param cursor
	 * A Cursor object contraining data from advice table
	 * @return
	 */
	public static ArrayList<Advice> advicesFromCursor(Cursor cursor){
		// Like the other readers here, this reads from the cursor's current row. The caller must
		// move the cursor to the first row beforehand, or reading at position -1 throws. Column
		// order is fixed by index.
		ArrayList<Advice> list = new ArrayList<Advice>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				Advice a = new Advice(cursor.getInt(0),
						cursor.getInt(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5));
				list.add(a);	
				cursor.moveToNext();
			}
			// Closed only when it had rows; an empty cursor is left open for the caller.
			cursor.close();
		}
		return list;
	}

	/**
	 * Retrieve picture array from database
	 * @param cursor
	 * A cursor object contraining data from Picture table
	 * @return
	 */
	public static ArrayList<Picture> picturesFromCursor(Cursor cursor) {
		//List of Picture
		ArrayList<Picture> list = new ArrayList<Picture>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				list.add(new Picture(
						cursor.getString(0), 
						cursor.getString(1)));
				cursor.moveToNext();
			}
			cursor.close();			
		}
		return list;
	}

	/**
	 * Retrieve the tutorial video link
	 * @param cursor
	 * A cursor object contraining data from video table
	 * @return
	 * A link
	 */
	public static String videoLinkFromCursor(Cursor cursor){
		String videoLink = null;
		if(cursor.getCount() > 0){
			// Reads only column 2 of the current row. The result is null when there are no rows,
			// and then the cursor is not closed.
			videoLink = cursor.getString(2);				
			cursor.close();
		}
		return videoLink;
	}

	/**
	 * Retrieve Menu item array from list
	 * @param cursor
	 * A cursor object contraining data from Menu_item table
	 * @return
	 */
	public static ArrayList<MenuItem> getMenuItemFromCursor(Cursor cursor) {
		//List of menu items
		ArrayList<MenuItem> list = new ArrayList<MenuItem>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				// Column 5 is stored as an integer; any value above 0 counts as true.
				MenuItem item = new MenuItem(
						cursor.getInt(0),
						cursor.getInt(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getInt(5) > 0 ? true:false);

				list.add(item);
				cursor.moveToNext();
			}
			cursor.close();			
		}
		return list;
	}

	/**
	 * Retrieve CHecklist item array from list
	 * @param cursor
	 * A cursor object contraining data from checklist table
	 * @return
	 */
	public static ArrayList<Checklist> getChecklistFromCursor(Cursor cursor) {
		//List of checklist item
		ArrayList<Checklist> list = new ArrayList<Checklist>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				Checklist item = new Checklist(
						cursor.getInt(0),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4));

				list.add(item);
				cursor.moveToNext();
			}
			cursor.close();			
		}
		return list;
	}

	/**
	 * Retrieve Checkbox item array from list
	 * @param cursor
	 * A cursor object contraining data from checkbox_item table
	 * @return
	 */
	public static ArrayList<CheckboxItem> getCheckboxItemFromCursor(Cursor cursor) {
		//List of checkbox
		ArrayList<CheckboxItem> list = new ArrayList<CheckboxItem>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				// Column 4 is an integer flag; values above 0 mean true.
				CheckboxItem item = new CheckboxItem(
						cursor.getInt(0),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getInt(3),
						cursor.getInt(4) > 0 ? true:false);
				list.add(item);
				cursor.moveToNext();
			}
			cursor.close();			
		}
		return list;
	}

	/**
	 * Retrieve Weight point array from list
	 * @param cursor
	 * A cursor object contraining data from weight_point table
	 * @return
	 */
	public static ArrayList<WeightPoint> getWeightPointFromCursor(Cursor cursor) {
		//List of weight point
		ArrayList<WeightPoint> list = new ArrayList<WeightPoint>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				WeightPoint item = new WeightPoint(
						cursor.getInt(0),
						cursor.getDouble(1),
						cursor.getString(2),
						cursor.getInt(3),
						cursor.getInt(4));
				
				list.add(item);
				cursor.moveToNext();
			}
			cursor.close();			
		}
		return list;
	}

	/**
	 * Retrieve Recipy array from list
	 * @param cursor
	 * A cursor object contraining data from recipy table
	 * @return
	 */
	public static ArrayList<Recipy> getRecipiesFromCursor(Cursor cursor) {
		//List of recipies
		ArrayList<Recipy> list = new ArrayList<Recipy>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				Recipy recipy = new Recipy(cursor.getInt(0),
						cursor.getInt(1),
						cursor.getInt(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getInt(6),
						cursor.getString(7),
						cursor.getString(8),
						cursor.getString(9),
						cursor.getInt(10) > 0,
						cursor.getString(11));
				
				list.add(recipy);
				cursor.moveToNext();
			}
			cursor.close();			
		}
		return list;
	}

	/**
	 * Retrieve Ingredient array from list
	 * @param cursor
	 * A cursor object contraining data from ingredients table
	 * @return
	 */
	public static ArrayList<Ingredients> getIngredientsFromCursor(Cursor cursor) {
		//List of ingredients
		ArrayList<Ingredients> list = new ArrayList<Ingredients>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				Ingredients ingredient = new Ingredients(cursor.getInt(0),
						cursor.getString(1));
				
				list.add(ingredient);
				cursor.moveToNext();
			}
			cursor.close();			
		}
		return list;
	}

	/**
	 * Initialize database manager for read or write purposes
	 * 
	 * @param dataBaseHelper
	 * A DataBaseHelper object
	 */
	public static void initDataBase(DataBaseHelper dataBaseHelper, boolean readAndWrite) {
		// An IOException is only printed; the open below is still attempted.
		try {
			dataBaseHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// true opens the database for writing, false for reading only.
		if(readAndWrite){
			dataBaseHelper.openDataBase(true);
		}
		else{
			dataBaseHelper.openDataBase(false);
		}	
	}

	/**
	 * Retrieve First name from list
	 * @param cursor
	 * A cursor object contraining data from first name table
	 * @return
	 */
	public static ArrayList<FirstName> getNamesFromCursor(Cursor cursor) {
		//List of First names
		ArrayList<FirstName> list = new ArrayList<FirstName>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				FirstName firstName = new FirstName(cursor.getInt(0),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7),
						cursor.getInt(8) > 0,
						cursor.getInt(9) > 0,
						cursor.getInt(10) > 0);
				
				list.add(firstName);
				cursor.moveToNext();
			}
			cursor.close();			
		}
		return list;
	}

	/**
	 * Retrieve first name item object from a cursor
	 * @param cursor
	 * A cursor object contraining data from firstname table
	 * @return
	 */
	public static FirstName getNameFromCursor(Cursor cursor) {
		// With no rows, a default FirstName is returned instead of null. The cursor is closed in
		// both cases.
		FirstName firstName = new FirstName();
		if(cursor.getCount() > 0){

			firstName = new FirstName(cursor.getInt(0),
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getString(5),
					cursor.getString(6),
					cursor.getString(7),
					cursor.getInt(8) > 0,
					cursor.getInt(9) > 0,
					cursor.getInt(10) > 0 ? true:false);			
		}
		
		cursor.close();
		return firstName;
	}

	/**
	 * Retrieve Contraction list from a cursor
	 * @param cursor
	 * A Cursor object contraining data from contraction table
	 * @return
	 */
	public static List<Contraction> getContractionsFromCursor(Cursor cursor) {
		List<Contraction> list = new ArrayList<Contraction>();
		if(cursor.getCount() > 0){
			while(!cursor.isAfterLast()){
				// Column 0 is skipped. Columns 1-3 hold numbers as text, and Long.parseLong throws
				// on null or non-numeric values.
				Contraction c = new Contraction(Long.parseLong(cursor.getString(1)),
												Long.parseLong(cursor.getString(2)),
												Long.parseLong(cursor.getString(3)),
												cursor.getInt(4));
				
				list.add(c);
				cursor.moveToNext();
			}			
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Retrieve Birth card list from a cursor
	 * 
	 * @param cursor
	 * A cursor object contraining data from birthcard table
	 * @return
	 */
	public static List<BirthCard> getBirthCardsFromCursor(Cursor cursor){
		List<BirthCard> list = new ArrayList<BirthCard>();
		if(cursor.getCount() > 0){
		
			while (!cursor.isAfterLast()){
				// Column 1 is an integer flag, true when above 0.
				BirthCard bc = new BirthCard(cursor.getString(0), 
											cursor.getInt(1) > 0 ? true:false, 
											cursor.getString(2), 
											cursor.getString(3), 
											cursor.getString(4), 
											cursor.getString(5), 
											cursor.getString(6), 
											cursor.getString(7), 
											cursor.getString(8), 
											cursor.getString(9), 
											cursor.getInt(10));
				list.add(bc);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Retrieve video section from cursor
	 * 
	 * @param Cursor object
	 * @return ArrayList
	 */
	public static ArrayList<PregnancyVideoSection> getPregnancyVideoSectionFromCursor(Cursor cursor) {
		ArrayList<PregnancyVideoSection> list = new ArrayList<PregnancyVideoSection>();
		if(cursor.getCount() > 0){
		
			while (!cursor.isAfterLast()){
				PregnancyVideoSection bc = new PregnancyVideoSection(cursor.getInt(0), 
				cursor.getString(1));
				list.add(bc);
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		return list;
	}
	
	/**
	 * Retrieve all videos from cursor
	 * 
	 * @param Cursor object
	 * @return ArrayList
	 */
	
	public static ArrayList<PregnancyVideo> getPregnancyVideoFromCursor(Cursor cursor) {
		ArrayList<PregnancyVideo> list = new ArrayList<PregnancyVideo>();
		if(cursor.getCount() > 0){
		
			while (!cursor.isAfterLast()){
				PregnancyVideo c = new PregnancyVideo(cursor.getInt(0), 
													cursor.getString(1), 
													cursor.getString(2), 
													cursor.getString(3), 
													cursor.getInt(4), 
													cursor.getString(5), 
													cursor.getInt(6));
				list.add(c);
				cursor.moveToNext();
				
			}
			
		}
		
		cursor.close();
		return list;
	}

	/**
	 * Retrieve drawable names from a cursor
	 * 
	 * @param cursor
	 * @return
	 */
	public static ArrayList<String> getDrawableNameFromCursor(Cursor cursor) {
		ArrayList<String> list = new ArrayList<String>();
		if(cursor.getCount() > 0){
		
			while (!cursor.isAfterLast()){
				// Only column 0 is read.
				list.add(cursor.getString(0));
				cursor.moveToNext();
				
			}
			
		}
		
		cursor.close();
		return list;
	}
	/**
	 * Generate a random unique identifier
	 * 
	 * @return
	 * A random UUID as String
	 */
	public static String generateUniqueId(){
		// Random version 4 UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}
}
