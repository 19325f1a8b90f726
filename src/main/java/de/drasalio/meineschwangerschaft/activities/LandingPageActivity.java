package de.drasalio.meineschwangerschaft.activities;

import android.os.Bundle;
import android.widget.ImageView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;

public class LandingPageActivity extends AbstractSlidingActivity {

	private static final String TAG = "TutoActivity";

	private ImageView mImageViewTuto;

	private boolean mIsFirstStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_landing_page);

		mImageViewTuto = (ImageView) findViewById(R.id.image_view_tuto);

		// get boolean to check if it is the first run
		mIsFirstStart = getIntent().getBooleanExtra(WelcomePageActivity.FIRST_LAUNCH, false);

		// The flag must be read before the drawable is chosen. WelcomePageActivity's
		// register-later button sets it to true; launches without the extra, as from the splash
		// screen, read false.
		setProperTutoDrawable();

	}

	@Override
	protected void onStart() {
		super.onStart();
		sendView("home");
	}

	public void setProperTutoDrawable() {

		// check if it is the first run
		if (mIsFirstStart) {
			// its the first run
			mImageViewTuto.setImageDrawable(getResources().getDrawable(R.drawable.tutoriel_01));
		} else {
			// its not the first run
			mImageViewTuto.setImageDrawable(getResources().getDrawable(R.drawable.tutoriel_02_common));
		}

	}

	/**
	 * On a first run, opening the menu switches to the second tutorial image, and that image stays
	 * after the menu closes.
	 */
	@Override
	protected void onMenuExpanded() {
		super.onMenuExpanded();

		// check if it's the first run
		if (mIsFirstStart) {
			// its the first run
			mImageViewTuto.setImageDrawable(getResources().getDrawable(R.drawable.tutoriel_02));
			mImageViewTuto.setScaleType(ImageView.ScaleType.FIT_START);
		}

	}

	@Override
	protected void onMenuClosed() {
		super.onMenuClosed();
	}

}
