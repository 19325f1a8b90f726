/*
 * Times contractions with a single start/stop button and keeps a list of them, newest first, which
 * is loaded from and written to the database helper. Start records a timestamp and runs a
 * Chronometer whose text is worked out from that timestamp on each tick. Stop computes the
 * duration and the start-to-start interval, then asks for an intensity in a dialog that cannot be
 * cancelled; only that dialog's callback stores the Contraction and refreshes the averages. The
 * averages cover only entries dated within the last hour. The trash button asks for confirmation,
 * and onValidate then empties both the database and the list.
 */
package de.drasalio.meineschwangerschaft.activities.contractor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.dialogs.contractor.ContractionEmptyDialog;
import de.drasalio.meineschwangerschaft.dialogs.contractor.ContractionInfosDialog;
import de.drasalio.meineschwangerschaft.dialogs.contractor.ContractionIntensityDialog;
import de.drasalio.meineschwangerschaft.dialogs.contractor.ContractorTutoDialog;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.model.Contraction;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;
import de.drasalio.meineschwangerschaft.viewHolders.ContractionViewHolder;

import framework.androidapp.Log.JLogger;
import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.List;

public class ContractorChronoActivity extends AbstractSlidingActivity
		implements View.OnClickListener, ContractionEmptyDialog.OnValidateListener {

	private static final String TAG = "ContractorChronoActivity";

	private ImageView mImageButonChrono;
	private ImageView mImageButtonErase;

	private Chronometer mChronometer;

	private ListView mListView;
	private AdvancedListAdapter<Contraction> mAdapter;

	private TextView mtextAverageDuration;
	private TextView mTextAverageFrequency;
	private TextView mTextAverageIntencity;

	/**
	 * Decides whether the chrono button starts or stops the next contraction.
	 */
	private boolean mIsStarted = false;

	/**
	 * Holds the start time while a contraction runs. From onClickStop on, it holds the stop time,
	 * and that value becomes the stored date.
	 */
	private long mTimeStarted;

	/**
	 * These two values carry the measured contraction from onClickStop to onValidateIntencity
	 * while the intensity dialog is open.
	 */
	private long mTimeContractionLength;
	private long mFrequeyContraction;

	/**
	 * New entries are inserted at index 0, and onClickStop treats index 0 as the previous
	 * contraction.
	 */
	private List<Contraction> mListContraction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_contractor_chrono);

		bindViews();

		mChronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						// Elapsed time is measured against mTimeStarted rather than the
						// chronometer base. For example, 12 345 ms is cut to 12 300 ms and shown
						// as "00:00:12".
						long time = (System.currentTimeMillis() - mTimeStarted);
						time = (time / 100) * 100;
						chronometer.setText(formatChronoTime(time));
					}
				});

		mChronometer.setText(formatChronoTime(0));

		// This same list object backs the adapter. Every add or clear below is therefore followed
		// by notifyDataSetChanged so the list view matches.
		mListContraction = getDataBaseHelper().queryContractions();

		mAdapter = new AdvancedListAdapter<Contraction>(this,
				R.layout.item_contraction, ContractionViewHolder.class,
				mListContraction);

		mListView.setAdapter(mAdapter);

		updateAverageTexts();

		mImageButtonErase.setOnClickListener(this);

		// The trash button is disabled whenever the list is empty.
		displayDelete();

		showTutoIfNecessary();

	}

	@Override
	protected void onStart() {
		super.onStart();

		sendView("contractionsChrono");

	}

	public void showTutoIfNecessary() {
		// The dialog is marked as seen as soon as it is shown, so it appears only while the
		// preference reads as unset.
		boolean hasSeenTutoOnce = PrefsManager.hasSeenContractorTutoOnce();
		if (!hasSeenTutoOnce) {
			ContractorTutoDialog contractorTutoDialog = new ContractorTutoDialog(
					this);
			contractorTutoDialog.show();
			PrefsManager.setHasSeenContractorTutoOnce();
		}
	}

	public void bindViews() {
		mImageButonChrono = (ImageView) this.findViewById(R.id.btn_chrono);
		mImageButtonErase = (ImageView) this.findViewById(R.id.btn_trash);
		mChronometer = (Chronometer) this.findViewById(R.id.text_tps_chrono);

		mListView = (ListView) this.findViewById(R.id.list_contractor);

		mtextAverageDuration = (TextView) findViewById(R.id.text_average_length);
		mTextAverageFrequency = (TextView) findViewById(R.id.text_average_frequency);
		mTextAverageIntencity = (TextView) findViewById(R.id.text_average_intencity);
	}

	public void onClickMater(View v) {
		Intent intent = new Intent(this, ContractorWhenToLeaveActivity.class);
		startActivity(intent);
	}

	public void onClickBtnChrono(View v) {
// SYNC DI PROFILO
		
		if (!SyncProfileHelper.hasSynchProfile(Tabs.CONTRACTIONS)){
    		SyncProfileHelper.setHasSynchProfile(Tabs.CONTRACTIONS);
    		
    		Bundle bundle = new Bundle();
			bundle.putString("contract", "1");
			getA4S().updateUserPreferences(bundle);
		}
		
		
		if (!mIsStarted) {
			onClickStart();
		} else {
			onClickStop();
		}
	}

	/**
	 * Builds "HH:MM:SS" from milliseconds and drops any remainder under one second. For example, 3
	 * 725 000 gives 1 hour, leaving 125 000, which gives 2 minutes, leaving 5 000, which gives 5
	 * seconds: "01:02:05". Each field below 10 gets a leading zero, and hours of 100 or more print
	 * with three digits.
	 */
	private String formatChronoTime(long time) {

		long seconds = 0;
		long minutes = 0;
		long hours = 0;

		StringBuilder strB = new StringBuilder();

		if (time >= 3600000) {
			hours = time / 3600000;
			if (hours < 10) {
				strB.append("0");
			}
			strB.append(hours);
			time %= 3600000;
		} else {
			strB.append("00");
		}
		strB.append(":");

		if (time >= 60000) {
			minutes = time / 60000;
			if (minutes < 10) {
				strB.append("0");
			}

			strB.append(Long.toString(minutes));
			time %= 60000;
		} else {
			strB.append("00");

		}
		strB.append(":");

		if (time >= 1000) {
			seconds = time / 1000;
			if (seconds < 10) {
				strB.append("0");
			}

			strB.append(Long.toString(seconds));
		} else {
			strB.append("00");
		}

		return strB.toString();
	}

	private void onClickStart() {
		mIsStarted = true;
		mImageButonChrono.setImageResource(R.drawable.btn_stop_selector);
		mTimeStarted = System.currentTimeMillis();
		mChronometer.start();
	}

	private void onClickStop() {
		mIsStarted = false;

		mImageButonChrono.setImageResource(R.drawable.btn_start_selector);

		mChronometer.stop();
		// The duration is the time from the start press to this stop press.
		mTimeContractionLength = System.currentTimeMillis() - mTimeStarted;
		// Interval = start − previous date + previous duration, from start to start. For example,
		// a previous entry with duration 60 000 and a start 330 000 ms after its date gives
		// 390 000. With no previous entry it is 0.
		mFrequeyContraction = mListContraction.size() > 0 ? mTimeStarted
				- mListContraction.get(0).getDate()
				+ mListContraction.get(0).getDuration() : 0;
		// From here on, mTimeStarted holds the stop time. That makes it the date stored for this
		// contraction.
		mTimeStarted = System.currentTimeMillis();
		mChronometer.setText(formatChronoTime(0));

		ContractionIntensityDialog intensityDialog = new ContractionIntensityDialog(
				this);
		// Back cannot dismiss the dialog. The contraction is recorded only once a value reaches
		// onValidate.
		intensityDialog.setCancelable(false);
		intensityDialog.setOnValidateListener(new ContractionIntensityDialog.OnValidateListener() {

			@Override
			public void onValidate(int result) {
				ContractorChronoActivity.this.onValidateIntencity(result);
			}
		});
		intensityDialog.show();

	}

	private void onValidateIntencity(int intencity) {
		JLogger.d(TAG, "intencity :" + intencity + " duration : "
				+ formatChronoTime(mTimeContractionLength));
		// The stored date is the stop time, which mTimeStarted holds since onClickStop, so the
		// next interval counts from this start whatever time the intensity choice took.
		Contraction contra = new Contraction(mTimeStarted,
				mTimeContractionLength, mFrequeyContraction, intencity);
		// Inserting at index 0 keeps the newest entry at the head, which is where the next
		// interval calculation looks.
		mListContraction.add(0, contra);
		getDataBaseHelper().insertContraction(contra);
		mAdapter.notifyDataSetChanged();
		updateAverageTexts();
	}

	/**
	 * Averages duration, interval and intensity over entries whose date is at most 3 600 000 ms
	 * before now. For example, durations of 60 000 and 40 000 in that window average to 50 000.
	 * Intensity uses integer division, so 3 and 4 average to 3. With no entries in the window, all
	 * three averages show 0.
	 */
	private void updateAverageTexts() {
		long duration = 0;
		long frequency = 0;
		int intencity = 0;
		int nbCont = 0;
		if (mListContraction != null && mListContraction.size() > 0) {

			for (Contraction cont : mListContraction) {
				if (System.currentTimeMillis() - cont.getDate() <= 3600000) {
					nbCont++;
					duration += cont.getDuration();
					intencity += cont.getIntencity();
					frequency += cont.getFrequency();
				}
			}
			if (nbCont > 0) {
				duration /= nbCont;
				intencity /= nbCont;
				frequency /= nbCont;
			}
		}

		// The view holder receives the number of entries counted in the last hour.
		ContractionViewHolder.setNb_hight_light(nbCont);

		mtextAverageDuration.setText(NestleTimeUtils
				.formatDuration(duration));
		mTextAverageFrequency.setText(NestleTimeUtils
				.formatDuration(frequency));
		mTextAverageIntencity.setText(Integer.toString(intencity));

		displayDelete();

	}

	/**
	 * The trash button is clickable only when the list exists and holds at least one entry.
	 * Otherwise it shows the disabled drawable.
	 */
	private void displayDelete() {
		if (mListContraction != null) {
			if (mListContraction.size() != 0) {

				mImageButtonErase.setClickable(true);

				mImageButtonErase.setImageDrawable(getResources().getDrawable(
						R.drawable.contractor_trash_selector));
			} else {

				mImageButtonErase.setClickable(false);

				mImageButtonErase.setImageDrawable(getResources().getDrawable(
						R.drawable.contractor_trash_disabled));
			}

		} else {

			mImageButtonErase.setClickable(false);

			mImageButtonErase.setImageDrawable(getResources().getDrawable(
					R.drawable.contractor_trash_disabled));
		}
	}

	@Override
	public void onClick(View v) {
		// Handles both the trash id and the info id. Only the trash button is given this listener
		// in this class.
		switch (v.getId()) {
		case R.id.btn_trash:
			ContractionEmptyDialog contractionEmptyDialog = new ContractionEmptyDialog(
					this);
			contractionEmptyDialog.setOnValidateListener(this);
			contractionEmptyDialog.show();
			break;
		case R.id.imageViewBtnInfos:
			ContractionInfosDialog infos = new ContractionInfosDialog(this);
			infos.show();
			break;
		}

	}

	@Override
	public void onValidate() {
		getDataBaseHelper().deleteContractions();
		mListContraction.clear();
		mAdapter.notifyDataSetChanged();
		updateAverageTexts();
	}

}
