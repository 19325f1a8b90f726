/*
 * Picks one recipe photo at random from each of three recipe categories on a background thread,
 * then passes the three photo URLs to a listener on the UI thread.
 */
package de.drasalio.meineschwangerschaft.tasks;

import android.os.AsyncTask;

import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.Recipy;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class RecipeImageGetter extends AsyncTask<Void, Void, Void> {

	private DataBaseHelper mDataBaseHelper;
	
	private String mUrlEntry;
	private String mUrlMeal;
	private String mUrlDessert;
	
	private WeakReference<OnGetImageListener> mWeakRefOnGetImageListener;
	
	
	public interface OnGetImageListener {
		
		public void onGetImage(String urlEntry, String urlMeal, String urlDessert);
	}
	
	public RecipeImageGetter(DataBaseHelper helper, OnGetImageListener listener) {
		
		mDataBaseHelper = helper;
		mWeakRefOnGetImageListener = new WeakReference<RecipeImageGetter.OnGetImageListener>(listener);

	}

	@Override
	protected Void doInBackground(Void... params) {
				
		//Categories: 0 entrees, 1 meals, 2 desserts
		List<Recipy> entrees =  mDataBaseHelper.queryRecipiesFromCategory(0);
		List<Recipy> meals =  mDataBaseHelper.queryRecipiesFromCategory(1);
		List<Recipy> desserts =  mDataBaseHelper.queryRecipiesFromCategory(2);
		
		// Shuffling and taking the first element gives a random pick from each category. Each
		// category must hold at least one recipe, since get(0) on an empty list throws.
		Collections.shuffle(entrees);
		Collections.shuffle(meals);
		Collections.shuffle(desserts);
		
		mUrlEntry = entrees.get(0).getPhotoUrl();
		mUrlMeal = meals.get(0).getPhotoUrl();
		mUrlDessert = desserts.get(0).getPhotoUrl();

		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// The listener is only held weakly; if it was collected, the URLs are discarded.
		if (mWeakRefOnGetImageListener != null && mWeakRefOnGetImageListener.get() != null) {
			
			mWeakRefOnGetImageListener.get().onGetImage(mUrlEntry, mUrlMeal, mUrlDessert);
		}
	}
}
