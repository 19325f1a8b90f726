/*
 * Search form for recipes: one spinner picks a recipe type from a string array, another an
 * ingredient from the local database, and tapping the search image pushes a RecipiesListFragment
 * built from the current picks. The selection listener stores the category position and the
 * Ingredients object in fields, so onClick reads whatever was selected last. The database helper
 * opened in onCreateView is closed in onDestroyView.
 */
package de.drasalio.meineschwangerschaft.fragments.recipies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.Ingredients;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import java.util.ArrayList;

public class FindRecipyFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private static final String TAG = "FindRecipyFragment";

	private Spinner mCategoriesSpinner;
	private Spinner mIngredientsSpinner;
	private ImageView mSearchImageView;
	
	private DataBaseHelper mDataBaseHelper;
	/**
	 * Position in R.array.recipy_types; starts at 0, matching the spinner's initial selection.
	 */
	private int mChoosenCategory = 0;
	/**
	 * Stays null until the ingredients spinner reports a selection, for example when the query
	 * returns an empty list, and is then passed to the list fragment as null.
	 */
	private Ingredients mChoosenIngredient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_find_recipy, null);
		bindViews(v);

		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, false);
		
		// Spinner Content
		ArrayList<Ingredients> ingredients = mDataBaseHelper.queryIngredients();
		
		ArrayAdapter<CharSequence> categoriesAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.recipy_types, android.R.layout.simple_spinner_item);
		// ArrayAdapter shows each item through toString(), so the Ingredients class decides the
		// text in this spinner.
		ArrayAdapter<Ingredients> ingredientsAdapter = new ArrayAdapter<Ingredients>(getActivity(), android.R.layout.simple_spinner_item, ingredients);

		categoriesAdapter.setDropDownViewResource(R.layout.item_ingredient_simple_spinner_dropdown_item);
		ingredientsAdapter.setDropDownViewResource(R.layout.item_ingredient_simple_spinner_dropdown_item);
		
		mCategoriesSpinner.setAdapter(categoriesAdapter);
		mIngredientsSpinner.setAdapter(ingredientsAdapter);

		mCategoriesSpinner.setOnItemSelectedListener(this);
		mIngredientsSpinner.setOnItemSelectedListener(this);
		
		mSearchImageView.setOnClickListener(this);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mDataBaseHelper.close();
	}

	@Override
	public void onStart() {
		super.onStart();
		((AbstractSlidingActivity)getActivity()).sendView("recipesFindRecipe");

	}
	
	private void bindViews(View v) {
		mCategoriesSpinner = (Spinner) v.findViewById(R.id.spinner_categories);
		mIngredientsSpinner = (Spinner) v.findViewById(R.id.spinner_ingredients);
		mSearchImageView = (ImageView) v.findViewById(R.id.image_view_search);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// One listener serves both spinners; the parent's id decides which field changes.
		if (parent.getId() == mCategoriesSpinner.getId()) {
			mChoosenCategory = position;
		} else if (parent.getId() == mIngredientsSpinner.getId()) {
			// getItemAtPosition returns the adapter's own Ingredients object, not a copy of its
			// label.
			mChoosenIngredient = (Ingredients)parent.getItemAtPosition(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	@Override
	public void onClick(View v) {
		// The host must be a RecipiesActivity, or this cast throws.
		if (v.getId() == mSearchImageView.getId()) {
			((RecipiesActivity)getActivity()).addFragmentToBackStack(RecipiesListFragment.newInstance(mChoosenCategory, mChoosenIngredient));
		}
	}
}
