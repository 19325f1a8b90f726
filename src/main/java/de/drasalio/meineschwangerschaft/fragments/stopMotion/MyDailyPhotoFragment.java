/*
 * Shows the latest daily stop-motion photo and stores newly taken ones, and manages a weekly
 * reminder. Camera bytes arrive either through the newInstance arguments, which are processed once
 * the views exist in onCreateView, or through newPictureBytes. In both cases SmPhotoTask turns
 * them into a bitmap and calls back onProcessedPhoto. If today's picture already exists, its
 * cached bitmap is replaced; otherwise a new picture named after the current time is cached and
 * saved to the database. The reminder's day, hour and minute are saved in PrefsManager and
 * scheduled through AlarmUtils whenever the checkbox is checked and a value changes.
 */
package de.drasalio.meineschwangerschaft.fragments.stopMotion;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.enums.AlarmReturnCode;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.model.Picture;
import de.drasalio.meineschwangerschaft.tasks.SmPhotoTask;
import de.drasalio.meineschwangerschaft.utils.AlarmUtils;
import de.drasalio.meineschwangerschaft.utils.BitmapUtils;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.Utils.TimeUtils;
import framework.androidapp.cache.CacheManager;

import java.util.Calendar;

public class MyDailyPhotoFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener,
		SmPhotoTask.OnProcessedPhotoListener {

	/**
	 * Saturday at 9:15 is used when no stop-motion reminder has been activated.
	 */
	private static final int DEFAULT_DAY_OF_WEEK = Calendar.SATURDAY;
	private static final int DEFAULT_HOUR_OF_DAY = 9;
	private static final int DEFAULT_MINUTES = 15;

	/**
	 * Bundle key for the camera bytes passed through newInstance.
	 */
	public static final String LAUNCH_CAMERA = "com.nestle.devenirmaman.launch_camera";

	private static final String TAG = "MyDailPhotoFragment";

	private ImageView mTakePictureButton;
	private ImageView mPictureImageView;
	private ImageView mBtnInfo;
	private CheckBox mCheckBoxAlert;
	private ImageView mButtonHour;
	private ImageView mButtonDay;
	private TextView mTextViewDate;
	private TextView mTextViewDay;
	private TextView mTextViewHour;
	private String[] mDaysOfWeek;
	private int mMinutes;
	private int mHourOfDay;
	private int mDayOfWeek;
	/**
	 * Newest stored picture, or null when none exists; it decides whether a new photo replaces
	 * today's picture or creates a new one.
	 */
	private Picture mLatestPic;
	private DataBaseHelper mDataBaseHelper;
	private ProgressBar mProgressBar;
	private byte[] mNewBytes;
	private ViewHelper mViewHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// Bundle.getByteArray returns null for a missing key, so nothing is processed in that
			// case.
			mNewBytes = getArguments().getByteArray(LAUNCH_CAMERA);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		((AbstractSlidingActivity) getActivity()).sendView("StopMotionPictureDay");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_stop_motion_daily_photo, null);

		mViewHelper = new ViewHelper(v);
		mDataBaseHelper = new DataBaseHelper(getActivity());

		// Views must be bound before checkPicture and initCheckBox, which write to them.
		DataBaseUtils.initDataBase(mDataBaseHelper, false);

		bindViews(v);

		mDaysOfWeek = getResources().getStringArray(R.array.days_of_week);

		checkPicture();
		initCheckBox();
		// Listeners are attached after initCheckBox, so its setChecked call does not run
		// onCheckedChanged and neither sends a preference update nor creates or deletes an alarm.
		setListeners();

		// Clears the image and shows the spinner until onProcessedPhoto delivers the bitmap.
		if (mNewBytes != null) {
			mProgressBar.setVisibility(View.VISIBLE);
			mPictureImageView.setImageBitmap(null);
			new SmPhotoTask(mNewBytes, this).execute();
		}

		return v;
	}

	public static MyDailyPhotoFragment newInstance(byte[] picture) {
		MyDailyPhotoFragment f = new MyDailyPhotoFragment();

		Bundle args = new Bundle();
		args.putByteArray(LAUNCH_CAMERA, picture);
		f.setArguments(args);

		return f;
	}

	/**
	 * Loads the saved reminder time when the alarm is marked active, otherwise the defaults, then
	 * shows both in the text views.
	 */
	public void initCheckBox() {
		if (PrefsManager.hasActivatedAlarm(AlarmReturnCode.STOP_MOTION_REMINDER)) {
			mHourOfDay = PrefsManager.getStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.HOUR_OF_DAY);
			mMinutes = PrefsManager.getStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.MINUTES);
			mDayOfWeek = PrefsManager.getStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.DAY_OF_WEEK);

			mCheckBoxAlert.setChecked(true);
		}
		else {
			mHourOfDay = DEFAULT_HOUR_OF_DAY;
			mMinutes = DEFAULT_MINUTES;
			mDayOfWeek = DEFAULT_DAY_OF_WEEK;

			mCheckBoxAlert.setChecked(false);
		}

		setTime();
		setDayOfWeek();
	}

	public void checkPicture() {
		mLatestPic = mDataBaseHelper.queryLatestPicture();

		// Without a stored picture the date texts are hidden; newPicture makes them visible again.
		if (mLatestPic != null) {
			Bitmap b = CacheManager.getDefaultImageCache(getActivity()).extract(mLatestPic.getUrl());
			mPictureImageView.setImageBitmap(b);
			updateTextViewDate(Long.parseLong(mLatestPic.getDate()));

			updateTakePictureBtnIfNecessary(mLatestPic);
		}
		else {
			mTextViewDate.setVisibility(View.INVISIBLE);
			mViewHelper.get(R.id.text_view_top_one).setInvisible();
		}
	}

	public boolean checkIfToday(Picture pic) {
		return DateUtils.isToday(Long.parseLong(pic.getDate()));
	}

	public void updateTakePictureBtnIfNecessary(Picture pic) {
		// When today's photo already exists, the button offers to change it instead of adding a
		// new one.
		if (checkIfToday(pic))
			mTakePictureButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_change_photo_selector));
	}

	public void bindViews(View v) {
		mTakePictureButton = (ImageView) v.findViewById(R.id.btn_take_picture);
		mPictureImageView = (ImageView) v.findViewById(R.id.image_view_picture);
		mTextViewDate = (TextView) v.findViewById(R.id.text_view_top_two);
		mBtnInfo = (ImageView) v.findViewById(R.id.imageViewBtnInfos);
		mCheckBoxAlert = (CheckBox) v.findViewById(R.id.check_box_alert);
		mTextViewDay = (TextView) v.findViewById(R.id.text_view_day);
		mTextViewHour = (TextView) v.findViewById(R.id.text_view_hour);
		mButtonDay = (ImageView) v.findViewById(R.id.button_day);
		mButtonHour = (ImageView) v.findViewById(R.id.button_hour);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
	}

	public void setListeners() {
		mTakePictureButton.setOnClickListener(this);
		mBtnInfo.setOnClickListener(this);

		mTextViewHour.setOnClickListener(this);
		mTextViewDay.setOnClickListener(this);

		mButtonDay.setOnClickListener(this);
		mButtonHour.setOnClickListener(this);

		mCheckBoxAlert.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mTakePictureButton.getId()) {
			callPicture();
		}
		else if (v.getId() == mBtnInfo.getId()) {
			((StopMotionActivity) getActivity()).addFragmentToBackStack(new TutoFragment());
		}
		else if (v.getId() == mTextViewDay.getId() || v.getId() == mButtonDay.getId()) {
			onClickButtonDay(null);
		}
		else if (v.getId() == mTextViewHour.getId() || v.getId() == mButtonHour.getId()) {
			onClickButtonHour(null);
		}
	}

	public void callPicture() {
		((StopMotionActivity) getActivity()).callPicture(mLatestPic);
	}

	public void newPictureBytes(byte[] bytes) {
		mPictureImageView.setImageBitmap(null);
		mProgressBar.setVisibility(View.VISIBLE);
		new SmPhotoTask(bytes, this).execute();
	}

	public void newPicture(Bitmap bitmap) {
		mProgressBar.setVisibility(View.GONE);
		mPictureImageView.setImageBitmap(bitmap);

		// Today's picture keeps its name and database row, and only the cached bitmap under its
		// url is replaced. Otherwise a new name is built from the current time in milliseconds
		// plus ".png", saved in the cache and database, and it becomes mLatestPic.
		if (mLatestPic != null && checkIfToday(mLatestPic)) {
			CacheManager.getDefaultImageCache(getActivity()).delete(mLatestPic.getUrl());
			CacheManager.getDefaultImageCache(getActivity()).put(mLatestPic.getUrl(), bitmap, false);
		}
		else {
			long time = System.currentTimeMillis();
			updateTextViewDate(time);
			mTextViewDate.setVisibility(View.VISIBLE);
			mViewHelper.get(R.id.text_view_top_one).setVisible();

			String name = new StringBuilder(Long.toString(time)).append(".png").toString();
			CacheManager.getDefaultImageCache(getActivity()).put(name, bitmap, false);

			Picture pic = new Picture(name, Long.toString(time));
			BitmapUtils.savePicInDB(pic, getActivity(), false);

			mLatestPic = pic;

		}
		// After any new photo, today's picture exists, so the button always switches to change
		// mode.
		mTakePictureButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_change_photo_selector));
	}

	public void updateTextViewDate(long time) {
		String date = String.format(getString(R.string.stop_motion_last_photo_date), TimeUtils.getDate(time));
		mTextViewDate.setText(date);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDataBaseHelper.close();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking sends "stoppush" = "1" and schedules the reminder, while unchecking sends "0"
		// and cancels the alarm.
		if (mCheckBoxAlert.isChecked()) {

			Bundle bundle = new Bundle();
			bundle.putString("stoppush", "1");
			((StopMotionActivity) getActivity()).getA4S().updateUserPreferences(bundle);

			createdReminder();

		}
		else {

			Bundle bundle = new Bundle();
			bundle.putString("stoppush", "0");
			((StopMotionActivity) getActivity()).getA4S().updateUserPreferences(bundle);
			deleteReminder();
		}

	}

	public void onClickButtonHour(View v) {
		final Calendar c = Calendar.getInstance();

		// The picker opens at the current clock time in 24-hour mode, not at the saved reminder
		// time.
		TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		timeDialog.show();
	}

	public void onClickButtonDay(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(R.array.days_of_week, this);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Saves all three values and marks the alarm active, then schedules the alarm for the closest
	 * upcoming matching day and time computed by AlarmUtils.
	 */
	public void createdReminder() {
		PrefsManager.setStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.DAY_OF_WEEK, mDayOfWeek);
		PrefsManager.setStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.HOUR_OF_DAY, mHourOfDay);
		PrefsManager.setStopMotionReminderInfo(PrefsManager.StopMotionReminderInfo.MINUTES, mMinutes);
		PrefsManager.activateAlarm(AlarmReturnCode.STOP_MOTION_REMINDER, true);

		Calendar c = AlarmUtils.computeClosestWeightReminder(mDayOfWeek, mHourOfDay, mMinutes);
		AlarmUtils.createStopMotionReminderAlarm(getActivity(), c, AlarmReturnCode.STOP_MOTION_REMINDER.getCode());
	}

	public void deleteReminder() {
		AlarmUtils.deleteStopMotionReminderAlarm(getActivity(), AlarmReturnCode.STOP_MOTION_REMINDER.getCode());
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		mMinutes = minute;
		mHourOfDay = hourOfDay;

		setTime();

		// A new time is only rescheduled while the reminder is on; otherwise it is just shown.
		if (mCheckBoxAlert.isChecked()) {
			createdReminder();
		}
	}

	public void setTime() {
		// For example, 9 and 15 display as "9h15", 9 and 5 as "9h05".
		mTextViewHour.setText(String.format("%dh%02d", mHourOfDay, mMinutes));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The list starts on Monday; Calendar counts Sunday as 1
		if (which == 6)
			mDayOfWeek = Calendar.SUNDAY;
		else
			mDayOfWeek = which + 2;

		setDayOfWeek();

		if (mCheckBoxAlert.isChecked()) {
			createdReminder();
		}

	}

	/**
	 * This reverses the dialog mapping: Sunday (1) uses index 6, and Saturday (7) uses index 7 - 2
	 * = 5.
	 */
	public void setDayOfWeek() {
		if (mDayOfWeek == Calendar.SUNDAY)
			mTextViewDay.setText(mDaysOfWeek[6]);
		else
			mTextViewDay.setText(mDaysOfWeek[mDayOfWeek - 2]);
	}

	@Override
	public void onProcessedPhoto(Bitmap bitmap) {
		newPicture(bitmap);
	}

}
