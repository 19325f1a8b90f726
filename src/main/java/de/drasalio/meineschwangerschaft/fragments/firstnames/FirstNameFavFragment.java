/*
 * Lists the user's favourite first names, lets the user add a name through a dialog and remove
 * names in an edit mode. onCreateView opens a database helper, binds the views and loads the
 * favourites; mNameList keeps the returned records while mValues keeps their upper-cased names,
 * which the adapter shows and which adding and deleting compare against. Edit mode is a shared
 * flag in DataManager: the remove button turns it on, detaches item clicks and swaps in a
 * transparent selector, and the finish button undoes all three. Tapping a row outside edit mode
 * opens the details screen for names known to the database and not custom.
 */
package de.drasalio.meineschwangerschaft.fragments.firstnames;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.firstNames.FirstNameActivity;
import de.drasalio.meineschwangerschaft.adapters.FirstNameFavAdapter;
import de.drasalio.meineschwangerschaft.dialogs.AddFirstNameDialog;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.FirstName;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FirstNameFavFragment extends Fragment implements
		View.OnClickListener, FirstNameFavAdapter.OnDeleteNameListener, AddFirstNameDialog.OnValidateListener {

	@SuppressWarnings("unused")
	private static final String TAG = FirstNameListFragment.class
			.getSimpleName();

	private ListView mFirstNameListView;
	private DataBaseHelper mDataBaseHelper;
	private TextView mNoResult;
	private ImageView mNoResultImg;
	private ImageView mDeleteName;
	private ImageView mAddName;
	private ImageView mFinishEdit;
	private FirstNameFavAdapter mAdapter;
	/**
	 * Upper-cased names given to the adapter; adding and deleting change this list and then ask
	 * the adapter to refresh.
	 */
	private List<String> mValues;
	private List<FirstName> mNameList;
	/**
	 * Keeps the list's own selector while edit mode shows a transparent one, so the finish button
	 * can restore it.
	 */
	private Drawable mSelector;
	
	/**
	 * The list is created once per instance and is cleared and refilled by getNames, so a view
	 * rebuilt from the back stack does not repeat entries.
	 */
	public FirstNameFavFragment(){
		mNameList = new ArrayList<FirstName>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_firstname_fav, null);
		// The helper must exist before getNames queries the favourites.
		initDB();
		bindViews(v);
		mAddName.setOnClickListener(this);
		mDeleteName.setOnClickListener(this);
		mFinishEdit.setOnClickListener(this);
		getNames(v);
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//Track with Analytics -------------------------------------------------------------------------------
		((AbstractSlidingActivity)getActivity()).sendView("firstNameMyFavorites");
	}


	private void initDB() {
		DataManager.getInstance().setIsFirstNameInEditMode(false);
		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, true);
	}

	private void bindViews(View v) {

		mFirstNameListView = (ListView) v.findViewById(R.id.list_view_first_names);
		mNoResult = (TextView) v.findViewById(R.id.text_view_no_result);
		mNoResultImg = (ImageView) v.findViewById(R.id.imageViewNoResult);
		mDeleteName = (ImageView) v.findViewById(R.id.imageViewRemoveName);
		mAddName = (ImageView) v.findViewById(R.id.imageViewAddName);
		mFinishEdit = (ImageView) v.findViewById(R.id.imageViewFinishEdit);
	}

	private void getNames(View v) {
		mNameList.clear();
		mNameList.addAll(mDataBaseHelper.queryFavName());
		mValues = new ArrayList<String>();

		for (FirstName firstName : mNameList) {
			// Upper-casing with the default locale gives the same form that onValidate produces,
			// so its contains check finds names already listed.
			mValues.add(firstName.getmName().toUpperCase(Locale.getDefault()));
		}

		// With no favourites no adapter is built and only the remove button is hidden; the
		// no-result text and image keep their layout visibility.
		if (mNameList.size() > 0) {
			displayResultList();
		} else {
			displayNoResult();
		}
	}

	private void displayNoResult() {
		mDeleteName.setVisibility(View.GONE);
	}

	private void displayResultList() {
		mAdapter = new FirstNameFavAdapter(getActivity(), R.layout.item_firstname_row,mValues, this);
		mFirstNameListView.setAdapter(mAdapter);
		setClickList();
		mNoResult.setVisibility(View.GONE);
		mNoResultImg.setVisibility(View.GONE);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view's helper: a view rebuilt from the back stack opens its own in initDB.
		mDataBaseHelper.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewFinishEdit:
			DataManager.getInstance().setIsFirstNameInEditMode(false);
			mAddName.setVisibility(View.VISIBLE);
			// Whether names remain decides if the remove button comes back or the no-result text
			// and image are shown instead.
			if(mValues.size() > 0){
				mDeleteName.setVisibility(View.VISIBLE);
				mNoResult.setVisibility(View.GONE);
				mNoResultImg.setVisibility(View.GONE);
			}
			else{
				mNoResult.setVisibility(View.VISIBLE);
				mNoResultImg.setVisibility(View.VISIBLE);
			}
			mFinishEdit.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			// Re-attaches the item click listener that edit mode removed, and the next line
			// restores the saved selector.
			setClickList();
			mFirstNameListView.setSelector(mSelector);
			break;

		case R.id.imageViewAddName:
			AddFirstNameDialog dialog = new AddFirstNameDialog(getActivity());
			dialog.setOnValidateListener(this);
			dialog.show();

			break;

		case R.id.imageViewRemoveName:
			DataManager.getInstance().setIsFirstNameInEditMode(true);
			mAddName.setVisibility(View.GONE);
			displayNoResult();
			mFinishEdit.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
			// Detaching item clicks keeps a tap on a row from opening details while names are
			// being deleted; the selector is saved before the transparent one replaces it.
			mFirstNameListView.setClickable(false);
			mFirstNameListView.setOnItemClickListener(null);
			mSelector = mFirstNameListView.getSelector();
			mFirstNameListView.setSelector(R.color.transparent);
			break;
		}

	}

	private void setClickList() {
		mFirstNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row holds an upper-cased name, which is looked up again to obtain the full
				// record.
				FirstName clicked = mDataBaseHelper.queryRefreshName(
						((String) mFirstNameListView.getItemAtPosition(position))
								.toUpperCase(Locale.getDefault()));
				// Only a record the database returned with a name, and which is not custom, opens
				// a details screen.
				if (clicked.getmName() != null && !clicked.ismIsCustom()) {
					((FirstNameActivity) getActivity())
							.addFragmentToBackStack(FirstNameDetailsFragment
									.newInstance(clicked));
				}

			}
		});
	}

	@Override
	public void onDeleteName(String name) {
		// Removes the first equal string from mValues and deletes the favourite by the same
		// string.
		mValues.remove(name);
		mDataBaseHelper.deleteFavName(name);
		mAdapter.notifyDataSetChanged();
		if(mValues.size() == 0){
			displayNoResult();
			mDeleteName.setVisibility(View.GONE);
			mNoResult.setVisibility(View.GONE);
			mNoResultImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onValidate(String name) {
		// Strips every whitespace character and upper-cases, so " anna maria " becomes
		// "ANNAMARIA", before the duplicate check against mValues.
		name = name.replaceAll("\\s", "");
		name = name.toUpperCase(Locale.getDefault());
		// With names already listed the adapter exists and only needs a refresh; with an empty
		// list the adapter may not exist yet, so displayResultList builds it once the name is
		// added.
		if (mValues.size() > 0) {
			if (!mValues.contains(name)) {

				addName(name);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.firstname_fav_exists),
						Toast.LENGTH_SHORT).show();
			}
		} else {

			addName(name);
			displayResultList();
			mDeleteName.setVisibility(View.VISIBLE);
			mNoResult.setVisibility(View.GONE);
			mNoResultImg.setVisibility(View.GONE);
		}

	}

	private void addName(String name) {
		// A name found in the database is flagged as favourite and its record kept in mNameList;
		// an unknown name is inserted as a new favourite entry and is added to mValues only.
		FirstName firstName = mDataBaseHelper.queryRefreshName(name);
		if (firstName.getmName() != null) {
			mDataBaseHelper.queryNameAddFav(name);
			mNameList.add(firstName);
		} else {
			mDataBaseHelper.queryNameInsertFav(name);
		}
		mValues.add(name);
	}
}
