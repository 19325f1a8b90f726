/*
 * Shows one recipe passed in as a Parcelable: its photo and title, an ingredient list whose header
 * gives the serving count and whose footer holds the steps, and buttons to add it to favourites,
 * share it, open ExpertActivity or open FoodActivity. onCreate reads the recipe once. onCreateView
 * binds the views, sets up the favourite button from the recipe's flag, opens the database helper
 * and builds the list. onClick dispatches each button by view id. The favourite branch writes both
 * to the database and to mRecipy, so a rebuilt view keeps the button disabled; the helper is
 * closed in onDestroy.
 */
package de.drasalio.meineschwangerschaft.fragments.recipies;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.expert.ExpertActivity;
import de.drasalio.meineschwangerschaft.activities.food.FoodActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.Recipy;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.viewHolders.IngredientEntryViewHolder;

import framework.androidapp.adapter.AdvancedListAdapter;
import framework.androidapp.views.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RecipyDetailFragment extends Fragment implements View.OnClickListener {

	/**
	 * Ingredients are stored as one string, one ingredient per line, and each line becomes one
	 * list row.
	 */
	private static final String INGREDIENTS_SEPARATOR = "\n";
	@SuppressWarnings("unused")
	private static final String TAG = "RecipyDetailFragment";

	/**
	 * Set in onCreate and kept for the fragment's lifetime, so its favourite flag survives view
	 * rebuilds.
	 */
	private Recipy mRecipy;

	private ImageView mCallButton;
	private ImageView mFavoriteButton;
	private ImageView mShareButton;
	private ListView mIngredientsListView;
	private AsyncImageView mRecipyImageView;
	private TextView mRecipyTitleTextView;
	private ImageView mCrossToNutritionButton;

	private AdvancedListAdapter<String> mAdapter;
	private DataBaseHelper mDataBaseHelper;

	private String [] mIngredients;


	public static RecipyDetailFragment newInstance(Recipy recipy){
		RecipyDetailFragment f = new RecipyDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("recipy",recipy);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRecipy = getArguments().getParcelable("recipy");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_recipy_details, null);

		bindViews(v);
		setListener();
		// Reads only mRecipy, so it can run before the database helper exists. It runs after
		// setListener, which would make a disabled button clickable again.
		initFavoriteButton();

		// In this class the helper is used only by the favourite branch of onClick.
		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, true);

		mRecipyImageView.load(mRecipy.getPhotoUrl(),R.drawable.placeholder_recipy);
		mRecipyTitleTextView.setText(mRecipy.getTitle());
		mRecipyTitleTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		// Header and footer are added before setAdapter, which ListView on releases before KitKat
		// requires.
		mIngredientsListView.addFooterView(createFooterView());
		mIngredientsListView.addHeaderView(createHeaderView());

		// String.split drops trailing empty pieces: "2 eggs\n100 g flour\n" gives two rows, while
		// an empty ingredients string still gives one empty row.
		mIngredients = mRecipy.getIngredients().split(INGREDIENTS_SEPARATOR);
		mAdapter= new AdvancedListAdapter<String>(getActivity(),R.layout.item_ingredient_entry,IngredientEntryViewHolder.class, toList(mIngredients));
		mIngredientsListView.setAdapter(mAdapter);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The recipe id makes the view name unique per recipe, e.g. id 12 gives
		// "recipesOneRecipe12".
		String tag = "recipesOneRecipe"+ mRecipy.getId();
		((AbstractSlidingActivity)getActivity()).sendView(tag);
	}

	private void bindViews(View v){
		mRecipyTitleTextView = (TextView)v.findViewById(R.id.text_view_recipy_title);
		mIngredientsListView = (ListView)v.findViewById(R.id.list_view_ingredients);
		mRecipyImageView = (AsyncImageView)v.findViewById(R.id.image_view_recipy);
		mFavoriteButton = (ImageView)v.findViewById(R.id.btn_favorite);
		mCallButton = (ImageView)v.findViewById(R.id.btn_call_recipy);
		mShareButton = (ImageView)v.findViewById(R.id.btn_share_recipy);
	}

	public void setListener(){
		mFavoriteButton.setOnClickListener(this);
		mCallButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
	}

	/**
	 * Also binds mCrossToNutritionButton, which onClick compares against; this runs in
	 * onCreateView, before any click can arrive.
	 */
	private View createFooterView(){
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_recipy_steps,null);
		((TextView) footerView.findViewById(R.id.text_view_steps)).setText(mRecipy.getSteps());
		mCrossToNutritionButton = (ImageView)footerView.findViewById(R.id.btn_cross_to_nutrition);
		mCrossToNutritionButton.setOnClickListener(this);
		return footerView;
	}

	private View createHeaderView(){
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_recipy_ingredients_header,null);
		TextView ingredientView = (TextView)headerView.findViewById(R.id.text_view_header);

		// The plural form is chosen by the serving count, and the same count then fills the
		// format, e.g. 4 servings takes the resource's form for 4 and inserts 4.
		String s = getResources().getQuantityString(R.plurals.ingredientsTwoPoints, mRecipy.getPersonsNumber());
		ingredientView.setText(String.format(s,mRecipy.getPersonsNumber()));


		return headerView;
	}


	/**
	 * Copies the split lines, in order, into a new ArrayList for the adapter.
	 */
	private List<String> toList(String [] array){
		List<String> list = new ArrayList<String>();
		for (String s : array)
			list.add(s);
		return list;
	}

	/**
	 * A recipe that is already a favourite gets the greyed image and a non-clickable button, so it
	 * cannot be added twice from this screen.
	 */
	public void initFavoriteButton(){

		if (mRecipy.isIsFavorite()){
			mFavoriteButton.setClickable(false);
			mFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorite_recipy_disabled));
		}else{
			mFavoriteButton.setClickable(true);
			mFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorites_recipy_selector));
		}

	}

	/**
	 * send sms, mail, other...
	 */
	public void shareRecipy(){

		// Plain-text send intent: EXTRA_TEXT and sms_body carry the same title-and-URL message for
		// mail and SMS apps, EXTRA_SUBJECT carries the title for mail, and the chooser lets the
		// user pick the app.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		String stringToShare = String.format(getString(R.string.share_recipy),mRecipy.getTitle(),mRecipy.getRecipeUrl());
		String emailObject = String.format(getString(R.string.share_recipy_email_object),mRecipy.getTitle());
		i.putExtra(android.content.Intent.EXTRA_TEXT,stringToShare);
		i.putExtra("sms_body", stringToShare);
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, emailObject);
		startActivity(Intent.createChooser(i, "Share URL"));
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == mCallButton.getId()){
			Intent intent = new Intent(getActivity(),ExpertActivity.class);
			startActivity(intent);
		}else if (v.getId() == mFavoriteButton.getId()){

			((AbstractSlidingActivity)(getActivity())).getA4S().trackEvent(3007L, "addrec");

			// The database is written first, then mRecipy, so initFavoriteButton on a rebuilt view
			// shows the disabled state without rereading the database; the button is disabled at
			// once to stop a second add.
			mDataBaseHelper.updateRecipyFavorisState(mRecipy, true);
			mRecipy.setIsFavorite(true);
			mFavoriteButton.setClickable(false);
			mFavoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorite_recipy_disabled));

			Toast.makeText(getActivity(), R.string.added_to_fav,
					Toast.LENGTH_SHORT).show();
		}else if (v.getId() == mShareButton.getId()){
			shareRecipy();
		}else if(v.getId() == mCrossToNutritionButton.getId()){
			Intent intent = new Intent(getActivity(),FoodActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreateView.
		mDataBaseHelper.close();
	}



}
