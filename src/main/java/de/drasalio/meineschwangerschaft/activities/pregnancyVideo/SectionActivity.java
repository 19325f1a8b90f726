/*
 * Lists the video sections and opens PregnancyVideoListActivity for the section that is tapped.
 * onCreate loads every section from the database helper and binds them through an
 * AdvancedListAdapter with PregnancyVideoSectionViewHolder rows; onStart reports the screen view;
 * onItemClick passes the section's id under SECTION_ID.
 */
package de.drasalio.meineschwangerschaft.activities.pregnancyVideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.activities.abstracts.AbstractSlidingActivity;
import de.drasalio.meineschwangerschaft.model.PregnancyVideoSection;
import de.drasalio.meineschwangerschaft.viewHolders.PregnancyVideoSectionViewHolder;

import framework.androidapp.adapter.AdvancedListAdapter;

import java.util.List;

public class SectionActivity extends AbstractSlidingActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "SectionActivity";

	/**
	 * Intent key read back by PregnancyVideoListActivity, which uses 0 when it is missing.
	 */
	public static final String SECTION_ID = "com.nestle.devenirmaman.section_id";

	private List<PregnancyVideoSection> mSectionList;
	private ListView mSectionListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_section_pregnancy_video);

		mSectionListView = (ListView) findViewById(R.id.list_view_section);
		mSectionListView.setOnItemClickListener(this);

		mSectionList = getDataBaseHelper().queryPregnancyVideosSection();
		// The adapter also gets the database helper, unlike the video list, which passes none.
		mSectionListView.setAdapter(new AdvancedListAdapter(this, R.layout.item_pregnancy_video_section, PregnancyVideoSectionViewHolder.class, mSectionList,
				getDataBaseHelper()));

	}

	public void onStart() {
		super.onStart();
		sendView("PregnancyVideosCategoriesListing");
	}

	public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {

		// This list has no header or footer, so every clickable position is a
		// PregnancyVideoSection.
		PregnancyVideoSection section = (PregnancyVideoSection) parent.getItemAtPosition(positon);

		Intent i = new Intent(this, PregnancyVideoListActivity.class);
		i.putExtra(SECTION_ID, section.getId());
		startActivity(i);

	}
}
