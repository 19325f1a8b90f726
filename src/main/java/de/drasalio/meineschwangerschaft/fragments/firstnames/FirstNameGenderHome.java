/*
 * Shows the entry screen of the first-name section for the gender value in the "gender" argument,
 * with a header, a three-entry category list and a name of the day. onCreateView opens a database
 * helper, binds the views, sets the header for the gender, builds the list and loads the name of
 * the day; the helper stays open until onDestroyView and onClick uses it too. The name of the day
 * is kept in the "NameOfTheDay" shared preferences along with the day of year it was picked, and a
 * new random name is drawn when that day differs from today. Tapping the name-of-the-day container
 * opens the details of the stored name.
 */
package de.drasalio.meineschwangerschaft.fragments.firstnames;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.DevenirMamanApp;
import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.firstNames.FirstNameActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.model.FirstName;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.viewHolders.FirstNameViewHolder;

import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FirstNameGenderHome extends Fragment implements View.OnClickListener{

	@SuppressWarnings("unused")
	private static final String TAG = "ThisMonthRecipiesFragment";

	private LinearLayout mContainerGender;
	private DataBaseHelper mDataBaseHelper;
	private ImageView mImV;
	private RelativeLayout mContainerAll;
	private TextView mTextViewGender;
	private TextView mTextViewName;
	private TextView mTextViewOrigin;
	private TextView mTextViewSaintsDay;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_firstname_gender, null);
		
		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, false);
	
		bindView(v);
		displayCategory(v);
		initList(v);
		getNameOfTheDay(v);
		
		mContainerAll.setOnClickListener(this);
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//Track with Analytics -------------------------------------------------------------------------------
		String tag = "firstName" + getGender(getArguments().getInt("gender"));
		((AbstractSlidingActivity)getActivity()).sendView(tag);
	}
	
	/**
	 * Maps 0, 1 and 2 to "Girls", "Boys" and "All"; any other value returns the empty string.
	 */
	public String getGender(int gender){
		String gend = "";
		switch (gender){
		case 0:		
			gend = "Girls";
			break;
		case 1:	
			gend = "Boys";
			break;
		case 2:
			gend = "All";
			break;
		}
		return gend;
	}
	
	private void getNameOfTheDay(View v){
		
		SharedPreferences userDetails =  getActivity().getSharedPreferences("NameOfTheDay", Context.MODE_PRIVATE);
		
		// Falls back to 0 when nothing is stored; DAY_OF_YEAR starts at 1, so the first visit
		// always picks a name.
		int date = userDetails.getInt("lastUpdate", 0);
		// Only the day of year is compared, not the year, so the same calendar day a year later
		// reuses the stored name.
		if(date != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)){
			pickNameOfTheDay(v);
		}
		
		// Read after the possible pick; commit stores the new values before returning, so the name
		// drawn today is the one read here.
		String name = userDetails.getString("name", "");
		
		FirstName nameOfTheDay = mDataBaseHelper.queryRefreshName(name);
		
		dispNameOfTheDay(nameOfTheDay);
	}
	
	/**
	 * Draws a random record and stores its name together with today's day of year, which
	 * getNameOfTheDay compares against on later visits.
	 */
	private void pickNameOfTheDay(View v){
		FirstName nameOfDay = mDataBaseHelper.queryRandomName();
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		SharedPreferences userDetails =  getActivity().getSharedPreferences("NameOfTheDay", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		edit.putInt("lastUpdate", day);
		edit.putString("name", nameOfDay.getmName());
		edit.commit();	
	}
	
	private void dispNameOfTheDay(FirstName nameOfDay ){
		mTextViewName.setText(nameOfDay.getmName());
       
        // The origin is inserted into the firstname_origen format string only when present;
        // otherwise the text view keeps its layout text.
        if(nameOfDay.getmOrigine() != null)
            mTextViewOrigin.setText(String.format(getString(R.string.firstname_origen), nameOfDay.getmOrigine()));

        // The saint's day line is set only for a non-empty date, prefixed by the
        // firstname_name_of_day text and a space.
        if(nameOfDay.getmDate() != null && nameOfDay.getmDate().length() > 0)
                mTextViewSaintsDay.setText(getResources().getText(R.string.firstname_name_of_day) + " "+ nameOfDay.getmDate());
	}
	
	private void bindView(View v){
		mContainerGender = (LinearLayout) v.findViewById(R.id.layout_firstname_header);
		mContainerAll = (RelativeLayout) v.findViewById(R.id.layout_firstname_header_nameoftheday);
		mImV = (ImageView) v.findViewById(R.id.image_top2);
		mTextViewGender = (TextView) v.findViewById(R.id.textViewGender);
		mTextViewName= (TextView) v.findViewById(R.id.textViewFirstName);
	    mTextViewOrigin = (TextView) v.findViewById(R.id.textViewFirstNameOrigin);
	    mTextViewSaintsDay = (TextView) v.findViewById(R.id.textViewFirstNameSaintsDay);
		
	}
	
	/**
	 * Builds a three-row category list: row 0 opens the full name list and rows 1 and 2 hand over
	 * to the activity's girls and boys handlers.
	 */
	private void initList(View v){
		ListView listView = (ListView) v.findViewById(R.id.listViewFirstNameGender);
		
		List<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.firstname_category_1));
		list.add(getResources().getString(R.string.firstname_category_2));
		list.add(getResources().getString(R.string.firstname_category_3));
		

		 AdvancedListAdapter<String> adapter = new AdvancedListAdapter<String>(getActivity(), R.layout.item_firstname_category, FirstNameViewHolder.class, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view,int position, long id) {

				if (position == 0) {
					Bundle bundle = new Bundle();
					// Gender 2 is the value that getGender and displayCategory treat as "All".
					bundle.putInt("gender", 2);
					Fragment fg = new FirstNameListFragment();
					fg.setArguments(bundle);
					((FirstNameActivity) getActivity()).addFragmentToBackStack(fg);
				} else if (position == 1) {

					((FirstNameActivity) getActivity()).onClickOngletGirls(null);
				} else if (position == 2) {
					((FirstNameActivity) getActivity()).onClickOngletBoys(null);
				}

			}
		});
	}
	
	private void displayCategory(View v){
		
		// Genders 0 and 1 show the gender header with its logo and title and make the
		// name-of-the-day container INVISIBLE, keeping its space; gender 2 does the reverse. Any
		// other value leaves the layout as inflated.
		switch(getArguments().getInt("gender")){
		case 0:
			mContainerGender.setVisibility(View.VISIBLE);
			mContainerAll.setVisibility(View.INVISIBLE);
			mImV.setImageDrawable(getResources().getDrawable(R.drawable.firstname_girls_logo));
			mTextViewGender.setText(getResources().getString(R.string.firstname_title_gender0));
			mTextViewGender.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
			break;
		case 1:
			mContainerGender.setVisibility(View.VISIBLE);
			mContainerAll.setVisibility(View.INVISIBLE);
			mImV.setImageDrawable(getResources().getDrawable(R.drawable.firstname_boys_logo));
			mTextViewGender.setText(getResources().getString(R.string.firstname_title_gender1));
			mTextViewGender.setTypeface(DevenirMamanApp.SHADOW_INTO_LIGHT);
			break;
		case 2:
			mContainerGender.setVisibility(View.INVISIBLE);
			mContainerAll.setVisibility(View.VISIBLE);
			break;
		}
		
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view's helper: a view rebuilt from the back stack opens its own.
		mDataBaseHelper.close();
	}

	@Override
	public void onClick(View v) {
		// The name is read from preferences again and re-queried, so the details screen gets the
		// current record for the stored name of the day.
		String name = getActivity().getSharedPreferences("NameOfTheDay", Context.MODE_PRIVATE).getString("name", "");
		((FirstNameActivity) getActivity())
		.addFragmentToBackStack(FirstNameDetailsFragment.newInstance(mDataBaseHelper.queryRefreshName(name)));
	}
}
