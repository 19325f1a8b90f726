/*
 * Shows a stop-motion video screen in one of two modes: making a new video from the stored
 * pictures, or showing the one saved before. With a title in its arguments, onCreateView hides the
 * action buttons, shows progress and calls createVideo, which loads the pictures from the
 * database, gathers their cached file paths and bitmaps, and starts StopMotion.create with this
 * fragment as listener. Progress callbacks move the bar and swap the preview by frame index.
 * onTaskFinished dates and saves mVideoInfo through PrefsManager, and creationFinished brings the
 * buttons back. Without a title, the saved infos and cached latest picture are shown at once;
 * share, gallery and delete all act on the file named mVideoTitle plus ".mp4" in the video cache
 * directory.
 */
package de.drasalio.meineschwangerschaft.fragments.stopMotion;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.StopMotionActivity;
import de.drasalio.meineschwangerschaft.activities.stopMotion.VideoViewActivity;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.AddedGalleryDialog;
import de.drasalio.meineschwangerschaft.dialogs.stopMotion.DeleteVideoPopup;
import de.drasalio.meineschwangerschaft.helpers.DataBaseHelper;
import de.drasalio.meineschwangerschaft.helpers.PrefsManager;
import de.drasalio.meineschwangerschaft.helpers.StopMotion;
import de.drasalio.meineschwangerschaft.model.Picture;
import de.drasalio.meineschwangerschaft.model.VideoInfo;
import de.drasalio.meineschwangerschaft.utils.DataBaseUtils;
import de.drasalio.meineschwangerschaft.utils.VideoUtils;

import framework.androidapp.UiUtils.ViewHelper;
import framework.androidapp.Utils.FileUtils;
import framework.androidapp.Utils.TimeUtils;
import framework.androidapp.cache.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDoneFragment extends Fragment implements View.OnClickListener, StopMotion.TaskListener, DeleteVideoPopup.OnDeleteListener {

	/**
	 * Passed unchanged to StopMotion.create as its frame rate argument.
	 */
	public static final float FRAME_RATE = 0.3f;
	
	/**
	 * Cache key under which setLatestPic stores the newest picture, read back by onCreateView when
	 * the fragment opens without a title.
	 */
	private static final String KEY_LATEST_PIC = "com.nestle.devenirmaman.key_latest_pic";

	private static final String TAG = VideoDoneFragment.class.getSimpleName();

	/**
	 * Appended to the title to build the output path handed to StopMotion, so a title "out" gives
	 * the file name "out_temp".
	 */
	public static final String TEMP_SUFFIX = "_temp";

	private ImageView mBtnPlay;
	private ImageView mBtnRefresh;
	private ImageView mBtnDelete;
	private ImageView mCancelVideoCreationButton;

	private ProgressBar mProgressBar;
	private TextView mVideoInfosTextView;
	private TextView mVideoTitleTextView;
	private ImageView mLatestPicImageView;
	private ImageView mShareButton;
	private ImageView mGalleryButton;

	private ViewHelper mViewHelper;

	private DataBaseHelper mDataBaseHelper;

	private String mVideoTitle;

	/**
	 * Handle of the running creation, null until createVideo runs; cancelCreation uses it to stop
	 * the task.
	 */
	private StopMotion.TaskReference mTask;

	/**
	 * Filled with count and name in createVideo and with the date in onTaskFinished;
	 * onTaskCancelled replaces it with the saved infos.
	 */
	private VideoInfo mVideoInfo = new VideoInfo();

	/**
	 * Holds the bitmaps in picture order, so the frame index given to onProgress picks the
	 * matching preview.
	 */
	private List<Bitmap> mBitmap = new ArrayList<Bitmap>();

	/***
	 * Create a new VideoDoneFragment with the given title
	 * 
	 * @param videoTitle
	 *            the video title
	 * @return A new VideoDoneFragment with the given parameter.
	 */
	public static VideoDoneFragment newInstance(String videoTitle) {
		// The title is stored under "videoTitle" and read back in onCreate; its presence is what
		// makes onCreateView start a new video.
		VideoDoneFragment fragment = new VideoDoneFragment();
		Bundle args = new Bundle();
		args.putString("videoTitle", videoTitle);
		fragment.setArguments(args);
		return fragment;
	}

	/***
	 * Create a new VideoDoneFragment
	 * 
	 * @return A new VideoDoneFragment without arguments.
	 */
	public static VideoDoneFragment newInstance() {
		// No arguments leave mVideoTitle null, so onCreateView shows the saved video instead of
		// making one.
		return new VideoDoneFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mVideoTitle = getArguments().getString("videoTitle");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_stop_motion_video_done, null);
		mBtnPlay = (ImageView) v.findViewById(R.id.btn_play);
		mBtnRefresh = (ImageView) v.findViewById(R.id.btn_refresh);
		mBtnDelete = (ImageView) v.findViewById(R.id.btn_delete);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		mVideoInfosTextView = (TextView) v.findViewById(R.id.text_view_video_infos);
		mVideoTitleTextView = (TextView) v.findViewById(R.id.text_view_video_title);
		mLatestPicImageView = (ImageView) v.findViewById(R.id.image_view_latest_pic);
		mShareButton = (ImageView) v.findViewById(R.id.btn_share);
		mGalleryButton = (ImageView) v.findViewById(R.id.btn_gallery);
		mCancelVideoCreationButton = (ImageView) v.findViewById(R.id.image_view_cancel);
		mViewHelper = new ViewHelper(v);
		// The helper opened here is closed in onDestroy.
		mDataBaseHelper = new DataBaseHelper(getActivity());
		DataBaseUtils.initDataBase(mDataBaseHelper, false);

		mBtnPlay.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mGalleryButton.setOnClickListener(this);
		mCancelVideoCreationButton.setOnClickListener(this);

		// A title means a new video is being made: buttons, play button, bottom area and separator
		// stay hidden until creationFinished shows them again.
		if (mVideoTitle != null) {
			mProgressBar.setVisibility(View.VISIBLE);
			mViewHelper.get(R.id.button_container).setInvisible();
			mBtnPlay.setVisibility(View.GONE);
			mVideoInfosTextView.setText(getString(R.string.stop_motion_creating_video));
			mCancelVideoCreationButton.setVisibility(View.VISIBLE);
			mViewHelper.get(R.id.bottom_container).setInvisible();
			mViewHelper.get(R.id.separator).setInvisible();
			
			mVideoTitleTextView.setText(mVideoTitle + ".mp4");
			
			// Called after every view is bound, since createVideo sets the preview image and reads
			// its size.
			createVideo();
		} else {
			Bitmap bitmap = CacheManager.getDefaultImageCache(getActivity()).extract(KEY_LATEST_PIC, mLatestPicImageView.getHeight(), mLatestPicImageView.getWidth());
			mLatestPicImageView.setImageBitmap(bitmap);
			mProgressBar.setVisibility(View.GONE);
			mViewHelper.get(R.id.button_container).setVisible();
			mBtnPlay.setVisibility(View.VISIBLE);
			
			// The saved name becomes mVideoTitle so share, gallery and delete find the saved file.
			VideoInfo infos = PrefsManager.getStopMotionVideoInfos();
			mVideoTitle = infos.getName();
			// Only counts above one use the plural text; 0 and 1 both take the singular one, e.g.
			// 3 pictures give the plural string filled with 3 and the formatted date.
			if (infos.getNumberPics() > 1) {
				mVideoInfosTextView.setText(String.format(getString(R.string.stop_motion_video_infos_plural), infos.getNumberPics(), TimeUtils.getDate(infos.getDate())));
			} else {
				mVideoInfosTextView.setText(String.format(getString(R.string.stop_motion_video_infos_singular), infos.getNumberPics(), TimeUtils.getDate(infos.getDate())));
			}
			mVideoTitleTextView.setText(mVideoTitle + ".mp4");
			mCancelVideoCreationButton.setVisibility(View.GONE);
			mViewHelper.get(R.id.bottom_container).setVisible();
		}

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		((AbstractSlidingActivity) getActivity()).sendView("StopMotionShare");
	}

	public void createVideo() {
		// setLatestPic takes the last element of this list as the newest picture.
		List<Picture> pics = mDataBaseHelper.queryStopMotionPictures();

		setLatestPic(pics);

		mVideoInfo.setNumberPics(pics.size());
		mVideoInfo.setName(mVideoTitle);

		List<String> input = new ArrayList<String>();

		// Cleared so the indices from onProgress refer only to this run's pictures.
		mBitmap.clear();
		// collect the cached file paths and bitmaps of all pictures
		for (Picture pic : pics) {
			String path = CacheManager.getDefaultImageCache(getActivity()).getFile(pic.getUrl()).getAbsolutePath();
			Bitmap bitmap = CacheManager.getDefaultImageCache(getActivity()).extract(pic.getUrl(), mLatestPicImageView.getHeight(), mLatestPicImageView.getWidth());
			// Path and bitmap are added in the same step, so index i in the input list and in
			// mBitmap names the same picture.
			input.add(path);
			mBitmap.add(bitmap);
		}

		File videoDir = VideoUtils.getCacheVideoDirectory(getActivity());

		// An empty title becomes "out", and since mVideoTitle itself changes, the later file
		// actions also use "out.mp4".
		if (mVideoTitle.length() == 0) {
			mVideoTitle = "out";
		}
		File outFile = new File(videoDir, mVideoTitle + TEMP_SUFFIX);

		String[] arr = new String[input.size()];
		// This fragment receives the task callbacks; the handle is kept so the cancel button and
		// onDestroy can stop the run.
		mTask = StopMotion.create(input.toArray(arr), outFile.getAbsolutePath(), FRAME_RATE, this, getActivity(), mVideoTitle);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id; ids that match none of them are ignored.
		if (mBtnPlay.getId() == v.getId()) {
			playVideo();
		} else if (mBtnRefresh.getId() == v.getId()) {
			((StopMotionActivity) getActivity()).callFragment(VideoFragment.newInstance(mVideoTitle));
		} else if (mBtnDelete.getId() == v.getId()) {
			new DeleteVideoPopup(getActivity(), this).show();
		} else if (mShareButton.getId() == v.getId()) {
			share();
		} else if (mGalleryButton.getId() == v.getId()) {
			addVideoToGallery();
		} else if (mCancelVideoCreationButton.getId() == v.getId()) {
			cancelCreation();
		}
	}

	public void cancelCreation() {
		// Null when this instance never started a creation, e.g. when it opened on the saved
		// video.
		if (mTask != null) {
			mTask.cancel();
		}
	}

	public void addVideoToGallery() {
		// Copies the cached video into the gallery directory, then registers the copy with the
		// media provider by title, MIME type and file path before showing a confirmation dialog.
		File galleryDir = VideoUtils.getCacheVideoGalleryDirectory(getActivity());

		File videoDir = VideoUtils.getCacheVideoDirectory(getActivity());
		File outFile = new File(videoDir, mVideoTitle + ".mp4");

		File galleryFile = new File(galleryDir, mVideoTitle + ".mp4");

		FileUtils.copy(outFile, galleryFile);

		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Video.Media.TITLE, mVideoTitle);
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.Media.DATA, galleryFile.getAbsolutePath());
		getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

		new AddedGalleryDialog(getActivity()).show();
	}

	public void share() {
		((AbstractSlidingActivity) getActivity()).getA4S().trackEvent(3009L, "sharevid");
		File videoDir = VideoUtils.getCacheVideoDirectory(getActivity());
		File outFile = new File(videoDir, mVideoTitle + ".mp4");

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("video/mp4");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.stop_motion_share_object));
		sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.stop_motion_share_text) + "<br /><br />"
				+ getString(R.string.stop_motion_share_text_2) + " <a href=\"https://app.example/share\">Meine Schwangerschaft gesendet.</a>."));
		// The cached file itself is attached as the stream through a file Uri.
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
		startActivity(sendIntent);
	}

	public void deleteVideo() {
		// The file is removed and the saved infos cleared, so a later instance without a title
		// finds no saved video; then the creation screen is shown.
		File videoDir = VideoUtils.getCacheVideoDirectory(getActivity());
		File outFile = new File(videoDir, mVideoTitle + ".mp4");
		outFile.delete();

		PrefsManager.clearStopMotionInfo();

		((StopMotionActivity) getActivity()).callFragment(new VideoFragment());
	}

	public void setLatestPic(List<Picture> pics) {
		// The last list entry is taken as the newest picture, shown at once and also cached under
		// KEY_LATEST_PIC for the no-title mode.
		Bitmap bitmap = CacheManager.getDefaultImageCache(getActivity()).extract(pics.get(pics.size() - 1).getUrl(), mLatestPicImageView.getHeight(), mLatestPicImageView.getWidth());
		mLatestPicImageView.setImageBitmap(bitmap);

		// keep the latest picture in cache so it can be shown again later.
		CacheManager.getDefaultImageCache(getActivity()).put(KEY_LATEST_PIC, bitmap);
	}

	public void playVideo() {
		startActivity(new Intent(getActivity(), VideoViewActivity.class));
	}

	@Override
	public void onTaskSucceeded() {
	}

	@Override
	public void onTaskCancelled() {
		// A run cancelled because the screen went away finds the fragment detached.
		if (!isAdded()) {
			return;
		}
		Toast.makeText(getActivity(), getString(R.string.stop_motion_creating_video_canceled), Toast.LENGTH_SHORT).show();

		VideoInfo info = PrefsManager.getStopMotionVideoInfos();

		// No saved infos means there is no earlier video to fall back to, so the creation screen
		// is shown.
		if (info == null) {
			((StopMotionActivity) getActivity()).callFragment(new VideoFragment());
		} else {
			// The previous video's infos are shown again, not those of the cancelled run.
			mVideoInfo = info;
			creationFinished(true);
		}
	}

	@Override
	public void onTaskFailed(Exception e) {
		if (!isAdded()) {
			return;
		}
		Toast.makeText(getActivity(), getString(R.string.stop_motion_creating_video_failed), Toast.LENGTH_SHORT).show();
		// Back to the creation screen, with the title, so that the video can be made again.
		((StopMotionActivity) getActivity()).callFragment(VideoFragment.newInstance(mVideoTitle));
	}

	@Override
	public void onProgress(float progress, int index) {
		// Progress is scaled by 100 for the bar, so 0.42 becomes 42.
		mProgressBar.setProgress((int) (progress * 100));

		// An index of -1 carries no frame, and an index past the bitmap list is skipped, so the
		// preview only changes for a known picture.
		if (index != -1 && index < mBitmap.size()) {
			mLatestPicImageView.setImageBitmap(mBitmap.get(index));
		}
	}

	@Override
	public void onTaskFinished() {
		// The date is taken at finish time, so the shown date is when the video was completed.
		mVideoInfo.setDate(System.currentTimeMillis());
		PrefsManager.setStopMotionVideoInfos(mVideoInfo);

		// False keeps the title of this run on screen.
		creationFinished(false);
	}

	public void creationFinished(boolean canceled) {
		// A run that ends after the screen went away has had its infos saved by onTaskFinished.
		if (!isAdded()) {
			return;
		}
		mProgressBar.setVisibility(View.GONE);
		mViewHelper.get(R.id.button_container).setVisible();
		mBtnPlay.setVisibility(View.VISIBLE);
		mCancelVideoCreationButton.setVisibility(View.GONE);

		// Same singular and plural rule as in onCreateView, using this run's count and date.
		int numberPics = mVideoInfo.getNumberPics();
		if (numberPics > 1) {
			mVideoInfosTextView.setText(String.format(getString(R.string.stop_motion_video_infos_plural), mVideoInfo.getNumberPics(), TimeUtils.getDate(mVideoInfo.getDate())));
		} else {
			mVideoInfosTextView.setText(String.format(getString(R.string.stop_motion_video_infos_singular), mVideoInfo.getNumberPics(), TimeUtils.getDate(mVideoInfo.getDate())));
		}
		mViewHelper.get(R.id.bottom_container).setVisible();
		mViewHelper.get(R.id.separator).setVisible();

		// After a cancel the title is taken back from the saved infos, so the file actions point
		// at the earlier video.
		if (canceled) {
			VideoInfo info = PrefsManager.getStopMotionVideoInfos();
			mVideoTitle = info.getName();
			mVideoTitleTextView.setText(mVideoTitle + ".mp4");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A video still being made when the screen goes away is cancelled.
		cancelCreation();
		// The helper is closed only after the running creation has been asked to stop.
		mDataBaseHelper.close();
	}

	@Override
	public void onDelete() {
		// Callback from DeleteVideoPopup once the user confirms.
		deleteVideo();
	}

	/**
	 * Returns the absolute paths of the plain files directly inside the folder; sub-folders are
	 * skipped, and a path that does not list (listFiles returns null) yields an empty array.
	 */
	public String[] getFilesFromDir(String inDir) {
		File f = new File(inDir);

		File[] files = f.listFiles();

		ArrayList<String> outList = new ArrayList<String>();

		if (files != null) {
			for (File item:files) {
				if (!item.isDirectory()) {
					outList.add(item.getAbsolutePath());
				}
			}
		}
		String[] arr = new String[outList.size()];
		return outList.toArray(arr);
	}
}
