/*
 * Lists the videos of one section and opens the tapped one in VideoViewActivity. onCreate reads
 * the section id that SectionActivity put in the intent, queries the matching videos from the
 * database helper and binds them through an AdvancedListAdapter with PregnancyVideoViewHolder
 * rows. A non-selectable footer row holds two image buttons, and onClick tells them apart by view
 * id: one opens the calendar tab, the other sends PLAY_STORE_URL to an ACTION_VIEW handler.
 * onItemClick passes the video's URL and tag under VIDEO_URL and VIDEO_TAG, which
 * VideoViewActivity reads back.
 */
package de.drasalio.meineschwangerschaft.activities.pregnancyVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.activities.calendarFrise.CalendarActivity;
import de.drasalio.meineschwangerschaft.enums.Tabs;
import de.drasalio.meineschwangerschaft.model.PregnancyVideo;
import de.drasalio.meineschwangerschaft.viewHolders.PregnancyVideoViewHolder;

import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.List;

/**
 * Lists the videos of the section chosen in SectionActivity and opens the chosen one in
 * VideoViewActivity. A footer row links to the calendar and to an external page.
 */
public class PregnancyVideoListActivity extends AbstractSlidingActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = "PregnancyVideoListActivity";

	/**
	 * Intent keys shared with VideoViewActivity, which reads both extras back with these same
	 * constants.
	 */
	public static final String VIDEO_TAG = "com.nestle.devenirmaman.video_tag";
	public static final String VIDEO_URL = "com.nestle.devenirmaman.video_url";
	public static final String PLAY_STORE_URL = "http://www.mothercare-info.example/schwangerschaft/";

	private int mSection;

	private ListView mVideosListView;
	private List<PregnancyVideo> mVideoList;

	private ImageView mCrossToCalendarButton;
	private ImageView mNestleBBButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_pregnancy_video);

		mVideosListView = (ListView) findViewById(R.id.list_view_videos);
		mVideosListView.setOnItemClickListener(this);

		// A missing extra falls back to section 0, so the query runs for id 0 rather than failing.
		mSection = getIntent().getIntExtra(SectionActivity.SECTION_ID, 0);
		mVideoList = getDataBaseHelper().queryPregnancyVideosBySection(mSection);
		// The footer is added before setAdapter; on older Android versions ListView only accepts
		// footers before an adapter is set.
		createFooterView();
		mVideosListView.setAdapter(new AdvancedListAdapter(this, R.layout.item_pregnancy_video, PregnancyVideoViewHolder.class, mVideoList));
	}

	public void onStart() {
		super.onStart();
		sendView("PregnancyVideosListing");
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer was added as non-selectable, so a click arrives only for a video row and the
		// position maps to a PregnancyVideo.
		PregnancyVideo video = (PregnancyVideo) parent.getItemAtPosition(position);

		Intent i = new Intent(this, VideoViewActivity.class);
		i.putExtra(VIDEO_URL, video.getUrl());
		i.putExtra(VIDEO_TAG, video.getTag());
		startActivity(i);

	}

	/**
	 * Inflated with no parent, so the footer's root layout parameters are not applied from the
	 * list. The row itself is not an item: only its buttons react.
	 */
	public void createFooterView() {

		View v = LayoutInflater.from(this).inflate(R.layout.include_pregnancy_videos_footer, null);
		mVideosListView.addFooterView(v, null, false);

		mCrossToCalendarButton = (ImageView) v.findViewById(R.id.btn_go_to_calendar);
		mNestleBBButton = (ImageView) v.findViewById(R.id.btn_nestle_bb_tv);

		mCrossToCalendarButton.setOnClickListener(this);
		mNestleBBButton.setOnClickListener(this);

	}

	public void onClick(View v) {

		// Compares ids rather than view references, so the branch depends on the two footer
		// buttons having different ids in the layout.
		if (v.getId() == mCrossToCalendarButton.getId()) {
			Intent i = new Intent(this, CalendarActivity.class);
			// Passes the calendar tab's text under a literal key so CalendarActivity can pick
			// which tab to show first.
			i.putExtra("com.nestle.devenirmaman.activ_tab", Tabs.CALENDAR.getText());
			startActivity(i);
		} else if (v.getId() == mNestleBBButton.getId()) {
			Uri uri = Uri.parse(PLAY_STORE_URL);
			// ACTION_VIEW with an http URI lets the system choose an app, usually a browser, to
			// open the page.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}
}
