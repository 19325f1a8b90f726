/*
 * Shows the first names for the gender and category passed in the arguments, read from a local
 * database, under a header built from string resources. onCreateView clears the shared edit-mode
 * flag, opens the database helper, binds the views and then fills the list, so bindViews must run
 * before getNames; onDestroyView closes that helper. Tapping a row pushes a details fragment for
 * the FirstName at the same position. onStart reports a screen name, chosen by gender, to the
 * hosting activity.
 */
package de.drasalio.meineschwangerschaft.fragments.firstnames;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.firstNames.FirstNameActivity;
import de.drasalio.meineschwangerschaft.adapters.FirstNameItemAdapter;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.FirstName;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstNameListFragment extends Fragment {

	private static final String TAG = "FirstNameListFragment";

	private ListView mFirstNameListView;
	private TextView mHeaderTextView;
	/**
	 * Holds the FirstName objects behind the rows; index i here matches row i of the adapter,
	 * because getNames builds both in one loop. It lives as long as the fragment, not the view,
	 * which is why getNames clears it before refilling.
	 */
	private List<FirstName> mNameList = new ArrayList<FirstName>();
	private DataBaseHelper mDataBaseHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Resets the edit-mode flag kept in the DataManager singleton each time the view is built.
		DataManager.getInstance().setIsFirstNameInEditMode(false);

		View v = inflater.inflate(R.layout.fragment_firstname_list, null);
		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, true);
		bindViews(v);
		getNames(v);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A missing "gender" key reads as 0, which getGender maps to "Girls".
		final int gender = getArguments().getInt("gender");
		// For example, gender 1 gives the tag "firstNameBoys".
		String tag = "firstName" + getGender(gender);
		((AbstractSlidingActivity)getActivity()).sendView(tag);
	}
	
	/**
	 * Maps 0, 1 and 2 to "Girls", "Boys" and "All"; any other value returns the empty string, so
	 * the tag is then just "firstName".
	 */
	public String getGender(int gender) {
		
		String gend = "";
		
		switch (gender) {
		case 0:
			gend = "Girls";
			break;
			
		case 1:
			gend = "Boys";
			
			break;
		case 2:
			gend = "All";
			break;

		default:
			break;
		}
		return gend;
	}

	private void bindViews(View v) {
		mFirstNameListView = (ListView) v.findViewById(R.id.list_view_first_names);
		mHeaderTextView = (TextView) v.findViewById(R.id.firstNameListHeader);
		// Shows the fast-scroll thumb on the list.
		mFirstNameListView.setFastScrollEnabled(true);
	}

	private void getNames(View v) {
		mNameList.clear();

		// Only the display strings go to the adapter; the full objects stay in mNameList for the
		// click handler.
		mNameList.addAll(mDataBaseHelper.queryNames(getArguments().getInt("gender")));
		List<String> values = new ArrayList<String>();
		for (FirstName name : mNameList) {
			values.add(name.getmName());
		}

		FirstNameItemAdapter adapter = new FirstNameItemAdapter(getActivity(), values);
		mFirstNameListView.setAdapter(adapter);

		// Header suffix: only genders 0 and 1 resolve to a string resource; any other value, 2
		// included, leaves it empty, so the header ends with a bare space.
		String gender = "";
		switch (getArguments().getInt("gender")) {
		case 0:
			gender = getResources().getString(R.string.firstname_title_filles);
			break;
		case 1:
			gender = getResources().getString(R.string.firstname_title_garcons);
			break;

		default:
			break;
		}

		// Categories 0 to 4 pick the title prefix; any other value leaves the header text as the
		// layout set it. For example, category 3 with gender 0 gives firstname_title_2_3, a space,
		// then firstname_title_filles.
		switch (getArguments().getInt("category")) {
		case 0:
			mHeaderTextView.setText(getResources().getString(R.string.firstname_title_2_0) + " " + gender);
			break;
		case 1:
			mHeaderTextView.setText(getResources().getString(R.string.firstname_title_2_1) + " " + gender);
			break;
		case 2:
			mHeaderTextView.setText(getResources().getString(R.string.firstname_title_2_2) + " " + gender);
			break;
		case 3:
			mHeaderTextView.setText(getResources().getString(R.string.firstname_title_2_3) + " " + gender);
			break;
		case 4:
			mHeaderTextView.setText(getResources().getString(R.string.firstname_title_2_4) + " " + gender);
			break;

		default:
			break;
		}

		mHeaderTextView.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);

		// The position indexes mNameList directly, which holds because the adapter's strings were
		// added in the same order.
		mFirstNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((FirstNameActivity)getActivity()).addFragmentToBackStack(FirstNameDetailsFragment.newInstance(mNameList.get(position)));
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the helper created in onCreateView, which a view rebuilt from the back stack runs
		// again.
		mDataBaseHelper.close();
	}
}
