/*
 * Drives an editor in which the user builds a card from one or two card fragments: a left fragment
 * that holds the photo, shape and background, and a right fragment that holds the goodies. A
 * bottom panel swaps among format, goodies, picture, shape, background and adjust fragments. The
 * panel slides by ObjectAnimator, and its position lives in mPanelState: showPanel and hidePanel
 * set a moving state, onAnimationEnd settles it, and the touch handler and back key read it.
 * Photos come from the camera or from the gallery; they are downsampled or turned by EXIF and then
 * handed to the left fragment, and items from the remote gallery provider are first fetched by
 * PicassaDownloader on a background thread. Saving assigns an index, hides the editing controls to
 * capture a screenshot into the image cache, stamps the time and writes the BirthCard through
 * DataBaseHelper.
 */
package de.drasalio.meineschwangerschaft.activities.birthAnnoucement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.SimpleFragmentActivity;
import de.drasalio.meineschwangerschaft.dialogs.birthAnnouncement.BirthReturnPopup;
import de.drasalio.meineschwangerschaft.dialogs.birthAnnouncement.BirthSavePopup;
import de.drasalio.meineschwangerschaft.dialogs.birthAnnouncement.BirthTutoCardPopup;
import de.drasalio.meineschwangerschaft.enums.BirthCardType;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.fragments.birthAnnouncement.AdjustPicturePanelFragment;
import de.drasalio.meineschwangerschaft.fragments.birthAnnouncement.BackgroundFragment;
import de.drasalio.meineschwangerschaft.fragments.birthAnnouncement.CardLeftFragment;
import de.drasalio.meineschwangerschaft.fragments.birthAnnouncement.CardRightFragment;
import de.drasalio.meineschwangerschaft.fragments.birthAnnouncement.ChooseFormatFragment;
import de.drasalio.meineschwangerschaft.fragments.birthAnnouncement.GoodiesFragment;
import de.drasalio.meineschwangerschaft.fragments.birthAnnouncement.ShapeFragment;
import de.drasalio.meineschwangerschaft.fragments.birthAnnouncement.TakePicturePanelFragment;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.helpers.SyncProfileHelper;
import de.drasalio.meineschwangerschaft.interfaces.OnDownloadedPicassaImageListener;
import de.drasalio.meineschwangerschaft.model.BirthCard;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.utils.ViewUtils;

import framework.androidapp.Log.JLogger;
import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.cache.CacheManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * The popups, the panel animators, touches on the panel and the downloader all call back into this
 * activity through these listener interfaces.
 */
public class CreationCardActivity extends SimpleFragmentActivity implements
		BirthReturnPopup.OnSavedCardListener, BirthSavePopup.OnBackFromSavePopupListener,
		View.OnTouchListener, Animator.AnimatorListener,
		OnDownloadedPicassaImageListener {

	private static final String TAG = "CreationCardActivity";

	/**
	 * Names the editing panel last opened, so that removeCurrentSelectedButton knows which
	 * fragment to notify; PICTURE_FRAME belongs to the shape panel.
	 */
	public enum CurrentPanel {
		GOODIES, PICTURE, BACKGROUND, PICTURE_FRAME
	}

	/**
	 * showPanel and hidePanel set OPENING and CLOSING, and onAnimationEnd turns them into OPENED
	 * and CLOSED; the half-panel methods set HALF_CLOSED and OPENED at once, without waiting for
	 * their animation.
	 */
	public enum PanelState {
		OPENED, CLOSED, HALF_CLOSED, OPENING, CLOSING;
	}

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int CAMERA_RETURN_CODE = 1;
	private static final int GALLERY_RETURN_CODE = 2;
	/**
	 * Intent extra key whose string onCreate passes to BirthCardType.fromString.
	 */
	public static final String KEY_BIRTH_CARD_TYPE = "com.nestle.devenirmaman.key_birth_type";
	private static final String PICTURE_PREFIX = "com.nestle.devenirmaman.key_picture_";

	public static final String JPG = ".jpg";
	/**
	 * Prefix of the cache key under which printScreen stores the card screenshot.
	 */
	public static final String SCREEN_PREFIX = "meine_schwangerschaft_meine_neuigkeiten_";

	public static final String SCREEN_PREFIX_INDEX_ZERO = "meine_schwangerschaft_meine_neuigkeiten";

	private View mMainView;
	private ViewGroup mPanelContainer;

	private Fragment mCurrentPanelFragment;

	private CurrentPanel mCurrentPanel;

	private ViewHelper mViewHelper;

	private FrameLayout mSingleCardContainer;

	private FrameLayout mLeftFragmentContainer;
	private FrameLayout mRightFragmentContainer;

	private CardLeftFragment mLeftFragment;
	private CardRightFragment mRightFragment;

	/**
	 * Set after the first accepted camera or gallery result; from then on, the picture button
	 * opens the adjust panel instead of the source chooser.
	 */
	private boolean mHasChangedPhotoOnce = false;

	/**
	 * Starts as OPENED because onCreate shows the format chooser in the panel right away.
	 */
	private PanelState mPanelState = PanelState.OPENED;
	/**
	 * While true, dispatchTouchEvent takes every touch to bring the editing controls back instead
	 * of passing it on.
	 */
	private boolean mIsShowingSketch = false;

	/**
	 * Y position of the last ACTION_DOWN on the panel; each ACTION_MOVE is compared with it to
	 * tell the drag direction.
	 */
	private float mTouchedY;

	/**
	 * Checked by getDataBaseHelper before it creates and initialises the helper.
	 */
	private boolean mIsDBInit = false;

	private DataBaseHelper mDataBaseHelper;

	/**
	 * Given a fresh unique id in onCreate; that id also names the cached photo file and the
	 * downloaded image.
	 */
	private BirthCard mBirthCard = new BirthCard();

	private BirthCardType mBirthCardType;

	/**
	 * True while a half-close or reopen animation runs, so that the stream of move events does not
	 * start it again.
	 */
	private boolean mIsPanelContainerMoving = false;

	private GoogleAnalytics mGaInstance;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The type is read before the fragments are built, because the card fragments and onStart
		// both use it.
		mBirthCardType = BirthCardType.fromString(getIntent().getStringExtra(
				KEY_BIRTH_CARD_TYPE));
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_create_card);
		bindViews();
		// Touches on the panel drive the half-hide and reopen drag gestures in onTouch.
		mPanelContainer.setOnTouchListener(this);

		// The id is set before any camera or gallery action builds a cache key from it.
		mBirthCard.setId(DataBaseUtils.generateUniqueId());
		mBirthCard.setType(mBirthCardType);

		// The single card is half as wide as the screen and centred; for example, a 1280-pixel
		// display gives a 640-pixel container.
		mSingleCardContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth() / 2,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		((RelativeLayout.LayoutParams) mSingleCardContainer.getLayoutParams())
				.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Init fragments
		initDoubleCard();

		// The format chooser is the first panel, which fits the OPENED state the panel starts in.
		mCurrentPanelFragment = new ChooseFormatFragment();
		showPanelFragment(mCurrentPanelFragment);

		// The flag is stored as soon as the tutorial shows, so it appears on the first visit only.
		if (!PrefsManager.hasSeenBirthOnce()) {
			new BirthTutoCardPopup(this).show();
			PrefsManager.setHasSeenBirthOnce();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		mGaInstance = GoogleAnalytics.getInstance(this);
		String view = "";

		// Turns the card type into a screen name; a type outside these three sends an empty name.
		if (mBirthCardType.equals(BirthCardType.ANNOUNCE_BIRTH)) {
			view = "BirthAnnouncementBirthAnnounce";
		} else if (mBirthCardType.equals(BirthCardType.ANNOUNCE_PREGNANCY)) {
			view = "BirthAnnouncementPregnancyAnnounce";
		} else if (mBirthCardType.equals(BirthCardType.SHARE_DAILY_PREGNANCY)) {
			view = "BirthAnnouncementPregnancyPicture";
		}

		// The same screen view is sent to two trackers.
		mGaInstance.getTracker("UA-00000000-1").sendView(view);
		mGaInstance.getTracker("UA-00000000-2").sendView(view);

	}

	/**
	 * Binds the views of the layout
	 */
	public void bindViews() {
		mMainView = findViewById(R.id.main_view);
		mPanelContainer = (ViewGroup) findViewById(R.id.panel_container);
		mSingleCardContainer = (FrameLayout) findViewById(R.id.container_single_card);

		mLeftFragmentContainer = (FrameLayout) findViewById(R.id.leftFragmentContainer);
		mRightFragmentContainer = (FrameLayout) findViewById(R.id.rightFragmentContainer);

		mViewHelper = new ViewHelper(this);

	}

	/**
	 * Puts a fragment into the panel container and keeps it as mCurrentPanelFragment, which the
	 * animation callbacks use to show or hide its view.
	 */
	public void showPanelFragment(Fragment fragment) {

		// Before Honeycomb, onAnimationEnd sets a closed panel's view to GONE, so the old
		// fragment's view is made visible again before the swap.
		if (!ViewUtils.isHoneycombOrSuperior()) {
			if (mCurrentPanelFragment != null
					&& mCurrentPanelFragment.getView() != null) {
				mCurrentPanelFragment.getView().setVisibility(View.VISIBLE);
			}
		}

		// Clears the container before the transaction replaces its fragment.
		mPanelContainer.removeAllViews();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		fragmentTransaction.replace(R.id.panel_container, fragment);
		fragmentTransaction.commit();

		mCurrentPanelFragment = fragment;

	}

	/**
	 * Switches to two side-by-side cards with fresh fragments; the transactions are only committed
	 * here, so the new fragments attach later on the main thread.
	 */
	public void initDoubleCard() {
		// The two-card flag decides how handleLogo and printScreen behave.
		mBirthCard.setIsTwoCards(true);

		mSingleCardContainer.removeAllViews();
		mLeftFragmentContainer.removeAllViews();
		mRightFragmentContainer.removeAllViews();

		mLeftFragment = CardLeftFragment.newInstance(mBirthCardType.getText());
		mRightFragment = CardRightFragment.newInstance(mBirthCardType.getText());

		getSupportFragmentManager().beginTransaction()
				.add(R.id.leftFragmentContainer, mLeftFragment).commit();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.rightFragmentContainer, mRightFragment).commit();

		mViewHelper.get(R.id.container_single_card).setVisibility(View.GONE);
		mViewHelper.get(R.id.container_double_card).setVisibility(View.VISIBLE);

	}

	/**
	 * Switches to one centred card holding only a left fragment.
	 */
	public void initSingleCard() {
		mBirthCard.setIsTwoCards(false);
		mSingleCardContainer.removeAllViews();
		mLeftFragmentContainer.removeAllViews();
		mRightFragmentContainer.removeAllViews();

		mLeftFragment = CardLeftFragment.newInstance(mBirthCardType.getText());
		// In single mode there is no right fragment; onFinishedChoosingFormat, displaySketch and
		// abordSketch check for null before using it.
		mRightFragment = null;

		getSupportFragmentManager().beginTransaction()
				.add(R.id.container_single_card, mLeftFragment).commit();
		// Forces the add to run now, so the fragment is attached when initWithCard goes on to call
		// initLeftFragment.
		getSupportFragmentManager().executePendingTransactions();

		mViewHelper.get(R.id.container_single_card)
				.setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.container_double_card).setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the layout to match a stored card, then copies its central texts; a null text
	 * leaves the fragment's default text in place.
	 */
	public void initWithCard(BirthCard card) {

		if (card.isTwoCards()) {
			initDoubleCard();
			initLeftFragment(card);
			initRightFragment(card);
		} else {

			initSingleCard();
			initLeftFragment(card);
		}

	}

	public void initLeftFragment(BirthCard card) {
		String leftCentralText = card.getCentralTextLeft();
		if (leftCentralText != null) {
			mLeftFragment.setCentralText(leftCentralText);
		}
	}

	public void initRightFragment(BirthCard card) {
		String rightCentralText = card.getCentralTextRight();
		if (rightCentralText != null) {
			mRightFragment.setCentralText(rightCentralText);
		}

	}

	public void onClickSave(View v) {
		new BirthSavePopup(this).show();
	}

	public void onClickSketch(View v) {
		displaySketch();

	}

	public void handleLogo() {

		// The logo is shown on the left fragment only when the card is single.
		if (!mBirthCard.isTwoCards()) {
			mLeftFragment.showLogo(true);
		} else {
			mLeftFragment.showLogo(false);
		}

	}

	public void displayGoodiesPanel() {
		// removeCurrentSelectedButton runs while mCurrentPanel still names the previous panel, so
		// that panel's button is reset before the field is overwritten; the other display methods
		// keep the same order.
		removeCurrentSelectedButton();
		showPanelFragment(new GoodiesFragment());
		mCurrentPanel = CurrentPanel.GOODIES;
		showPanel();
	};

	public void displayTakePictureOrAdjustPanel() {
		// After the first photo, the picture button goes straight to adjusting instead of choosing
		// a source again.
		if (mHasChangedPhotoOnce) {
			showAdjustPan();
		} else {
			displayTakePicturePanel();
		}
	}

	public void displayTakePicturePanel() {
		removeCurrentSelectedButton();
		showPanelFragment(new TakePicturePanelFragment());
		mCurrentPanel = CurrentPanel.PICTURE;
		showPanel();
	};

	public void displayShapePanel() {
		removeCurrentSelectedButton();
		showPanelFragment(new ShapeFragment());
		mCurrentPanel = CurrentPanel.PICTURE_FRAME;
		showPanel();
	};

	public void displayBackgroungPanel() {
		removeCurrentSelectedButton();
		showPanelFragment(new BackgroundFragment());
		mCurrentPanel = CurrentPanel.BACKGROUND;
		showPanel();
	};

	public void takePicture() throws IOException {
		// The panel slides away first; the camera writes its full image to the cache file made by
		// createImageFile, and handleCameraPicture reads it back under the same key.
		hidePanel();
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Create the File where the photo should go
		File photoFile = createImageFile();
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(photoFile));
		startActivityForResult(takePictureIntent, CAMERA_RETURN_CODE);
	}

	/**
	 * The key is the card id plus ".jpg", so every new photo for the same card reuses one cache
	 * file.
	 */
	private File createImageFile() throws IOException {
		String key = mBirthCard.getId() + JPG;

		return CacheManager.getDefaultImageCache(this).getFile(key);
	}

	public void pickPictureFromGallery() {
		// The selected image comes back to onActivityResult as a content URI under
		// GALLERY_RETURN_CODE.
		hidePanel();
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickIntent, GALLERY_RETURN_CODE);
	}

	public void changeGoodies(Drawable drawable, int index) {
		// The goodies belong to the right card, so this needs double mode; index 3, for example,
		// stores the name "birth_goodies_3" on the card.
		mRightFragment.changeGoodies(drawable);
		mBirthCard.setGoodies("birth_goodies_" + index);
	}

	public void changeShape(int resId) {
		// The resource is decoded again on every call and the full bitmap goes to the left
		// fragment.
		mLeftFragment.changeShape(BitmapFactory.decodeResource(getResources(),
				resId));
	}

	public void changeBackgroundFrame(int resId, int index) {
		mLeftFragment.changeBackground(
				BitmapFactory.decodeResource(getResources(), resId), index);
	}

	public void fullScreen() {
		mLeftFragment.fullscreen();
	}

	public void onFinishedChangingGoodies() {
		hidePanel();
		removeCurrentSelectedButton();
	}

	public void onFinishedChangingBackground() {
		hidePanel();
		removeCurrentSelectedButton();
	}

	public void onFinishedAdjustingPhoto() {
		hidePanel();
		removeCurrentSelectedButton();
	}

	public void onFinishedChoosingFormat() {
		// The right fragment's method for showing markers is named showMakers.
		mLeftFragment.showMarkers();
		if (mRightFragment != null) {
			mRightFragment.showMakers();
		}
		hidePanel();
	}

	/**
	 * Hide the panel
	 */
	public void hidePanel() {
		// Moves the panel from translationY 1 to its height plus 1, which pushes it fully below
		// its resting place; for a 300-pixel panel it travels from 1 to 301, and onAnimationEnd
		// then turns CLOSING into CLOSED.
		mPanelState = PanelState.CLOSING;
		ObjectAnimator panelCloseAnimator = ObjectAnimator.ofFloat(
				mPanelContainer, "translationY", 1, mPanelContainer.getHeight()
						+ 1);
		panelCloseAnimator.addListener(this);
		panelCloseAnimator.start();
	}

	/**
	 * Show the panel
	 */
	public void showPanel() {
		// The reverse of hidePanel, from height plus 1 back to 1; onAnimationEnd turns OPENING
		// into OPENED.
		mPanelState = PanelState.OPENING;
		ObjectAnimator panelOpenAnimator = ObjectAnimator.ofFloat(
				mPanelContainer, "translationY", mPanelContainer.getHeight()
						+ 1, 1);
		panelOpenAnimator.addListener(this);
		panelOpenAnimator.start();
	}

	public void hideHalfPanel() {
		JLogger.d(TAG, "hide");
		// Stops 65 pixels short of fully hidden; for a 300-pixel panel it travels from 1 to 236.
		ObjectAnimator panelCloseAnimator = ObjectAnimator.ofFloat(
				mPanelContainer, "translationY", 1, mPanelContainer.getHeight()
						+ 1 - 65);
		// Uses its own listener instead of the activity, so the OPENING and CLOSING logic in
		// onAnimationEnd is skipped and only the moving flag is cleared.
		panelCloseAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsPanelContainerMoving = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		// The flag is raised before start, so move events that arrive during the animation are
		// ignored by onTouch.
		mIsPanelContainerMoving = true;
		panelCloseAnimator.start();
		mPanelState = PanelState.HALF_CLOSED;
	}

	public void showFromHalfPanel() {
		// Moves from the half-closed offset back to 1; the state becomes OPENED immediately, while
		// the moving flag holds off further drags until the end.
		ObjectAnimator panelOpenAnimator = ObjectAnimator.ofFloat(
				mPanelContainer, "translationY", mPanelContainer.getHeight()
						+ 1 - 65, 1);
		panelOpenAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsPanelContainerMoving = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		mIsPanelContainerMoving = true;
		panelOpenAnimator.start();
		mPanelState = PanelState.OPENED;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result except RESULT_CANCELED is accepted; a cancelled or unknown request only
		// resets the selected button.
		if (requestCode == CAMERA_RETURN_CODE && resultCode != RESULT_CANCELED) {
			handleCameraPicture(data);
			mHasChangedPhotoOnce = true;
			showAdjustPan();
		} else if (requestCode == GALLERY_RETURN_CODE && resultCode != RESULT_CANCELED) {
			handleGalleryPicture(data);
			mHasChangedPhotoOnce = true;
			showAdjustPan();
		} else {
			removeCurrentSelectedButton();
		}
	}

	/**
	 * Show the panel used to adjust the picture
	 */
	public void showAdjustPan() {
		// The image becomes movable first; the panel swap is posted to the main looper, so it runs
		// after the current callback returns.
		mLeftFragment.setImageMovable();
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				showPanelFragment(new AdjustPicturePanelFragment());
				showPanel();
			}
		});
	}

	public void handleCameraPicture(Intent data) {

		// The same key as createImageFile, so this reads the file the camera just wrote; the
		// returned intent is not used.
		String key = mBirthCard.getId() + JPG;

		// The left card view's size is the target for the extraction, passed as height then width.
		int width = mLeftFragment.getView().getWidth();
		int height = mLeftFragment.getView().getHeight();

		Bitmap bm = CacheManager.getDefaultImageCache(this).extract(key,
				height, width);

		ExifInterface exif = null;

		try {
			exif = new ExifInterface(CacheManager.getDefaultImageCache(this)
					.getFile(key).getAbsolutePath());
		} catch (IOException e) {
			// without readable exif data the picture is used as it is
		}

		// EXIF orientation 6 means the image must turn 90 degrees clockwise to stand upright;
		// every other value, and a missing tag, keeps the bitmap as decoded.
		if (exif != null && "6".equalsIgnoreCase(
				exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
			JLogger.d(TAG, "is returned");
			mLeftFragment.setPicture(rotate(bm, 90));
		} else {
			mLeftFragment.setPicture(bm);
		}
	}

	/**
	 * Returns a new bitmap turned by the given angle, for example 800x600 to 600x800 at 90
	 * degrees; the input is recycled, so callers must not use it afterwards.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {

		int width = b.getWidth();
		int height = b.getHeight();

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);

		Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);

		b.recycle();
		return rotatedBitmap;
	}

	public void handleGalleryPicture(Intent data) {

		Uri selectedImage = data.getData();

		// URIs from the PICASSA_PROVIDER authority are rewritten to the other authority string,
		// which then matches the next check and is sent to the downloader.
		if (selectedImage.toString().contains(PICASSA_PROVIDER)) {
			selectedImage = Uri.parse(selectedImage.toString().replace(
					"com.android.gallery3d", "com.google.android.gallery3d"));
		}

		if (selectedImage.toString().contains(PICASSA_GOOGLE_PROVIDER)) {
			// Remote images load asynchronously: the progress bar shows until
			// onDownloadedPicassaImage receives a path or null.
			mLeftFragment.showRemoteImageProgressBar(true);
			new PicassaDownloader(selectedImage, this, this)
					.execute();
		} else {
			// Local images are resolved through MediaStore to a file path and decoded straight
			// away.
			String picturePath = getPath(data.getData());
			handleGalleryPicture2(picturePath);
		}

	}

	/**
	 * Decodes a file path at a reduced sample size and gives it to the left card; if decoding
	 * fails or runs out of memory, the current picture stays unchanged.
	 */
	public void handleGalleryPicture2(String picturePath) {
		Bitmap bitmap = null;
		File file = new File(picturePath);

		// The left card view's size is the decode target.
		int width = mLeftFragment.getView().getWidth();
		int height = mLeftFragment.getView().getHeight();
		
		try {
			int inSampleSize = computeOptimalSampleSize(file, height, width); 
			BitmapFactory.Options bmpFactory = new BitmapFactory.Options();
			bmpFactory.inSampleSize = inSampleSize;
			bmpFactory.inPurgeable = true;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bmpFactory);
		} catch (OutOfMemoryError e) {
			JLogger.d(TAG, e.getMessage());
		}

		if (bitmap != null) {
			mLeftFragment.setPicture(bitmap);
		}
	}

	
	/**
	 * Scales the input to the heart drawable's size, then draws the heart with DST_IN, so the
	 * photo survives only where the heart is opaque. The input and the intermediate bitmaps are
	 * recycled, and a new ARGB_8888 bitmap is returned.
	 */
	public Bitmap getMaskImage(Bitmap b) {

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.heart_white);
		Bitmap resized = Bitmap.createScaledBitmap(b, bitmap.getWidth(), bitmap.getHeight(),
				true);
		b.recycle();

		Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(combined);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(resized, 0f, 0f, null);
		canvas.drawBitmap(bitmap, 0f, 0f, paint);
		paint.setXfermode(null);

		bitmap.recycle();
		resized.recycle();
		
		return combined;
	}

	/**
	 * Looks up the DATA column of the first row for the URI, which gives the image's file path.
	 */
	public String getPath(Uri uri) {

		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(projection[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();

		return picturePath;
	}

	@Override
	public void onDownloadedPicassaImage(String path) {
		// The progress bar is hidden on both outcomes; a null path, from a failed decode or an
		// IOException in the downloader, shows a toast instead.
		mLeftFragment.showRemoteImageProgressBar(false);
		if (path != null) {
			handleGalleryPicture2(path);
		} else {
			Toast.makeText(this, R.string.impossible_to_charge_image,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {

		// Checked in order: an open sketch preview closes first, then a fully opened panel; in any
		// other panel state the return popup asks what to do.
		if (mIsShowingSketch) {
			abordSketch();
		} else if (mPanelState.equals(PanelState.OPENED)) {
			hidePanel();
			removeCurrentSelectedButton();
		} else {
			new BirthReturnPopup(this).show();
		}
	}

	public void removeCurrentSelectedButton() {

		// Tells the fragment that owns the current panel that its selection is over; when no panel
		// has been opened yet, nothing happens.
		if (mCurrentPanel != null && mCurrentPanel.equals(CurrentPanel.GOODIES)) {
			mRightFragment.onChangeGoodiesFinished();
		} else if (mCurrentPanel != null
				&& mCurrentPanel.equals(CurrentPanel.PICTURE)) {
			mLeftFragment.onFinishedChangingPicture();
		} else if (mCurrentPanel != null
				&& mCurrentPanel.equals(CurrentPanel.BACKGROUND)) {
			mLeftFragment.onFinishedChangingBackground();
		} else if (mCurrentPanel != null
				&& mCurrentPanel.equals(CurrentPanel.PICTURE_FRAME)) {
			mLeftFragment.onFinishedChangingPictureShape();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each move is compared with the down position: dragging down half-hides an open, idle
		// panel, and dragging up reopens a half-closed one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchedY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (event.getY() > mTouchedY) {
				if (mPanelState.equals(PanelState.OPENED) && !mIsPanelContainerMoving) {
					hideHalfPanel();
				}
			} else if (event.getY() < mTouchedY) {
				if (mPanelState.equals(PanelState.HALF_CLOSED) && !mIsPanelContainerMoving) {
					showFromHalfPanel();
				}
			}
		}

		// Returning false leaves the event unconsumed, so the panel's own views still receive it.
		return false;
	}

	/**
	 * Getter of the birth card
	 */
	public BirthCard getBirthCard() {
		return mBirthCard;
	}

	public void setBirthCard(BirthCard card) {
		this.mBirthCard = card;
	}

	@Override
	public void onBackFromSavePopup(boolean share) {
		// Saves in either case, then opens the card list when sharing or the type chooser
		// otherwise, and closes this editor.
		save();
		if (share) {
			startActivity(new Intent(this, MyCardsActivity.class));
		} else {
			startActivity(new Intent(this, ChooseCardTypeActivity.class));
		}
		finish();
	}

	@Override
	public void onSavedCard(boolean didSave) {
		// Saves only when the user chose to; the editor closes either way.
		if (didSave) {
			save();
		}
		finish();
	}

	public void save() {

		// The first save for this tab marks the profile as synced and sends the preference "birth"
		// = "1" through getA4S.
		if (!SyncProfileHelper.hasSynchProfile(Tabs.BIRTH_ANNOUNCEMENT)) {
			SyncProfileHelper.setHasSynchProfile(Tabs.BIRTH_ANNOUNCEMENT);
			Bundle preferences = new Bundle();
			preferences.putString("birth", "1");
			getA4S().updateUserPreferences(preferences);
		}

		trackEvent(3002L, "card");

		// The index is assigned before printScreen, because printScreen builds the screenshot key
		// from it.
		mBirthCard.setIndex(PrefsManager.updateBACount());
		printScreen();
		// The timestamp is the current time in milliseconds, stored as a string.
		mBirthCard.setTimestamp(Long.toString(System.currentTimeMillis()));
		getDataBaseHelper().save(mBirthCard);
		
	}

	public void displaySketch() {

		// Hides the markers and four controls so that only the card shows, both as a preview and
		// for the screenshot.
		mLeftFragment.hideMarkers();
		if (mRightFragment != null) {
			mRightFragment.hideMakers();
		}
		mViewHelper.get(R.id.left_border).setVisibility(View.GONE);
		mViewHelper.get(R.id.image_view_return).setVisibility(View.GONE);
		mViewHelper.get(R.id.btn_save).setVisibility(View.GONE);
		mViewHelper.get(R.id.btn_sketch).setVisibility(View.GONE);
		mIsShowingSketch = true;
	}

	/**
	 * Undoes displaySketch by showing the markers and controls again.
	 */
	public void abordSketch() {
		mLeftFragment.showMarkers();
		if (mRightFragment != null) {
			mRightFragment.showMakers();
		}
		mViewHelper.get(R.id.left_border).setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.image_view_return).setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.btn_save).setVisibility(View.VISIBLE);
		mViewHelper.get(R.id.btn_sketch).setVisibility(View.VISIBLE);
		mIsShowingSketch = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		// While the preview shows, a touch only brings the controls back and is consumed, so no
		// view below receives it.
		if (mIsShowingSketch) {
			abordSketch();
			result = true;
		} else {
			result = super.dispatchTouchEvent(ev);
		}

		return result;
	}

	public DataBaseHelper getDataBaseHelper() {

		// Builds the helper and initialises the database when the flag is not set.
		if (!mIsDBInit) {
			mDataBaseHelper = new DataBaseHelper(this);
			DataBaseUtils.initDataBase(mDataBaseHelper, true);
		}

		return mDataBaseHelper;
	}

	public void printScreen() {

		// The editing controls are hidden before the capture and restored at the end, so they do
		// not appear in the screenshot.
		this.displaySketch();

		View v = null;

		// A double card captures the whole window's root view; a single card captures only the
		// left card view.
		if (mBirthCard.isTwoCards()) {
			v = mMainView.getRootView();
		} else {
			v = mLeftFragment.getView();
		}

		v.setDrawingCacheEnabled(true);
		Bitmap bmp = v.getDrawingCache();

		String key = null;
		// Index 0 gives the key "meine_schwangerschaft_meine_neuigkeiten_.jpg", and index 5 gives
		// "meine_schwangerschaft_meine_neuigkeiten_5.jpg".
		if (mBirthCard.getIndex() == 0) {
			key = SCREEN_PREFIX + JPG;
		} else {
			key = SCREEN_PREFIX + mBirthCard.getIndex() + JPG;
		}

		CacheManager.getDefaultImageCache(this).put(key, bmp);

		// The cache key is stored as the card's screenshot location.
		mBirthCard.setScreenshotUrl(key);
		this.abordSketch();
	}

	/**
	 * An inner class: it uses the activity's content resolver and card id, holds its listener only
	 * weakly and keeps a strong reference to the context.
	 */
	public class PicassaDownloader extends AsyncTask<Void, Void, String> {

		private Uri mImageUri;
		private WeakReference<OnDownloadedPicassaImageListener> mWeakRefOnDownloadedPicassaImageListener;
		private Context mContext;

		public PicassaDownloader(Uri imageUri,
				OnDownloadedPicassaImageListener listener, Context context) {
			this.mImageUri = imageUri;
			mWeakRefOnDownloadedPicassaImageListener = new WeakReference<OnDownloadedPicassaImageListener>(
					listener);
			mContext = context;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs on a worker thread; the returned path, or null, goes to onPostExecute.
			return dowloadPicassaImage(mImageUri);
		}

		/**
		 * Decodes the whole stream and stores it in the cache under the card-id key that the
		 * camera photo also uses; it returns that file's path, or null when decoding fails or an
		 * IOException occurs.
		 */
		public String dowloadPicassaImage(Uri imageUri) {

			String path = null;

			// The stream is closed once read, whether or not the image could be decoded.
			try (InputStream is = getContentResolver().openInputStream(imageUri)) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					String key = mBirthCard.getId() + JPG;
					CacheManager.getDefaultImageCache(mContext).put(key, bitmap,
							true);
					path = CacheManager.getDefaultImageCache(mContext).getFile(key)
							.getAbsolutePath();
				}

			} catch (IOException e) {
				JLogger.w(TAG, e);
			}

			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread; if the listener has been garbage-collected, the result is
			// dropped.
			super.onPostExecute(result);
			OnDownloadedPicassaImageListener listener = mWeakRefOnDownloadedPicassaImageListener
					.get();
			if (listener != null) {
				listener.onDownloadedPicassaImage(result);
			}
		}

	}

	@Override
	public void onAnimationStart(Animator animation) {

		// Before Honeycomb, the current panel's view is made visible again when an animation
		// starts in the CLOSED state.
		if (!ViewUtils.isHoneycombOrSuperior()) {
			if (mPanelState == PanelState.CLOSED) {
				if (mCurrentPanelFragment != null
						&& mCurrentPanelFragment.getView() != null) {
					mCurrentPanelFragment.getView().setVisibility(View.VISIBLE);
				}
			}
		}

	}

	@Override
	public void onAnimationEnd(Animator animation) {

		// Only animations that registered this activity, those from showPanel and hidePanel,
		// settle OPENING and CLOSING here.
		if (mPanelState == PanelState.OPENING) {
			mPanelState = PanelState.OPENED;
		} else if (mPanelState == PanelState.CLOSING) {
			mPanelState = PanelState.CLOSED;
		}

		// Before Honeycomb, the panel fragment's view is set to GONE once the panel has closed.
		if (!ViewUtils.isHoneycombOrSuperior()) {
			if (mPanelState == PanelState.CLOSED) {
				if (mCurrentPanelFragment != null
						&& mCurrentPanelFragment.getView() != null) {
					mCurrentPanelFragment.getView().setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
	
    /**
     * Authority prefixes that handleGalleryPicture compares against the selected URI.
     */
    private final static String PICASSA_PROVIDER = "content://com.android.gallery3d.provider";
    private final static String PICASSA_GOOGLE_PROVIDER = "content://com.google.android.gallery3d";
	
    /**
     * compute the optimal sampleSize of this image to bring this to a more small one, but still suitable for display
     */
    private static int computeOptimalSampleSize(File imageFile, int desiredHeight, int desiredWidth) {
    	// A factor of 1 decodes at full size, which is what an image no larger than the target
    	// gets.
    	int inSampleSize = 1;

    	// get the image bounds only
        BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the image dimensions, without allocating pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
		
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;

		// Downsamples only when the image is larger than the target in at least one dimension.
		if (imageHeight > desiredHeight || imageWidth > desiredWidth) {
			// We want the factor to be the smallest to keep as much quality as possible
			int heightRatio = Math.round((float) imageHeight / (float) desiredHeight);
			int widthRatio = Math.round((float) imageWidth / (float) desiredWidth);
			// The smaller ratio is chosen: a 3000-wide, 4000-high image with an 800-high, 400-wide
			// target gives ratios 5 and 8, so the factor is 5.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		JLogger.d(TAG, "inSampleSize: " + inSampleSize);
    	return inSampleSize;
    }


}
