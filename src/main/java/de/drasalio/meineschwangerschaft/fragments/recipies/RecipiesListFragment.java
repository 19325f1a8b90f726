/*
 * Shows a list of recipes in one of three modes, chosen by the factory used: recipes of a
 * category, recipes of a category that contain a chosen ingredient, or favourites. Each factory
 * stores the mode as the RecipeTypeList text under "typeList". onCreate turns that text back into
 * the enum and reads the category and ingredient. onCreateView then opens the database, and
 * getRecipies fills the list that the adapter shares. An edit toggle, made visible by getRecipies
 * only for a non-empty favourites list, flips a flag in DataManager, and the adapter's delete
 * callback removes a recipe from favourites and from the list.
 */
package de.drasalio.meineschwangerschaft.fragments.recipies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.recipies.RecipiesActivity;
import de.drasalio.meineschwangerschaft.adapters.RecipyAdapter;
import de.drasalio.meineschwangerschaft.enums.RecipeTypeList;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.Ingredients;
import de.drasalio.meineschwangerschaft.model.Recipy;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import java.util.ArrayList;
import java.util.List;

public class RecipiesListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, RecipyAdapter.OnDeleteRecipyListener {

	private static final String TAG = "RecipiesListFragment";

	/**
	 * Category passed to the database query; it is 0 when the arguments carry none, as in
	 * favourites mode, because Bundle.getInt defaults to 0.
	 */
	private int mChoosenCategory;
	private Ingredients mChoosenIngredient;

	private ListView mRecipiesListView;
	private ImageView mModifyImageView;
	private TextView mTextViewNoResult;

	private DataBaseHelper mDataBaseHelper;
	/**
	 * The same list instance is handed to the adapter, so getRecipies and onDeleteRecipy change it
	 * in place and then notify the adapter instead of replacing the list.
	 */
	private List<Recipy> mRecipiesList = new ArrayList<Recipy>();
	private RecipyAdapter mAdapter;

	private RecipeTypeList mTypeList;

	/**
	 * Local copy of the edit state; onClick keeps it in step with the DataManager flag.
	 */
	private boolean mIsEditMode = false;

	/**
	 * Month-recipes mode for one category; no ingredient is stored, so the ingredient search is
	 * never used.
	 */
	public static RecipiesListFragment newInstance(int recipeType){
		RecipiesListFragment f = new RecipiesListFragment();
		Bundle args = new Bundle();
		args.putInt("choosenCategory",recipeType);
		args.putString("typeList", RecipeTypeList.MONTH_RECIPIES.getText());
		f.setArguments(args);
		return f;
	}

	/**
	 * Favourites mode; no category is stored because the favourites query in getRecipies takes
	 * none.
	 */
	public static RecipiesListFragment newInstance(){
		RecipiesListFragment f = new RecipiesListFragment();
		Bundle args = new Bundle();
		args.putString("typeList", RecipeTypeList.FAVORIS.getText());
		f.setArguments(args);
		return f;
	}

	/**
	 * The only mode that needs an ingredient. choosenIngredients is null when there is no ingredient
	 * to choose; getRecipies then finds no recipe.
	 */
	public static RecipiesListFragment newInstance(int choosenCategory, Ingredients choosenIngredients){
		RecipiesListFragment f = new RecipiesListFragment();
		Bundle args = new Bundle();
		args.putInt("choosenCategory",choosenCategory);
		args.putParcelable("choosenIngredients", choosenIngredients);
		args.putString("typeList", RecipeTypeList.FIND_RECIPIES.getText());
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reverses the getText value that each factory stored under the same key.
		mTypeList = RecipeTypeList.fromString(getArguments().getString("typeList"));

		mChoosenCategory =  getArguments().getInt("choosenCategory");
		// Null in the two modes whose factory stores no ingredient, because getParcelable returns
		// null for a missing key.
		mChoosenIngredient =  getArguments().getParcelable("choosenIngredients");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Each new view starts outside edit mode, so the shared flag is cleared before the adapter
		// draws any row.
		DataManager.getInstance().setIsRecipyInEditMode(false);

		View v = inflater.inflate(R.layout.fragment_recipies_list, null);

		bindViews(v);
		mTextViewNoResult.setVisibility(View.GONE);

		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, true);

		mModifyImageView.setOnClickListener(this);

		// The adapter receives this fragment as its delete listener, which routes deletions to
		// onDeleteRecipy.
		mAdapter = new RecipyAdapter(getActivity(),R.layout.item_recipy, mRecipiesList,this);
		mRecipiesListView.setAdapter(mAdapter);
		mRecipiesListView.setOnItemClickListener(this);

		// Runs after the adapter exists, because getRecipies notifies it.
		getRecipies();

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Only favourites, and month recipes of category 1, 2 or 3, report a view; other
		// categories and the ingredient search send none.
		if(mTypeList.equals(RecipeTypeList.FAVORIS)){
			((AbstractSlidingActivity)getActivity()).sendView("recipesFavorites");
		}else if(mTypeList.equals(RecipeTypeList.MONTH_RECIPIES)){

			if (mChoosenCategory == 1){
				((AbstractSlidingActivity)getActivity()).sendView("recipesListFirstCourses");
			} else if (mChoosenCategory == 2){
				((AbstractSlidingActivity)getActivity()).sendView("recipesListMainCourses");
			} else if (mChoosenCategory == 3){
				((AbstractSlidingActivity)getActivity()).sendView("recipesListDisserts");
			}

		}
	}

	private void bindViews(View v){
		mRecipiesListView = (ListView)v.findViewById(R.id.list_view_recipies);
		mModifyImageView = (ImageView)v.findViewById(R.id.image_view_modif);
		mTextViewNoResult = (TextView)v.findViewById(R.id.text_view_no_result);
	}

	private void getRecipies(){

		// Clearing first keeps a rerun from duplicating rows.
		mRecipiesList.clear();

		// Exactly one query runs, picked by mode.
		if(mTypeList == RecipeTypeList.MONTH_RECIPIES){
			mRecipiesList.addAll(mDataBaseHelper.queryRecipiesFromCategory(mChoosenCategory));
		}else if(mTypeList == RecipeTypeList.FIND_RECIPIES && mChoosenIngredient != null){
			mRecipiesList.addAll(mDataBaseHelper.queryRecipiesFromCategoriesAndIngredients(mChoosenCategory,mChoosenIngredient.getId()));
		}else if (mTypeList == RecipeTypeList.FAVORIS){
			mRecipiesList.addAll(mDataBaseHelper.queryFavoriteRecipies());
		}

		// A non-empty result refreshes the adapter and, for favourites only, shows the edit
		// button; an empty one shows the no-result text instead, e.g. favourites with 0 rows show
		// no_favorite.
		if (mRecipiesList.size() > 0){
			mAdapter.notifyDataSetChanged();
			if (mTypeList == RecipeTypeList.FAVORIS)
				mModifyImageView.setVisibility(View.VISIBLE);
		}else{
			displayNoResult();
		}

	}

	/**
	 * Favourites get their own empty message; the two other modes share no_result.
	 */
	private void displayNoResult(){
		if (mTypeList == RecipeTypeList.FAVORIS)
			mTextViewNoResult.setText(getResources().getString(R.string.no_favorite));
		else
			mTextViewNoResult.setText(getResources().getString(R.string.no_result));
		mTextViewNoResult.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		// Switches between edit and normal mode: the button shows the finish image while editing
		// and the delete image otherwise, and notifyDataSetChanged redraws every row for the new
		// state.
		if(v.getId() ==  mModifyImageView.getId()){

			if (!mIsEditMode){
				mIsEditMode = true;
				DataManager.getInstance().setIsRecipyInEditMode(true);
				mModifyImageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_finish_selector));
			}else{
				mIsEditMode = false;
				DataManager.getInstance().setIsRecipyInEditMode(false);
				mModifyImageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_supprimer_checklist_selector));
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		// Reads the item through the parent, then pushes the detail fragment onto the host's back
		// stack; the cast requires a RecipiesActivity host.
		Recipy recipy = (Recipy)parent.getItemAtPosition(position);

		((RecipiesActivity)getActivity()).addFragmentToBackStack(RecipyDetailFragment.newInstance(recipy));

	}

	@Override
	public void onDeleteRecipy(Recipy recipy) {

		// List.remove drops the first element equal to recipy by Recipy.equals; the database then
		// clears its favourite state, whatever mode this list is in.
		mRecipiesList.remove(recipy);
		mDataBaseHelper.updateRecipyFavorisState(recipy, false);
		mAdapter.notifyDataSetChanged();

		// When the last row goes, the no-result text appears and the edit button hides, since
		// nothing is left to edit.
		if (mRecipiesList.size() == 0){
			displayNoResult();
			mModifyImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the helper opened in onCreateView, which a view rebuilt from the back stack runs
		// again.
		mDataBaseHelper.close();
	}



}
