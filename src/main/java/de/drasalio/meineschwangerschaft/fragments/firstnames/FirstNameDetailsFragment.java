/*
 * Shows the stored details of one first name and lets the user add it to the favourites. The name
 * arrives as a parcelable argument from newInstance and is read back in onCreate. onCreateView
 * then opens a database helper, queries the record again by name, binds the views and fills them,
 * hiding every detail section whose value is null or empty. The helper opened there is also used
 * by onClick and is closed in onDestroy, so the click handler relies on onCreateView having run
 * first.
 */
package de.drasalio.meineschwangerschaft.fragments.firstnames;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.DataManager;
import de.drasalio.meineschwangerschaft.model.FirstName;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class FirstNameDetailsFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = FirstNameListFragment.class.getSimpleName();
	/**
	 * Starts as the parcelled argument and is replaced in onCreateView by the freshly queried
	 * record; onStart, displayViews and onClick all read that replacement.
	 */
	private FirstName mFirstName;
	/**
	 * Created in onCreateView and closed in onDestroy; onClick writes the favourite through it.
	 */
	private DataBaseHelper mDataBaseHelper;

	/* Layout Views */
	private TextView mSaintDay;
	private TextView mOrigin;
	private TextView mMeaning;
	private TextView mHistory;
	private TextView mCharacter;
	private TextView mAlternate;
	private TextView mName;
	private ImageView mAddFav;

	private TextView mSaintDayTitle;
	private TextView mOriginTitle;
	private TextView mMeaningTitle;
	private TextView mHistoryTitle;
	private TextView mCharacterTitle;
	private TextView mAlternateTitle;

	/**
	 * Creates a details fragment for the given first name.
	 * 
	 * @return The new instance of {@link FirstNameDetailsFragment}.
	 */
	public static FirstNameDetailsFragment newInstance(FirstName firstName) {

		// Putting the name in the arguments bundle, rather than a field, keeps it available when
		// the system recreates the fragment; onCreate reads it back under the same "firstName"
		// key.
		FirstNameDetailsFragment f = new FirstNameDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable("firstName", firstName);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFirstName = getArguments().getParcelable("firstName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Turns off the shared first-name edit-mode flag in DataManager, which the favourites
		// screen sets to true while names are being removed.
		DataManager.getInstance().setIsFirstNameInEditMode(false);

		View v = inflater.inflate(R.layout.fragment_firstname_details, null);
		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, true);

		// Queries by name so the shown fields and the favourite flag come from the database, not
		// from the copy passed in the arguments.
		mFirstName = mDataBaseHelper.queryRefreshName(mFirstName.getmName());

		// Views must be bound before the listener is set and before displayViews, which
		// dereferences each bound field.
		bindViews(v);
		mAddFav.setOnClickListener(this);
		displayViews();
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//Track with Analytics -------------------------------------------------------------------------------
		String tag = "firstName" + mFirstName.getmID();
		((AbstractSlidingActivity)getActivity()).sendView(tag);
	}

	/**
	 * For each section, a null or empty value hides both the title and the text view, so no empty
	 * heading is left on screen.
	 */
	private void displayViews() {

		// SaintDay
		if (mFirstName.getmDate() != null && mFirstName.getmDate().length() > 0) {
			mSaintDay.setText(mFirstName.getmDate());
		} else {
			mSaintDayTitle.setVisibility(View.GONE);
			mSaintDay.setVisibility(View.GONE);

		}

		// Origin
		if (mFirstName.getmOrigine() != null
				&& mFirstName.getmOrigine().length() > 0) {
			mOrigin.setText(mFirstName.getmOrigine());
		} else {
			mOriginTitle.setVisibility(View.GONE);
			mOrigin.setVisibility(View.GONE);

		}

		// Meaning
		if (mFirstName.getmMeaning() != null
				&& mFirstName.getmMeaning().length() > 0) {
			mMeaning.setText(mFirstName.getmMeaning());
		} else {
			mMeaningTitle.setVisibility(View.GONE);
			mMeaning.setVisibility(View.GONE);

		}

		// history
		if (mFirstName.getmHistory() != null
				&& mFirstName.getmHistory().length() > 0) {
			mHistory.setText(mFirstName.getmHistory());
		} else {
			mHistoryTitle.setVisibility(View.GONE);
			mHistory.setVisibility(View.GONE);
		}

		if (mFirstName.getmCaracteristic() != null
				&& mFirstName.getmCaracteristic().length() > 0) {
			// Capitalises only the first character and writes the result back into the record;
			// "calm and gentle" becomes "Calm and gentle". The length check above keeps chars[0]
			// in range.
			char[] chars = mFirstName.getmCaracteristic().toCharArray();
			chars[0] = Character.toUpperCase(chars[0]);
			mFirstName.setmCaracteristic(new String(chars));
			mCharacter.setText(mFirstName.getmCaracteristic());
		} else {
			mCharacterTitle.setVisibility(View.GONE);
			mCharacter.setVisibility(View.GONE);
		}

		// alternative
		if (mFirstName.getmAlternative() != null
				&& mFirstName.getmAlternative().length() > 0) {
			mAlternate.setText(mFirstName.getmAlternative());
		} else {
			mAlternateTitle.setVisibility(View.GONE);
			mAlternate.setVisibility(View.GONE);

		}

		mName.setText(mFirstName.getmName());
		// The add button is hidden for a name already marked as favourite.
		if (mFirstName.ismIsFavorite()) {
			mAddFav.setVisibility(View.GONE);
		}

	}

	private void bindViews(View v) {

		mSaintDayTitle = (TextView) v.findViewById(R.id.textViewSaintDayTitle);
		mSaintDay = (TextView) v.findViewById(R.id.textViewSaintDay);

		mOriginTitle = (TextView) v.findViewById(R.id.textViewOriginTitle);
		mOrigin = (TextView) v.findViewById(R.id.textViewOrigin);

		mMeaningTitle = (TextView) v.findViewById(R.id.textViewMeaningTitle);
		mMeaning = (TextView) v.findViewById(R.id.textViewMeaning);

		mHistoryTitle = (TextView) v.findViewById(R.id.textViewStoryTitle);
		mHistory = (TextView) v.findViewById(R.id.textViewStory);

		mCharacterTitle = (TextView) v
				.findViewById(R.id.textViewCaracterologyTitle);
		mCharacter = (TextView) v.findViewById(R.id.textViewCaracterology);

		mAlternateTitle = (TextView) v
				.findViewById(R.id.textViewAlternateTitle);
		mAlternate = (TextView) v.findViewById(R.id.textViewAlternate);

		mName = (TextView) v.findViewById(R.id.firstNameListHeader);
		mAddFav = (ImageView) v.findViewById(R.id.imageViewFirstNameAddFav);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewFirstNameAddFav:
			
			((AbstractSlidingActivity)getActivity()).getA4S().trackEvent(3006L, "addname");
			// The favourite is stored under the name upper-cased with the device locale, and
			// hiding the button afterwards keeps it from being added again from this screen.
			mDataBaseHelper.queryNameAddFav(mFirstName.getmName()
					.toUpperCase(Locale.getDefault()));
			mAddFav.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreateView; no query may run through it after this.
		mDataBaseHelper.close();
	}
}
