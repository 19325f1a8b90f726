/*
 * Lets the user choose a mood picture in a paged carousel, write a message about it and share both
 * through an ACTION_SEND intent. The pager's list starts with nine built-in entries from
 * generateMoods, followed by the user's photos loaded from the database. Selecting a page fills
 * the title, the message field and mMood, which shareMood reads later. Taking a photo runs
 * TakePictureActivity for a result, stores the image in the mood_sharing cache and the database,
 * then restarts this activity with an extra that names the page to show. Deleting a photo restarts
 * it the same way.
 */
package de.drasalio.meineschwangerschaft.activities.moodSharing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.dialogs.MoodInfoDialog;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.fragmentAdapter.PictureViewPagerAdapter;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.model.Picture;
import de.drasalio.meineschwangerschaft.utils.BitmapUtils;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;

import framework.androidapp.Utils.TimeUtils;
import framework.androidapp.cache.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoodSharingActivity extends AbstractSlidingActivity implements TextWatcher, ViewPager.OnPageChangeListener {
	private final static String TAG = "MoodSharingActivity";

	public static final String IMAGE_SUFFIX = ".png";

	/**
	 * Intent extra naming the page to open after a restart; missing or 0 means the first page.
	 */
	private static final String ID_REGENERATION_COVERFLOW = "com.nestle.devenirmaman.id_regeneration_coverflow";

	private static final int PICTURE_REQUEST_CODE = 0;

	/**
	 * Backs the pager adapter. Built-in moods come first and then database pictures, so the first
	 * photo sits at index 9.
	 */
	private List<Picture> mPictures = new ArrayList<Picture>();

	private ViewPager mPictureViewPager;
	private EditText mEditTextMood;
	private TextView mTextViewName;
	private CirclePageIndicator mPageIndicator;
	private TextView mNbCharacTextView;
	private DataBaseHelper mDataBaseHelper;
	/**
	 * Localized name of the last selected built-in mood. It is set only in onPageSelected and used
	 * by shareMood for the subject and text.
	 */
	private String mMood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_mood_sharing);

		disableDispatching();

		mEditTextMood = (EditText)findViewById(R.id.edit_text_mood);
		mNbCharacTextView = (TextView)findViewById(R.id.text_view_number_charac);
		mPictureViewPager = (ViewPager)findViewById(R.id.viewPager);
		mTextViewName = (TextView)findViewById(R.id.text_view_name);
		mPageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);

		// Database
		mDataBaseHelper = new DataBaseHelper(this);
		DataBaseUtils.initDataBase(mDataBaseHelper, true);


		mPageIndicator.setFillColor(getResources().getColor(R.color.pink));
		mPageIndicator.setStrokeColor(getResources().getColor(R.color.light_pink));

		mEditTextMood.addTextChangedListener(this);

		// The first argument picks the plural form and the format argument fills in the number,
		// both zero for an empty field; onTextChanged keeps it up to date.
		mNbCharacTextView.setText(String.format(getResources().getQuantityString(R.plurals.mood_sharing_nb_charac, 0), 0));

		// Built-in moods are added before the database pictures so they keep pages 0 to 8.
		generateMoods();
		mPictures.addAll(mDataBaseHelper.queryPictures());

		mPictureViewPager.setAdapter(new PictureViewPagerAdapter(getSupportFragmentManager(), mPictures));
		mPictureViewPager.setOnPageChangeListener(this);
		mPageIndicator.setViewPager(mPictureViewPager);
		mPageIndicator.setOnPageChangeListener(this);


		Intent intent = getIntent();
		int pictureIndex = intent.getIntExtra(ID_REGENERATION_COVERFLOW, 0);

		// For page 0, onPageSelected is called directly so the title and message are filled
		// without relying on a pager callback.
		if (pictureIndex != 0) {
			mPictureViewPager.setCurrentItem(pictureIndex);
		} else {
			mPictureViewPager.setCurrentItem(0);
			onPageSelected(0);
		}

		// TUTORIAL DIALOG
		boolean hasSeenDialog = PrefsManager.hasSeenMoodSharingOnce();

		// The flag is stored before the dialog is shown, so the tutorial appears only on a
		// creation that finds it unset.
		if (!hasSeenDialog) {
			PrefsManager.setHasSeenMoodSharingOnce();

			MoodInfoDialog moodInfoDialog = new MoodInfoDialog(this);
			moodInfoDialog.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendView("moodSharing");
	}

	/**
	 * Adds mood1 to mood8 and then mood9_selector, whose last constructor flag is true. These
	 * names are the keys for the reflective lookups below. For example, mood3 resolves
	 * R.string.mood3, R.string.mood3_mess and R.drawable.mood3_partage.
	 */
	public void generateMoods() {
		for (int moodNumber = 1; moodNumber < 9; moodNumber++) {
			mPictures.add(new Picture("mood" + moodNumber, false, false));
		}

		mPictures.add(new Picture("mood9_selector", false, true));
	}

	/**
	 * Removes the current picture from the list, the database and the cache. It then restarts the
	 * activity one page earlier, because only a restart rebuilds the adapter from the database.
	 * For example, deleting the photo on page 10 reopens on page 9.
	 */
	public void deleteCurrentPicture(){
		Picture picture = mPictures.get(mPictureViewPager.getCurrentItem());
		mPictures.remove(picture);
		delete(picture);
		Intent i = new Intent(this, MoodSharingActivity.class);
		i.putExtra(ID_REGENERATION_COVERFLOW, mPictureViewPager.getCurrentItem()-1);
		startActivity(i);
		finish();
	}

	/**
	 * Deletes both stored copies: the database row and the cached bitmap kept under the picture's
	 * url.
	 */
	public void delete(Picture pic) {
		mDataBaseHelper.delete(pic);
		
		// remove from cache
		CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").delete(pic.getUrl());
	}


	public void onClickTakePicture(View v) {
		Intent i = new Intent(this, TakePictureActivity.class);
		startActivityForResult(i, PICTURE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result that has extras is processed. Otherwise the else branch checks any
		// returned data for the no_camera flag, which TakePictureActivity sets when no camera is
		// returned.
		if (requestCode == PICTURE_REQUEST_CODE && data != null && data.getExtras() != null && resultCode == Activity.RESULT_OK) {
			byte[] pictureByte = data.getExtras().getByteArray("picture"); // picture square

			Bitmap takenPicture = BitmapFactory.decodeByteArray(pictureByte, 0, pictureByte.length);
			// One millisecond timestamp serves as both the file name and the stored date that
			// onPageSelected formats. For example, 123456 gives the file 123456.png.
			long timeStamp = System.currentTimeMillis();

			String pictureName = new StringBuilder(Long.toString(timeStamp)).append(IMAGE_SUFFIX).toString();

			// save photo
			CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").put(pictureName, BitmapUtils.clipBitmap(takenPicture, this), true);

			// save new picture
			Picture picture = new Picture(pictureName, Long.toString(timeStamp));
			BitmapUtils.savePicInDB(picture, this, true);

			// reload
			Intent i = new Intent(this, MoodSharingActivity.class);
			// mPictures does not yet contain the new photo, so its size is the index just past the
			// current last page. With 9 built-in moods and 2 photos, the extra is 11.
			i.putExtra(ID_REGENERATION_COVERFLOW, mPictures.size());
			startActivity(i);
			finish();

		} else {

			boolean noCamera = false;
			if (data != null) {
				noCamera = data.getBooleanExtra("no_camera", false);
			}

			if (noCamera) {
				Toast.makeText(this, "Camï¿½ra non disponible. Rï¿½ssayer ultï¿½rieurement", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	public void onClickShare(View v) {
			
		// The event is tracked before the checks below, so a tap on the click-flagged entry still
		// counts even though nothing is shared.
		getA4S().trackEvent(3004L, "sharemood");
		
		Picture picture = mPictures.get(mPictureViewPager.getCurrentItem());

		// Photos share their cached bitmap and built-in moods share a bundled drawable. The
		// click-flagged entry shares nothing.
		if (!picture.isClick()) {
			if (picture.isPhoto()) {
				sharePicture(picture);
			} else {
				shareMood(picture);
			}
		}
	}

	
	
	/**
	 * Stores the photo's cached bitmap again under the fixed photo_name_mood_picture name, which
	 * overwrites any photo shared earlier under that name, and attaches that file. The
	 * share_sentence_picture format wraps the typed message, which is sent both as EXTRA_TEXT and
	 * as sms_body.
	 */
	public void sharePicture(Picture picture) {
		Bitmap b = CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").extract(picture.getUrl());

		String name = new StringBuilder(getString(R.string.photo_name_mood_picture)).append(IMAGE_SUFFIX).toString();
		CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").put(name, b, true);

		File photoFile = CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").getFile(name);

		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("image/png");

		String intentText = String.format(getString(R.string.share_sentence_picture), mEditTextMood.getText().toString());
		sendIntent.putExtra("sms_body", intentText);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_object));
		sendIntent.putExtra(Intent.EXTRA_TEXT, intentText);
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));

		startActivity(sendIntent);
	}

	/**
	 * The subject joins beginning_share and mMood. The share_sentence format takes the mood name
	 * first and the typed message second.
	 */
	public void shareMood(Picture picture) {
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("image/png");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, new StringBuilder(getString(R.string.beginning_share)).append(" ").append(mMood).toString());

		String intentText = String.format(getString(R.string.share_sentence), mMood, mEditTextMood.getText().toString());
		sendIntent.putExtra(Intent.EXTRA_TEXT, intentText);
		sendIntent.putExtra("sms_body", intentText);

		String name = new StringBuilder(getName(picture.getUrl())).append(IMAGE_SUFFIX).toString();
		File photoFile = CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").getFile(name);

		// The bundled _partage drawable is written to the cache only when the file is missing, so
		// later shares of the same mood reuse it. getName supplies the file's base name.
		if (!photoFile.exists()) {
			Bitmap b = BitmapFactory.decodeResource(getResources(), getProperDrawable(picture.getUrl()));
			CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").put(name, b, true);
			photoFile = CacheManager.getCache("com.nestle.devenirmaman.mood_sharing_cache").getFile(name);
		}

		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));

		startActivity(sendIntent);
	}
	
	public void onClickLeft(View v) {
		mPictureViewPager.arrowScroll(View.FOCUS_LEFT);
	}

	public void onClickRight(View v) {
		mPictureViewPager.arrowScroll(View.FOCUS_RIGHT);
	}

	/**
	 * Typing closes an open sliding menu, the same way a page change does in onPageSelected.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (getMenuState().equals(MenuState.OPEN)) {
			closeMenu();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recomputes the counter from the full text after every change. For example, 1 character
		// picks the singular plural form and 25 picks the other form, each filled with its count.
		mNbCharacTextView.setText(String.format(getResources().getQuantityString(R.plurals.mood_sharing_nb_charac, s.length()), s.length()));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Runs on every scroll callback, but the first scroll sets the flag before sending the "mood"
	 * bundle, so later callbacks skip the update.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // synchronize profile
        if (!SyncProfileHelper.hasSynchProfile(Tabs.MOOD_SHARING)) {
            SyncProfileHelper.setHasSynchProfile(Tabs.MOOD_SHARING);
            Bundle bundle = new Bundle();
            bundle.putString("mood", "1");
            getA4S().updateUserPreferences(bundle);
        }
	}

	@Override
	public void onPageSelected(int position) {
		Picture picture = mPictures.get(position);

		// Photos show their formatted date with an empty field and a hint. Built-in moods show
		// their name and a prefilled message loaded by resource id. The click-flagged entry shows
		// the mood_photo label with no hint.
		if (picture.isPhoto()) {
			String dateString = TimeUtils.getDate(Long.parseLong(picture.getDate()));
			mTextViewName.setText(dateString);
			mEditTextMood.setText("");
			mEditTextMood.setHint(getString(R.string.mood_hint));
		} else if (!picture.isClick()) {
			mMood = getString(getProperString(picture.getUrl()));
			mTextViewName.setText(mMood);
			mEditTextMood.setText(getProperStringMessage(picture.getUrl()));
		} else {
			mEditTextMood.setText("");
			mTextViewName.setText(getString(R.string.mood_photo));
			mEditTextMood.setHint("");
		}

		if (getMenuState().equals(MenuState.OPEN)) {
			closeMenu();
		}
	}

	/**
	 * Reads the id from the generated R.string class by field name, so "mood4" gives
	 * R.string.mood4. If the lookup throws, the exception is swallowed and mood1 is returned.
	 */
	private int getProperString(String moodNumber) {
		int id = R.string.mood1;
		try {
			id = R.string.class.getField(moodNumber).getInt(null);
		} catch (Exception e) {
		}

		return id;
	}

	/**
	 * Appends _mess before the lookup, so mood4 becomes mood4_mess, with mood1_mess as the
	 * fallback. The caller passes the id to setText, which loads the string.
	 */
	public int getProperStringMessage(String moodNumber) {
		int id = R.string.mood1_mess;
		try {
			id = R.string.class.getField(new StringBuilder(moodNumber).append("_mess").toString()).getInt(null);
		} catch (Exception e) {
		}

		return id;
	}

	/**
	 * Appends _partage and looks up the drawable, so mood2 becomes R.drawable.mood2_partage.
	 * R.drawable.mood1 is used when the lookup fails.
	 */
	private int getProperDrawable(String moodNumber) {
		int id = R.drawable.mood1;
		try {
			id = R.drawable.class.getField(new StringBuilder(moodNumber).append("_partage").toString()).getInt(null);
		} catch (Exception e) {
		}

		return id;
	}
	
	/**
	 * Returns the localized text of photo_name_ followed by the url as the base file name. It
	 * falls back to photo_name_mood1 if either the field or the string lookup throws.
	 */
	private String getName(String pictureNumber) {
		int id;
		String name = "";
		try {
			id = R.string.class.getField("photo_name_" + pictureNumber).getInt(null);
			name = getString(id);
		} catch (Exception e) {
			name = getString(R.string.photo_name_mood1);
		}

		return name;
	}
}
