/*
 * Shows three tiles in top, middle and bottom containers. Their pictures come from a
 * RecipeImageGetter task run against the database and are delivered through onGetImage. Tapping a
 * tile pushes a month-recipes RecipiesListFragment with category 0, 1 or 2 onto the
 * RecipiesActivity back stack. The database helper opened in onCreateView is handed to the task
 * and closed in onDestroy.
 */
package de.drasalio.meineschwangerschaft.fragments.recipies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.tasks.RecipeImageGetter;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.views.AsyncImageView;

public class ThisMonthRecipiesFragment extends Fragment implements View.OnClickListener, RecipeImageGetter.OnGetImageListener {

	private static final String TAG = "ThisMonthRecipiesFragment";

	private AsyncImageView mEntreeImageView;
	private AsyncImageView mMealImageView;
	private AsyncImageView mDessertImageView;

	private View mEntreeContainer;
	private View mMealContainer;
	private View mDessertContainer;

	private ViewHelper mViewHelper;
	private DataBaseHelper mDataBaseHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_this_month_recipies, null);
		// ViewHelper wraps the root view so that setTypeface can look up the three labels by id.
		mViewHelper = new ViewHelper(v);

		bindViews(v);
		setTypeface();


		mDataBaseHelper = new DataBaseHelper(getActivity());
		// The helper is created before the task that uses it and is handed to that task.
		DataBaseUtils.initDataBase(mDataBaseHelper, false);

		// The task reports back through onGetImage, which needs the image views bound above.
		new RecipeImageGetter(mDataBaseHelper,this).execute();

		mEntreeContainer.setOnClickListener(this);
		mMealContainer.setOnClickListener(this);
		mDessertContainer.setOnClickListener(this);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		((AbstractSlidingActivity)getActivity()).sendView("recipesAll");
	}


	public void bindViews(View v){
		mEntreeContainer = v.findViewById(R.id.container_top);
		mMealContainer = v.findViewById(R.id.container_middle);
		mDessertContainer = v.findViewById(R.id.container_bottom);

		mEntreeImageView = (AsyncImageView)v.findViewById(R.id.image_view_entree);
		mMealImageView = (AsyncImageView)v.findViewById(R.id.image_view_meal);
		mDessertImageView = (AsyncImageView)v.findViewById(R.id.image_view_dessert);
	}

	public void setTypeface(){

		mViewHelper.get(R.id.text_view_entree).setTypeface(DevenirMamanApp.HELVETICA_NEW_CONDENSED_BLACK);
		mViewHelper.get(R.id.text_view_meal).setTypeface(DevenirMamanApp.HELVETICA_NEW_CONDENSED_BLACK);
		mViewHelper.get(R.id.text_view_dessert).setTypeface(DevenirMamanApp.HELVETICA_NEW_CONDENSED_BLACK);

	}

	@Override
	public void onClick(View v) {

		// Each tile maps to a category index, top 0, middle 1 and bottom 2, which is passed to the
		// month-recipes factory.
		if(v.getId() == mEntreeContainer.getId()){
			((RecipiesActivity)getActivity()).addFragmentToBackStack(RecipiesListFragment.newInstance(0));
		}else if(v.getId() == mMealContainer.getId()){
			((RecipiesActivity)getActivity()).addFragmentToBackStack(RecipiesListFragment.newInstance(1));
		} else  if(v.getId() == mDessertContainer.getId()){
			((RecipiesActivity)getActivity()).addFragmentToBackStack(RecipiesListFragment.newInstance(2));
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Closes the helper that the image task was given.
		mDataBaseHelper.close();

	}

	/**
	 * Each URL goes to its own tile, with placeholder_recipy passed to load as the placeholder
	 * image.
	 */
	@Override
	public void onGetImage(String urlEntree, String urlMeal, String urlDessert) {

		mEntreeImageView.load(urlEntree, R.drawable.placeholder_recipy);
		mMealImageView.load(urlMeal, R.drawable.placeholder_recipy);
		mDessertImageView.load(urlDessert, R.drawable.placeholder_recipy);

	}


}
